/*
 * Lists saved entries with a name, a size and a deletion checkbox, shades entries that are not
 * books, and marks those entries for deletion from the start. The constructor sets the starting
 * flags once over the whole list. Each bind then shows the flag on the checkbox and attaches a row
 * tap and a checkbox listener that write changes back into the same AllSavedFile objects. getList
 * returns the list passed in, so the caller reads the user's selection from it.
 */
package com.lordera.tv.clw.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.clw.model.books.AllSavedFile;

import java.util.List;

public class SavedBooksAdapter extends RecyclerView.Adapter<SavedBooksAdapter.SavedBookViewHolder> {

    private Context context;
    private List<AllSavedFile> list;

    class SavedBookViewHolder extends RecyclerView.ViewHolder {

        TextView bookSize;
        TextView bookName;
        CheckBox checkboxBookForDeleting;
        RelativeLayout detail_item_container;

        SavedBookViewHolder(View view) {
            super(view);
            bookSize = view.findViewById(R.id.file_size_txt);
            bookName = view.findViewById(R.id.book_name);
            checkboxBookForDeleting = view.findViewById(R.id.checkbox_book_for_deleting);
            detail_item_container = view.findViewById(R.id.detail_item_container);
        }

    }


    /**
     * Book entries keep whatever deletion flag they already had when the adapter is built.
     */
    public SavedBooksAdapter(Context context, List<AllSavedFile> list) {
        this.context = context;
        this.list = list;
        // Entries that are not books start selected.
        for (AllSavedFile file : list) if (!file.isBook) file.isDelleting = true;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row holder is never shared between positions.
        return position;
    }


    @Override
    public SavedBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_offline_books_details, parent, false);
        return new SavedBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SavedBookViewHolder savedBookViewHolder, final int position) {

        // Holders are not recycled, so the listeners attached below stay tied to this row's
        // position.
        savedBookViewHolder.setIsRecyclable(false);
        savedBookViewHolder.bookName.setText(list.get(position).nameFile);

        savedBookViewHolder.bookSize.setText(list.get(position).sizeFile);


        savedBookViewHolder.detail_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the selection. setChecked also fires the
                // checked-change listener below, which stores the same value again.
                if (!savedBookViewHolder.checkboxBookForDeleting.isChecked()) {
                    savedBookViewHolder.checkboxBookForDeleting.setChecked(true);
                    list.get(position).isDelleting = true;
                } else {
                    savedBookViewHolder.checkboxBookForDeleting.setChecked(false);
                    list.get(position).isDelleting = false;
                }
            }
        });

        // Writes the flag when the checkbox itself is tapped.
        savedBookViewHolder.checkboxBookForDeleting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                list.get(position).isDelleting = b;
            }
        });

        // Entries that are not books are shaded grey. Every entry keeps its current flag and the
        // checkbox shows it.
        if (!list.get(position).isBook) {
            // The grey background is applied only to entries that are not books. Book rows keep
            // the layout's own background.
            savedBookViewHolder.detail_item_container.setBackgroundColor(Color.rgb(245,245,245));
        }
        // The checked-change listener is already attached at this point, so this call fires it
        // with the value the flag already holds.
        savedBookViewHolder.checkboxBookForDeleting.setChecked(list.get(position).isDelleting);


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<AllSavedFile> getList() {
        return list;
    }
}
