/*
 * Shows a removable list of tags, each row a label plus a delete button. The button does not
 * change the list itself; it reports the tag to the ITagsCallback given at construction. The list
 * changes only through setTags, addTag or removeTag, each of which redraws every row.
 */
package com.lordera.tv.adapters.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.models.tags.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsViewHolder>{

    private ITagsCallback callback;
    /**
     * The field is public and is also returned by getTags, so outside code can change it, but
     * those changes appear only after the next notify.
     */
    public List<TagItem> tags;

    public TagsAdapter(ITagsCallback callback) {
        this.callback = callback;
        tags = new ArrayList<>();
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        // Keeps the passed list itself rather than a copy.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void removeTag(TagItem tagItem) {
        // Removes the first element equal to the argument, and does nothing if there is none.
        tags.remove(tagItem);
        notifyDataSetChanged();
    }

    public void addTag(TagItem tagItem) {
        tags.add(tagItem);
        notifyDataSetChanged();
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new TagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagsViewHolder holder, int position) {
        TagItem tagItem = tags.get(position);
        holder.tagName.setText(tagItem.getTitle());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface ITagsCallback {
        void onTagRemove(TagItem tagItem);
    }

    public class TagsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view_tag_name) TextView tagName;
        @BindView(R.id.button_delete_tag) Button btnDeleteTag;

        public TagsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnDeleteTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is looked up at click time from the row's layout position, so a
                    // recycled holder reports the tag it currently shows.
                    TagItem tagItem = tags.get(getLayoutPosition());
                    callback.onTagRemove(tagItem);
                }
            });
        }
    }
}
