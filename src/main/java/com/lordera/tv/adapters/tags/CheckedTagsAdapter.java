/*
 * Shows a list of tags with checkboxes and keeps each TagItem's checked flag in step with its
 * checkbox. Ticking the box and tapping the whole row both write the flag on the item itself, so
 * the state lives in the tag objects rather than in the views. getCheckedTags later collects the
 * items whose flag is set.
 */
package com.lordera.tv.adapters.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.models.tags.TagItem;

import java.util.ArrayList;
import java.util.List;

public class CheckedTagsAdapter extends RecyclerView.Adapter<CheckedTagsAdapter.CheckedTagsViewHolder> {

    private List<TagItem> tags;
    private List<TagItem> checkedTags;

    public CheckedTagsAdapter() {
        tags = new ArrayList<>();
        checkedTags = new ArrayList<>();
    }

    public List<TagItem> getTags() {
        return tags;
    }

    /**
     * Stores the given list itself, so changes the caller later makes to it are shown after the
     * next rebind.
     */
    public void setTags(List<TagItem> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Method checks the status of all tags. Those that were checked will be added to {@link #checkedTags}
     * @return a list of checked tags
     */
    public List<TagItem> getCheckedTags() {
        // The same list object is cleared and refilled on every call, so a list returned by an
        // earlier call changes as well.
        checkedTags.clear();
        for (TagItem item : tags) {
            if (item.isChecked()) {
                checkedTags.add(item);
            }
        }
        return checkedTags;
    }

    @Override
    public CheckedTagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_tag, parent, false);
        return new CheckedTagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckedTagsViewHolder holder, int position) {
        final TagItem tagItem = tags.get(position);
        holder.tagName.setText(tagItem.getTitle());

        // The listener is replaced before setChecked runs; otherwise the old listener on a
        // recycled holder would write this tag's state into the item that holder showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tagItem.setChecked(true);
                } else {
                    tagItem.setChecked(false);
                }
            }
        });

        // This call fires the new listener with the item's own value, which leaves the item
        // unchanged.
        holder.checkBox.setChecked(tagItem.isChecked());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface ICheckedTagsCallback {
        void onCheckTag(TagItem tagItem);
        void onUncheckTag(TagItem tagItem);
    }

    class CheckedTagsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_view_tag) TextView tagName;
        @BindView(R.id.checkbox) CheckBox checkBox;

        CheckedTagsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            TagItem item = tags.get(getLayoutPosition());
            if (item.isChecked()) {
                item.setChecked(false);
                checkBox.setChecked(false);
            } else {
                item.setChecked(true);
                checkBox.setChecked(true);
            }
            // Toggling sets both the flag and the box. The box change also fires the bound
            // listener with the same value, and notifyItemChanged then rebinds the row from the
            // item.
            notifyItemChanged(getLayoutPosition());
        }
    }
}
