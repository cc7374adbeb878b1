/*
 * Lists need and thank posts, each row showing the author's picture, a type icon, tag,
 * description, formatted date and a like counter. setItems only appends: it refreshes the whole
 * list on the first load and announces a ranged insert after that. A tap on the like area updates
 * the item and its row at once and reports the like or dislike to the LikeHandler, guarded by a
 * connectivity check and a per-item processing flag. A tap elsewhere on the row opens the item's
 * detail screen.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.viewholders.NeedThankViewHolder;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.utils.Constants;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;

import java.util.ArrayList;

public class NeedsThanksAdapter extends RecyclerView.Adapter<NeedThankViewHolder> {

    private ArrayList<ContentModel> items;
    private NeedThankViewHolder.LikeHandler listener;


    public NeedsThanksAdapter(NeedThankViewHolder.LikeHandler listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * Returns the live backing list, so changes made through it skip the adapter's notifications.
     */
    public ArrayList<ContentModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<ContentModel> items) {
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            // For example, 10 rows plus 5 new ones give a size of 15, so 5 rows starting at
            // position 10 are announced.
            this.items.addAll(items);
            // the new items start where the list ended before the append
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Matches with ContentModel.equals and returns -1 when the item is not in the list.
     */
    public int getItemIndex(ContentModel item) {
        return items.indexOf(item);
    }

    @Override
    public NeedThankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_need_thank, parent, false);
        return new NeedThankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NeedThankViewHolder holder, int position) {

        final ContentModel item = items.get(position);

        // Without an author image the placeholder is shown; otherwise the file name is appended to
        // the image base address and loaded at 512 by 512, with the placeholder on error.
        if (item.getAuthorImage() == null) {
            holder.userImage.setImageResource(R.drawable.user_place_holder);
        } else {
            PicassoSingleton.getSharedInstance(App.getInstance())
                    .load("http://images.example/".concat(item.getAuthorImage()))
                    .resize(512, 512)
                    .error(R.drawable.user_place_holder)
                    .into(holder.userImage);
        }

        holder.image.setImageResource(getContentImage(item.getType()));
        holder.title.setText(String.valueOf(item.getTag()));
        holder.likeCount.setText(String.valueOf(item.getLikesCount()));
        holder.userName.setText(item.getAuthor());
        holder.description.setText(item.getDescription());
        holder.date.setText(formatDate(item.getCreatedAt()));
        holder.like.setImageResource(getLikeImage(item.getType()));

        // The like colours are set on every bind so a recycled row does not keep the previous
        // item's state.
        if (item.isHasLike()) {
            holder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
            holder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
        } else {
            holder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
            holder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
        }

        // Listeners are replaced on each bind, so a recycled holder acts on the item now bound to
        // it.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    // The processing flag blocks repeat taps; it is set before the listener call
                    // and, in this file, is cleared again only when a dislike is not allowed.
                    if (!item.isProcessing()) {
                        item.setProcessing(true);
                        // The row changes before any reply: a like adds one and colours the icon
                        // and count, e.g. 7 likes become 8, while a dislike subtracts one and
                        // greys them.
                        if (item.isHasLike()) {
                            // With dislikes disabled a liked item cannot be unliked, and the flag
                            // is reset so later taps do not get the still-processing toast.
                            if (Constants.isDislikesEnabled) {
                                listener.onDisLike(item);
                                item.setHasLike(false);
                                item.setLikesCount(item.getLikesCount() - 1);
                                holder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                holder.likeCount.setText(String.valueOf(item.getLikesCount()));
                                holder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                            } else {
                                item.setProcessing(false);
                            }
                        } else {
                            listener.onLike(item);
                            item.setHasLike(true);
                            item.setLikesCount(item.getLikesCount() + 1);
                            holder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                            holder.likeCount.setText(String.valueOf(item.getLikesCount()));
                            holder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        }
                    } else {
                        Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail fragment for this item through the main activity's shared
                // instance.
                MainActivityClw.getInstance().replaceSameFragment(BaseDetailedContentFragment.newInstance(item));

            }
        });
    }

    /**
     * Delegates to the shared FormatHelper with the application context.
     */
    public String formatDate(String date) {
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // content type 4 is a need, 5 is a thank
    private int getContentImage(int type) {
        switch (type) {
            case ContentType.TYPE_NEED:
                return R.drawable.svg_needs;
            case ContentType.TYPE_THANKS:
                return R.drawable.svg_thanks;
            // Any other type maps to 0, meaning no image resource.
            default:
                return 0;
        }
    }


    private int getLikeImage(int type) {
        switch (type) {
            case ContentType.TYPE_NEED:
                return R.drawable.svg_like_need;
            case ContentType.TYPE_THANKS:
                return R.drawable.svg_like_thank;
            default:
                return 0;
        }
    }

}
