/*
 * Displays Bible books as checkable child rows for a delete selection. It builds on the parent
 * class's child view and puts each book's name into a CheckedTextView.
 */
package com.lordera.tv.adapters.bible;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lordera.tv.R;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;

public class DeleteBookAdapter extends CheckedExpandableListAdapter {

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        // The parent's view is reused when it returns one. The checkable layout is inflated only
        // when the parent returns null.
        View v = super.getChildView(groupPosition, childPosition, isLastChild, view, viewGroup);
        // The cast requires every child of this list to be a BookChildListItem.
        BookChildListItem item = (BookChildListItem) getChild(groupPosition, childPosition);

        if (v == null) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_checked_item_bible, viewGroup, false);
        }
        CheckedTextView childBookName = (CheckedTextView) v.findViewById(R.id.child_book_name);
        childBookName.setText(item.getName());

        return v;
    }


}
