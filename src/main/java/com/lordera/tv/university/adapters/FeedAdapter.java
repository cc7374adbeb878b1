/*
 * Feeds a RecyclerView with university content items, giving each item one of three row kinds
 * (video, text or info) based on its ContentType. getItemViewType maps the type to a view-type
 * number, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * that holder from the ContentModel at its position and sets the row's click. The list in items
 * backs every callback and only grows, because setItems appends. Video taps go to the
 * QualityListener given at construction. Text and info taps open a detail fragment through
 * MainActivityUniversity, but only while App reports the device online.
 */
package com.lordera.tv.university.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.viewholders.InfoUniversityViewHolder;
import com.lordera.tv.university.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.university.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.university.fragments.DetailedTextLessonFragment;
import com.lordera.tv.university.fragments.DetailedUniversityInfoFragment;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.utils.ContentType;
import com.lordera.tv.university.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all callbacks. setItems only appends to it, and the info-row click changes
     * its elements in place. getItems returns this same list, so changes made through it are not
     * announced to the RecyclerView.
     */
    private ArrayList<ContentModel> items;

    private RequestOptions requestOptions = new RequestOptions();
    private Context mContext;
    /**
     * Receives the ContentModel of a tapped video row when the device is online; the adapter does
     * not open the video itself.
     */
    private VideoLessonViewHolder.QualityListener qualityListener;

    /**
     * Starts with an empty list; rows appear only after setItems is called.
     */
    public FeedAdapter(VideoLessonViewHolder.QualityListener qualityListener, Context mContext) {
        this.qualityListener = qualityListener;
        this.mContext = mContext;
        this.items = new ArrayList<>();
        this.requestOptions.placeholder(R.drawable.user_place_holder);
        requestOptions.error(R.drawable.user_place_holder);
    }

    public ArrayList<ContentModel> getItems() {
        return items;
    }

    /**
     * Appends instead of replacing. The first load refreshes the whole list; later loads announce
     * only the new tail. Example: with 20 items held and 10 passed in, the list grows to 30 and
     * notifyItemRangeInserted(20, 10) covers positions 20 to 29. An empty argument on an empty
     * adapter still calls notifyDataSetChanged.
     */
    public void setItems(ArrayList<ContentModel> items) {
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Uses ContentModel's equals and returns the first match, or -1 when the model is not in the
     * list.
     */
    public int getItemIndex(ContentModel contentModel) {
        return items.indexOf(contentModel);
    }

    /**
     * getItemViewType returns these numbers, and onCreateViewHolder and onBindViewHolder switch on
     * them, so the three methods must agree and the values must stay distinct.
     */
    private final int VIEW_TYPE_VIDEO_UNIVERSITY = 8;
    private final int VIEW_TYPE_TEXT_UNIVERSITY = 9;
    private final int VIEW_TYPE_INFO_UNIVERSITY = 10;

    /**
     * Inflates the layout for the view type chosen in getItemViewType. attachToRoot is false
     * because RecyclerView adds the view itself and the parent is needed only for layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case VIEW_TYPE_VIDEO_UNIVERSITY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_lesson_university, parent, false);
                viewHolder = new VideoLessonViewHolder(view);
                break;

            case VIEW_TYPE_TEXT_UNIVERSITY:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_lesson_university, parent, false);
                viewHolder = new TextLessonViewHolder(view2);
                break;

            case VIEW_TYPE_INFO_UNIVERSITY:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_university, parent, false);
                viewHolder = new InfoUniversityViewHolder(view3);
                break;
        }


        return viewHolder;
    }

    /**
     * Sets every view and listener on each call because holders are recycled. A colour, tint or
     * click handler left over from an earlier item would otherwise show on this row. The cast in
     * each case matches the holder that onCreateViewHolder built for that view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentModel contentModel = items.get(position);

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_VIDEO_UNIVERSITY:

                VideoLessonViewHolder videoLessonViewHolder = (VideoLessonViewHolder) holder;

                // The spinner is shown first and then hidden either right away when there is no
                // preview name, or from Picasso's callback when loading ends, whether it succeeds
                // or fails.
                videoLessonViewHolder.imageLoadingProgress.setVisibility(View.VISIBLE);

                if (contentModel.getPreviewImage() == null) {
                    videoLessonViewHolder.preview.setImageResource(R.drawable.default_video_preview);
                    videoLessonViewHolder.imageLoadingProgress.setVisibility(View.GONE);
                } else {
                    // The preview name is appended to a fixed base address. A failed load shows
                    // the default preview drawable instead.
                    PicassoSingleton.getSharedInstance(App.getInstance())
                            .load("http://content.example/" + contentModel.getPreviewImage())
                            .error(R.drawable.default_video_preview)
                            .into(videoLessonViewHolder.preview, new Callback() {
                                @Override
                                public void onSuccess() {
                                    videoLessonViewHolder.imageLoadingProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    videoLessonViewHolder.imageLoadingProgress.setVisibility(View.GONE);
                                }
                            });
                }
                videoLessonViewHolder.title.setText(contentModel.getTitle());
                // The title colour tells unviewed lessons from viewed ones.
                if (!contentModel.isViewed()) {
                    videoLessonViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
                } else {
                    videoLessonViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
                }
                videoLessonViewHolder.date.setText(formateDate(contentModel.getCreatedAt()));
                // The icon is set again and tinted from isHasLike, so a recycled row never keeps
                // the previous item's tint.
                videoLessonViewHolder.isFavourite.setImageResource(R.drawable.svg_favourite);
                if (!contentModel.isHasLike()) {
                    videoLessonViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                } else {
                    videoLessonViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                }

                videoLessonViewHolder.seenCont.setText(String.valueOf(contentModel.getSeenCount()));

                // The lambda captures this bind's contentModel. Because the listener is replaced
                // on every bind, a recycled row always reports its current item. Offline taps only
                // show a toast.
                videoLessonViewHolder.itemView.setOnClickListener(view -> {
                    if (App.getInstance().isOnline()) {
                        qualityListener.onChooseQuality(contentModel);
                    } else {
                        Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case VIEW_TYPE_TEXT_UNIVERSITY:

                TextLessonViewHolder textLessonViewHolder = (TextLessonViewHolder) holder;
                textLessonViewHolder.title.setText(contentModel.getTitle());
                if (!contentModel.isViewed()) {
                    textLessonViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
                } else {
                    textLessonViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
                }
                textLessonViewHolder.description.setText(contentModel.getDescription());
                textLessonViewHolder.date.setText(formateDate(contentModel.getCreatedAt()));
                textLessonViewHolder.seenCount.setText(String.valueOf(contentModel.getSeenCount()));
                textLessonViewHolder.isFavourite.setImageResource(R.drawable.svg_favourite);
                if (!contentModel.isHasLike()) {
                    textLessonViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                } else {
                    textLessonViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                }

                // Text lessons open DetailedTextLessonFragment. Unlike info rows, this click
                // leaves the item's viewed flag and seen count unchanged.
                textLessonViewHolder.itemView.setOnClickListener(view -> {

                    if (App.getInstance().isOnline()) {
                        MainActivityUniversity.getInstance().replaceSameFragment(DetailedTextLessonFragment.newInstance(contentModel));
                    } else {
                        Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case VIEW_TYPE_INFO_UNIVERSITY:
                InfoUniversityViewHolder infoUniversityViewHolder = (InfoUniversityViewHolder) holder;
                infoUniversityViewHolder.title.setText(contentModel.getTitle());
                if (!contentModel.isViewed()) {
                    infoUniversityViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
                } else {
                    infoUniversityViewHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
                }


                infoUniversityViewHolder.description.setText(contentModel.getDescription());
                infoUniversityViewHolder.date.setText(formateDate(contentModel.getCreatedAt()));
                infoUniversityViewHolder.seenCount.setText(String.valueOf(contentModel.getSeenCount()));
                infoUniversityViewHolder.isFavourite.setImageResource(R.drawable.svg_favourite);
                if (!contentModel.isHasLike()) {
                    infoUniversityViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                } else {
                    infoUniversityViewHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                }

                // The first online open marks the item viewed and raises its seen count locally by
                // one, for example from 41 to 42. notifyItemChanged then rebinds the row so the
                // title colour and counter refresh. Once viewed is true this block is skipped, so
                // the count rises at most once per model here.
                infoUniversityViewHolder.itemView.setOnClickListener(view -> {
                    if (App.getInstance().isOnline()) {
                        MainActivityUniversity.getInstance().replaceSameFragment(DetailedUniversityInfoFragment.newInstance(contentModel));
                        if (!contentModel.isViewed()) {
                            contentModel.setViewed(true);
                            contentModel.setSeenCount(contentModel.getSeenCount() + 1);
                            notifyItemChanged(items.indexOf(contentModel));
                        }
                    } else {
                        Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Passes the date to FormatHelper together with the application context; the output format is
     * decided there.
     */
    public String formateDate(String date) {
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Compares the item's ContentType constant with == and returns the matching view-type number.
     * Any other type gives 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position).getType() == ContentType.TYPE_UNIVERSITY_VIDEO) {
            return VIEW_TYPE_VIDEO_UNIVERSITY;
        } else if (items.get(position).getType() == ContentType.TYPE_UNIVERSITY_TEXT) {
            return VIEW_TYPE_TEXT_UNIVERSITY;
        } else if (items.get(position).getType() == ContentType.TYPE_UNIVERSITY_INFO) {
            return VIEW_TYPE_INFO_UNIVERSITY;
        }
        return 0;
    }
}
