/*
 * Shows a list of saved files, each row with a name, a size and a checkbox that marks the file for
 * deletion, and keeps each AllSavedFile's deletion flag in step with its checkbox.
 * onBindViewHolder fills a row and gives a file a checked default the first time that file is
 * bound. It then attaches a row tap and a checkbox listener, and both write the flag back into the
 * list. The caller reads the selection through getAllSavedFileList, which returns the same list
 * object given to the constructor, so it sees the flags the rows set.
 */
package com.lordera.tv.clw.adapters;

import android.content.Context;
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

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class OtherFilesAdapter extends RecyclerView.Adapter<OtherFilesAdapter.OtherFilesViewHolder> {


    private Context context;
    private List<AllSavedFile> allSavedFileList;
    /**
     * Holds every file bound at least once, compared by object identity rather than equals. Two
     * files with equal fields therefore each get their own first-bind default, and a file bound
     * again after scrolling or a refresh is not reset to checked.
     */
    private final Set<AllSavedFile> boundFiles =
            Collections.newSetFromMap(new IdentityHashMap<AllSavedFile, Boolean>());


    class OtherFilesViewHolder extends RecyclerView.ViewHolder {

        TextView bookSize;
        TextView bookName;
        CheckBox checkboxBookForDeleting;
        RelativeLayout detail_item_container;

        OtherFilesViewHolder(View view) {
            super(view);
            bookSize = view.findViewById(R.id.file_size_txt);
            bookName = view.findViewById(R.id.book_name);
            checkboxBookForDeleting = view.findViewById(R.id.checkbox_book_for_deleting);
            detail_item_container = view.findViewById(R.id.detail_item_container);
        }


    }


    public OtherFilesAdapter(List<AllSavedFile> list, Context context) {
        this.allSavedFileList = list;
        this.context = context;
    }


    @Override
    public OtherFilesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_offline_books_details, parent, false);
        return new OtherFilesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OtherFilesViewHolder otherFilesViewHolder, final int position) {

        // Holders here are never recycled, so each holder keeps the listeners made for the one
        // position it was bound to.
        otherFilesViewHolder.setIsRecyclable(false);
        otherFilesViewHolder.bookName.setText(allSavedFileList.get(position).nameFile);
        otherFilesViewHolder.bookSize.setText(allSavedFileList.get(position).sizeFile);
        // The first bind of a file marks it as selected for deletion; later binds keep the user's
        // choice. The flag is set explicitly because on the first bind no checked-change
        // listener is attached yet.
        if (boundFiles.add(allSavedFileList.get(position))) {
            allSavedFileList.get(position).isDelleting = true;
        }
        // By the time this runs the flag is either the first-bind default or the value the user
        // last chose.
        otherFilesViewHolder.checkboxBookForDeleting.setChecked(allSavedFileList.get(position).isDelleting);


        otherFilesViewHolder.detail_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the selection. setChecked also fires the
                // checked-change listener attached below, which writes the same value to the flag
                // a second time.
                if (otherFilesViewHolder.checkboxBookForDeleting.isChecked()) {
                    otherFilesViewHolder.checkboxBookForDeleting.setChecked(false);
                    allSavedFileList.get(position).isDelleting = false;
                } else    {
                    otherFilesViewHolder.checkboxBookForDeleting.setChecked(true);
                    allSavedFileList.get(position).isDelleting = true;
                }
            }
        });

        // Keeps the flag in step when the checkbox itself is tapped, using the position this
        // holder was bound for.
        otherFilesViewHolder.checkboxBookForDeleting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                allSavedFileList.get(position).isDelleting = b;
            }
        });
    }

    @Override
    public int getItemCount() {
        return allSavedFileList.size();
    }

    public List<AllSavedFile> getAllSavedFileList() {
        return allSavedFileList;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one row is never handed to a
        // different row.
        return position;
    }
}
