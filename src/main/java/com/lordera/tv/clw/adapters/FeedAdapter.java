/*
 * Feeds a RecyclerView with a fixed header row followed by the content list, so adapter position p
 * shows items[p - 1] and the item count is one more than the list size. getItemViewType maps each
 * item's content type to a view type, onCreateViewHolder turns that into one of five holder
 * layouts, and onBindViewHolder fills the holder and attaches click handlers that open details,
 * images, audio or video through the MainActivityClw instance. Like taps change the ContentModel
 * and the row's views at once and report through the LikeHandler, using the item's processing flag
 * to refuse repeat taps. Avatars load through Glide, and main pictures load through Picasso with a
 * resize to 1024 pixels on the longer side.
 */
package com.lordera.tv.clw.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.ImageActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.adapters.viewholders.AdsPicturesViewHolder;
import com.lordera.tv.clw.adapters.viewholders.AdsPostViewHolder;
import com.lordera.tv.clw.adapters.viewholders.MainHeaderViewHolder;
import com.lordera.tv.clw.adapters.viewholders.NeedThankViewHolder;
import com.lordera.tv.clw.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.clw.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.utils.Constants;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.DataCheck;
import com.lordera.tv.clw.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;
import com.welrivia.player.common.AudioPlayerConstants;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context given by the caller. The audio and video handlers of post rows cast it to
     * MainActivityClw, so a feed that holds posts with media must be built with that activity.
     */
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; 1 is not used. Advertisement and image items share one layout, and need
     * and thanks items share another.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_TEXT_LESSON = 2;
    private final int VIEW_TYPE_ADVERTISEMENT = 3;
    private final int VIEW_TYPE_NEED = 4;
    private final int VIEW_TYPE_THANKS = 5;
    private final int VIEW_TYPE_IMAGE = 6;
    private final int VIEW_TYPE_POST = 7;
    /**
     * Profile shown in the header row. It is null until setUserData is called, and while it is
     * null the header binds only its background and click handlers.
     */
    private User user;

    /**
     * Content rows in display order. Adapter position p maps to index p - 1 because position 0 is
     * the header, and getItems returns this same list object.
     */
    private ArrayList<ContentModel> items;

    /**
     * Receives like and dislike events from text lesson, picture, need/thanks and post rows.
     */
    private NeedThankViewHolder.LikeHandler contentListener;
    private VideoLessonViewHolder.QualityListener qualityListener;
    /**
     * Notified the first time a text lesson row is opened, after the adapter has already marked
     * the item as viewed.
     */
    private LessonsHelper.TextLessonViewer textViewerListener;
    /**
     * Shared Glide defaults for every avatar load. The constructor sets the user placeholder as
     * both the placeholder and the error image.
     */
    private RequestOptions requestOptions = new RequestOptions();

    //Here set all needed listeners and the item list
    public FeedAdapter(NeedThankViewHolder.LikeHandler contentListener,
                       VideoLessonViewHolder.QualityListener qualityListener,
                       LessonsHelper.TextLessonViewer textViewerListener, Context mContext) {
        // The list starts empty, so until setItems runs the adapter shows only the header row.
        this.contentListener = contentListener;
        this.qualityListener = qualityListener;
        this.textViewerListener = textViewerListener;
        this.mContext = mContext;

        this.items = new ArrayList<>();
        requestOptions.placeholder(R.drawable.user_place_holder);
        requestOptions.error(R.drawable.user_place_holder);
    }

    //Set user data shown in the header
    public void setUserData(User user) {
        // Only position 0 is refreshed, because user data appears only in the header row.
        this.user = user;
        notifyItemChanged(0);
    }

    /**
     * Returns the live field rather than a copy, so a caller that changes it must send the
     * matching notify call itself.
     */
    public ArrayList<ContentModel> getItems() {
        return items;
    }

    /**
     * Appends the given items. On the first fill the whole adapter is refreshed. Later calls
     * announce only the new range: with 10 items present and 5 added, adapter positions 11 to 15
     * are inserted.
     */
    public void setItems(ArrayList<ContentModel> items) {
        // The test is on the stored list, so passing an empty list while the feed is still empty
        // also triggers a full refresh.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            // A full refresh rebinds the header as well as the new rows.
            notifyDataSetChanged();
            return;
        } else {
            //adapter position of the first new item (position 0 is the header)
            int start = this.items.size() + 1;
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    //Get item index
    public int getItemIndex(ContentModel item) {
        // Finds the index through ContentModel.equals and returns -1 when the item is absent. Add
        // 1 to turn the result into an adapter position.
        return items.indexOf(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        //Check viewType and inflate layout
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_header,
                        viewGroup, false);
                holder = new MainHeaderViewHolder(view);
                break;
            case VIEW_TYPE_TEXT_LESSON:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_lesson,
                        viewGroup, false);
                holder = new TextLessonViewHolder(view);
                break;
            // Advertisement and image items share the pictures layout. onBindViewHolder tells them
            // apart by the item's own type.
            case VIEW_TYPE_ADVERTISEMENT:
            case VIEW_TYPE_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads_pictures,
                        viewGroup, false);
                holder = new AdsPicturesViewHolder(view);
                break;
            // Need and thanks items share one layout. Their icons differ through getContentImage
            // and getLikeImage.
            case VIEW_TYPE_NEED:
            case VIEW_TYPE_THANKS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_need_thank,
                        viewGroup, false);
                holder = new NeedThankViewHolder(view);
                break;
            case VIEW_TYPE_POST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads_post,
                        viewGroup, false);
                holder = new AdsPostViewHolder(view);
                break;
            // getItemViewType returns only the constants above, so this branch is not reached from
            // it. Any other id yields a null holder.
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        //Bind data according to viewHolder type
        if (viewHolder instanceof MainHeaderViewHolder) {
            final MainHeaderViewHolder holder = ((MainHeaderViewHolder) viewHolder);
            // The background follows the banner flag. The same flag gates the background click
            // handler below.
            if (Constants.INSTANCE.getShowBanner()) {
                holder.topBackground.setImageResource(R.drawable.banner);
            } else {
                holder.topBackground.setImageResource(R.drawable.main_background);
            }


            // Without user data, the avatar, name and counters keep whatever the layout or an
            // earlier bind put there.
            if (user != null) {
                // A null image shows the placeholder directly. Otherwise Glide loads it with the
                // shared options, which fall back to the placeholder on error.
                if (user.getImage() == null) {
                    holder.profileImage.setImageResource(R.drawable.user_place_holder);
                } else {
                    // Glide.with on the application context ties the load to the application
                    // lifecycle rather than to this view.
                    Glide.with(App.getInstance())
                            .setDefaultRequestOptions(requestOptions)
                            .load(user.getImage())
                            .into(holder.profileImage);
                }

                // The name text depends on which parts are non-empty. Both parts give first and
                // last name on two lines, one part gives that part alone, and neither gives the
                // no-name string.
                if (!user.getFirstName().equals("") && !user.getLastName().equals("")) {
                    holder.userFullName.setText(user.getFirstName() + "\n" + user.getLastName());
                } else if (!user.getFirstName().equals("") && user.getLastName().equals("")) {
                    holder.userFullName.setText(user.getFirstName());
                } else if (user.getFirstName().equals("") && !user.getLastName().equals("")) {
                    holder.userFullName.setText(user.getLastName());
                } else if (user.getFirstName().equals("") && user.getLastName().equals("")) {
                    holder.userFullName.setText(R.string.title_no_first_name);
                }

                holder.lessonCompleted.setText(String.valueOf(user.getCompletedLessons()));
                holder.lessonAvailable.setText(String.valueOf(user.getCountLessons()));
            }

            // Tapping the background opens the banner page in a browser only while the banner is
            // shown and the device is online. Otherwise it shows the offline toast or does
            // nothing.
            holder.topBackground.setOnClickListener(v -> {
                if (Constants.INSTANCE.getShowBanner()) {
                    if (App.getInstance().isOnline()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://banner.example/page"));
                        MainActivityClw.getInstance().startActivity(browserIntent);
                    } else {
                        Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The profile tap closes the menu and clears the menu selection before it shows the
            // profile screen.
            holder.profileImage.setOnClickListener(v -> {
                MainActivityClw.getInstance().closeMenu();
                MainActivityClw.getInstance().setAllItemsUnchecked();
                MainActivityClw.getInstance().showFragment(new ProfileFragment());
            });

            DataCheck.INSTANCE.checkView(holder.topBackground, DataCheck.TYPE_BG);
        } else {
            // Shifts by one to skip the header, so position 1 reads items[0].
            final ContentModel item = items.get(position - 1);

            switch (viewHolder.getItemViewType()) {
                case VIEW_TYPE_TEXT_LESSON:
                    final TextLessonViewHolder textHolder = (TextLessonViewHolder) viewHolder;
                    textHolder.title.setText(item.getTitle());
                    // Unviewed lessons use the normal title color and viewed ones use the viewed
                    // color. Both branches set a color because holders are reused between rows.
                    if (!item.isViewed()) {
                        textHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
                    } else {
                        textHolder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
                    }
                    textHolder.description.setText(item.getDescription());
                    textHolder.date.setText(formateDate(item.getCreatedAt()));
                    textHolder.seenCount.setText(String.valueOf(item.getSeenCount()));


                    // The icon is set on every bind and only its tint shows the like state, which
                    // keeps recycled holders from carrying the previous row's state.
                    textHolder.isFavourite.setImageResource(R.drawable.svg_favourite);
                    if (!item.isHasLike()) {
                        textHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                    } else {
                        textHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                    }

                    // A like tap needs a connection and no request already in progress for this
                    // item. The processing flag is set before the listener call and is not cleared
                    // in this class, so later taps on the same item show the still-processing
                    // toast until the flag is cleared.
                    textHolder.isFavourite.setOnClickListener(v -> {
                        if (App.getInstance().isOnline()) {
                            //check if like/dislike is processing at the moment
                            if (!item.isProcessing()) {
                                item.setProcessing(true);
                                // The local state and the tint flip right after the listener call,
                                // without waiting for any result.
                                if (item.isHasLike()) {
                                    contentListener.onDisLike(item);
                                    item.setHasLike(false);
                                    textHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));

                                } else {
                                    contentListener.onLike(item);
                                    item.setHasLike(true);
                                    textHolder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));

                                }
                            } else {
                                Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Opening a lesson needs a connection. The first open marks the lesson viewed,
                    // raises the seen count locally (for example 12 becomes 13), refreshes that
                    // row, and then reports the view.
                    textHolder.itemView.setOnClickListener(v -> {
                        if (App.getInstance().isOnline()) {
                            MainActivityClw.getInstance().replaceSameFragment(DetailedTextLessonFragment.newInstance(item));
                            if (!item.isViewed()) {
                                item.setViewed(true);
                                item.setSeenCount(item.getSeenCount() + 1);

                                // indexOf plus one turns the list index into the adapter position
                                // of this row.
                                notifyItemChanged(items.indexOf(item) + 1);
                                textViewerListener.onTextLessonView(item);
                            }
                        } else {
                            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                        }

                    });
                    break;
                case VIEW_TYPE_ADVERTISEMENT:
                case VIEW_TYPE_IMAGE:
                    final AdsPicturesViewHolder adsPicturesHolder = (AdsPicturesViewHolder) viewHolder;
                    // The progress indicator is shown on every bind. It is hidden when the picture
                    // path is empty or when Picasso finishes, whether or not the load succeeds.
                    adsPicturesHolder.imageLoadingProgress.setVisibility(View.VISIBLE);

                    // Small type icon for the row; getContentImage returns 0 for types that have
                    // no icon.
                    adsPicturesHolder.image.setImageResource(getContentImage(item.getType()));

                    // An empty image path shows the default preview without a network load.
                    if (item.getImage().isEmpty()) {
                        adsPicturesHolder.ivMainImage.setImageResource(R.drawable.default_video_preview);
                        adsPicturesHolder.imageLoadingProgress.setVisibility(View.GONE);
                    } else {

                        // Image paths of these items are relative and are appended to the content
                        // host.
                        PicassoSingleton.getSharedInstance(App.getInstance())
                                .load("http://content.example/" + item.getImage())
                                .error(R.drawable.default_video_preview)
                                .transform(new Transformation() {
                                    @Override
                                    public Bitmap transform(Bitmap source) {
                                        Bitmap result = resizeImageForImageView(source);
                                        // createScaledBitmap can return its input when no scaling
                                        // is needed. Recycling the input in that case would
                                        // destroy the bitmap being returned, so the source is
                                        // recycled only when it is a different object.
                                        if (result != source) {
                                            source.recycle();
                                        }
                                        return result;
                                    }

                                    @Override
                                    public String key() {
                                        return "image";
                                    }
                                }).into(adsPicturesHolder.ivMainImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        adsPicturesHolder.imageLoadingProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Picasso has already applied the error drawable here; the
                                        // callback only hides the progress indicator.
                                        adsPicturesHolder.imageLoadingProgress.setVisibility(View.GONE);
                                    }
                                });
                    }


                    adsPicturesHolder.tvContentDate.setText(formateDate(item.getCreatedAt()));

                    // The like, author and avatar panels appear only when the item's type equals
                    // VIEW_TYPE_IMAGE. Other items bound here get the information title and hidden
                    // panels.
                    if (item.getType() == VIEW_TYPE_IMAGE) {
                        adsPicturesHolder.likeLayout.setVisibility(View.VISIBLE);
                        adsPicturesHolder.userInfoLayout.setVisibility(View.VISIBLE);
                        adsPicturesHolder.title.setText(String.valueOf(item.getTag()));
                        // A null author image hides the avatar view instead of showing a
                        // placeholder.
                        if (item.getAuthorImage() != null) {
                            adsPicturesHolder.ivUserAvatar.setVisibility(View.VISIBLE);
                            Glide.with(App.getInstance())
                                    .setDefaultRequestOptions(requestOptions)
                                    .load("http://content.example/".concat(item.getAuthorImage()))
                                    .into(adsPicturesHolder.ivUserAvatar);
                        } else {
                            adsPicturesHolder.ivUserAvatar.setVisibility(View.GONE);
                        }

                        // The description goes into the author-text view and is hidden when it is
                        // null or empty. The author name below follows the same rule.
                        if(item.getDescription() == null || item.getDescription().isEmpty()){
                            adsPicturesHolder.tvContentAuthor.setVisibility(View.GONE);
                        }else {
                            adsPicturesHolder.tvContentAuthor.setVisibility(View.VISIBLE);
                            adsPicturesHolder.tvContentAuthor.setText(item.getDescription());
                        }

                        if(item.getAuthor() == null || item.getAuthor().isEmpty()){
                            adsPicturesHolder.tvAuthorName.setVisibility(View.GONE);
                        }else {
                            adsPicturesHolder.tvAuthorName.setVisibility(View.VISIBLE);
                            adsPicturesHolder.tvAuthorName.setText(item.getAuthor());
                        }

                        adsPicturesHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));

                        if (item.isHasLike()) {
                            adsPicturesHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                            adsPicturesHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        } else {
                            adsPicturesHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                            adsPicturesHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                        }

                        // Needs a connection and no request already in progress for this item.
                        // Counts change locally at once: 7 likes become 8 on a like, or 6 on an
                        // unlike.
                        adsPicturesHolder.likeLayout.setOnClickListener(v -> {
                            if (App.getInstance().isOnline()) {
                                //check if like/dislike is processing at the moment
                                if (!item.isProcessing()) {
                                    // The flag is raised only when the tap will send an event,
                                    // which means a new like or an unlike while dislikes are
                                    // enabled. For a liked item with dislikes disabled, the tap
                                    // changes nothing and leaves the flag false.
                                    item.setProcessing(!item.isHasLike() || Constants.isDislikesEnabled);
                                    if (item.isHasLike()) {
                                        if (Constants.isDislikesEnabled) {
                                            contentListener.onDisLike(item);
                                            item.setHasLike(false);
                                            item.setLikesCount(item.getLikesCount() - 1);
                                            adsPicturesHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                            adsPicturesHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));
                                            adsPicturesHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                        }
                                    } else {
                                        contentListener.onLike(item);
                                        item.setHasLike(true);
                                        item.setLikesCount(item.getLikesCount() + 1);
                                        adsPicturesHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                        adsPicturesHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));
                                        adsPicturesHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                    }
                                } else {
                                    Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                            }

                        });
                    } else {
                        adsPicturesHolder.likeLayout.setVisibility(View.GONE);
                        adsPicturesHolder.userInfoLayout.setVisibility(View.GONE);
                        adsPicturesHolder.tvContentAuthor.setVisibility(View.GONE);
                        adsPicturesHolder.title.setText(R.string.title_information);
                    }

                    // The whole card opens ImageActivity with the relative image path, without the
                    // host prefix used for loading.
                    adsPicturesHolder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(App.getInstance(), ImageActivity.class);
                        intent.putExtra("CONTENT_IMAGE", item.getImage());
                        MainActivityClw.getInstance().startActivity(intent);
                    });

                    break;
                case VIEW_TYPE_NEED:
                case VIEW_TYPE_THANKS:
                    // Loads the avatar from the content host, or shows the placeholder when there
                    // is no author image.
                    final NeedThankViewHolder contentHolder = (NeedThankViewHolder) viewHolder;
                    if(item.getAuthorImage() != null) {
                        Glide.with(App.getInstance())
                                .setDefaultRequestOptions(requestOptions)
                                .load("http://content.example/".concat(item.getAuthorImage()))
                                .into(contentHolder.userImage);
                    }else {
                        contentHolder.userImage.setImageResource(R.drawable.user_place_holder);
                    }

                    contentHolder.image.setImageResource(getContentImage(item.getType()));
                    // The tag is passed through String.valueOf, so a null tag shows as the text
                    // "null" instead of throwing.
                    contentHolder.title.setText(String.valueOf(item.getTag()));
                    contentHolder.likeCount.setText(String.valueOf(item.getLikesCount()));
                    contentHolder.userName.setText(item.getAuthor());
                    contentHolder.description.setText(item.getDescription());
                    contentHolder.date.setText(formateDate(item.getCreatedAt()));

                    // The like icon depends on the type. getLikeImage covers need and thanks,
                    // which are the only types bound in this branch.
                    contentHolder.like.setImageResource(getLikeImage(item.getType()));

                    if (item.isHasLike()) {
                        contentHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        contentHolder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                    } else {
                        contentHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                        contentHolder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                    }

                    // Unlike the other rows, this handler sets the processing flag only for a new
                    // like. An unlike with dislikes enabled sends the event without raising the
                    // flag, and an unlike with dislikes disabled does nothing.
                    contentHolder.likeLayout.setOnClickListener(v -> {
                        if (App.getInstance().isOnline()) {
                            //check if like/dislike is processing at the moment
                            if (!item.isProcessing()) {
                                if (item.isHasLike()) {
                                    if (Constants.isDislikesEnabled) {
                                        contentListener.onDisLike(item);
                                        item.setHasLike(false);
                                        item.setLikesCount(item.getLikesCount() - 1);
                                        contentHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                        contentHolder.likeCount.setText(String.valueOf(item.getLikesCount()));
                                        contentHolder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                    }
                                } else {
                                    item.setProcessing(true);
                                    contentListener.onLike(item);
                                    item.setHasLike(true);
                                    item.setLikesCount(item.getLikesCount() + 1);
                                    contentHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                    contentHolder.likeCount.setText(String.valueOf(item.getLikesCount()));
                                    contentHolder.likeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                }
                            } else {
                                Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                        }

                    });

                    contentHolder.itemView.setOnClickListener(v -> {
                        //open detailed fragment for the selected item
                        MainActivityClw.getInstance().replaceSameFragment(BaseDetailedContentFragment.newInstance(item));
                    });
                    break;
                case VIEW_TYPE_POST:
                    final AdsPostViewHolder adsPostHolder = (AdsPostViewHolder) viewHolder;

                    // The progress indicator is shown and both media links are hidden at the start
                    // of each bind. Further down, each media link is shown again only for items
                    // that carry that media.
                    adsPostHolder.imageLoadingProgress.setVisibility(View.VISIBLE);
                    adsPostHolder.tvContentAudio.setVisibility(View.GONE);
                    adsPostHolder.tvContentVideo.setVisibility(View.GONE);

                    adsPostHolder.image.setImageResource(getContentImage(item.getType()));

                    // Post images use the full address from getImageFile and load it as is,
                    // whereas picture items get the host prefix.
                    if (item.getImageFile().isEmpty()) {
                        adsPostHolder.ivMainImage.setImageResource(R.drawable.default_video_preview);
                        adsPostHolder.imageLoadingProgress.setVisibility(View.GONE);
                    } else {
                        PicassoSingleton.getSharedInstance(App.getInstance())
                                .load(item.getImageFile())
                                .error(R.drawable.default_video_preview)
                                .transform(new Transformation() {
                                    @Override
                                    public Bitmap transform(Bitmap source) {
                                        Bitmap result = resizeImageForImageView(source);
                                        if (result != source) {
                                            source.recycle();
                                        }
                                        return result;
                                    }

                                    @Override
                                    public String key() {
                                        return "image";
                                    }
                                }).into(adsPostHolder.ivMainImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        adsPostHolder.imageLoadingProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        adsPostHolder.imageLoadingProgress.setVisibility(View.GONE);
                                    }
                                });
                    }


                    adsPostHolder.tvContentDate.setText(formateDate(item.getCreatedAt()));

                    // Posts always show the like and author panels, whatever the item's fields
                    // hold.
                    adsPostHolder.likeLayout.setVisibility(View.VISIBLE);
                    adsPostHolder.userInfoLayout.setVisibility(View.VISIBLE);
                    adsPostHolder.title.setText(String.valueOf(item.getTag()));

                    if (item.getAuthorImage() != null) {
                        adsPostHolder.ivUserAvatar.setVisibility(View.VISIBLE);
                        Glide.with(App.getInstance())
                                .setDefaultRequestOptions(requestOptions)
                                .load("http://content.example/".concat(item.getAuthorImage()))
                                .into(adsPostHolder.ivUserAvatar);
                    } else {
                        adsPostHolder.ivUserAvatar.setVisibility(View.GONE);
                    }

                    if(item.getDescription() == null || item.getDescription().isEmpty()){
                        adsPostHolder.tvContentAuthor.setVisibility(View.GONE);
                    }else {
                        adsPostHolder.tvContentAuthor.setVisibility(View.VISIBLE);
                        adsPostHolder.tvContentAuthor.setText(item.getDescription());
                    }

                    if(item.getAuthor() == null || item.getAuthor().isEmpty()){
                        adsPostHolder.tvAuthorName.setVisibility(View.GONE);
                    }else {
                        adsPostHolder.tvAuthorName.setVisibility(View.VISIBLE);
                        adsPostHolder.tvAuthorName.setText(item.getAuthor());
                    }


                    adsPostHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));

                    if (item.isHasLike()) {
                        adsPostHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        adsPostHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                    } else {
                        adsPostHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                        adsPostHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                    }

                    // Same like rules as picture items: the flag is raised for a new like or an
                    // allowed unlike, and a liked item with dislikes disabled ignores the tap.
                    adsPostHolder.likeLayout.setOnClickListener(v -> {
                        if (App.getInstance().isOnline()) {
                            //check if like/dislike is processing at the moment
                            if (!item.isProcessing()) {
                                item.setProcessing(!item.isHasLike() || Constants.isDislikesEnabled);
                                if (item.isHasLike()) {
                                    if (Constants.isDislikesEnabled) {
                                        contentListener.onDisLike(item);
                                        item.setHasLike(false);
                                        item.setLikesCount(item.getLikesCount() - 1);
                                        adsPostHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                        adsPostHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));
                                        adsPostHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                                    }
                                } else {
                                    contentListener.onLike(item);
                                    item.setHasLike(true);
                                    item.setLikesCount(item.getLikesCount() + 1);
                                    adsPostHolder.like.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                    adsPostHolder.tvLikeCount.setText(String.valueOf(item.getLikesCount()));
                                    adsPostHolder.tvLikeCount.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                                }
                            } else {
                                Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                        }

                    });

                    // Only the main image opens ImageActivity, passing the full post image address
                    // under its own extra key.
                    adsPostHolder.ivMainImage.setOnClickListener(v -> {
                        Intent intent = new Intent(App.getInstance(), ImageActivity.class);
                        intent.putExtra("CONTENT_IMAGE_POST", item.getImageFile());
                        MainActivityClw.getInstance().startActivity(intent);
                    });

                    // A non-null audio address shows the audio link. Tapping it pauses the music
                    // service when one is connected, then hands the address to the activity's
                    // playVideoUrl with null and 0 as the other arguments.
                    if (item.getAudioFile() != null) {
                        adsPostHolder.tvContentAudio.setVisibility(View.VISIBLE);

                        adsPostHolder.tvContentAudio.setOnClickListener(v -> {
                            // mContext is cast to MainActivityClw here, so the adapter must be
                            // built with that activity whenever posts carry audio.
                            if (mContext != null && ((MainActivityClw) mContext).getMusicServiceConnection().service != null) {
                                ((MainActivityClw) mContext).getMusicServiceConnection().service.pauseSong();
                            }


                            String audioFile = item.getAudioFile();

                            MainActivityClw.getInstance().playVideoUrl(audioFile, null, 0);
                        });
                    } else {
                        adsPostHolder.tvContentAudio.setVisibility(View.GONE);
                    }

                    if (item.getVideoFile() != null) {
                        adsPostHolder.tvContentVideo.setVisibility(View.VISIBLE);

                        // The video tap first pauses music. If the service's current screen is the
                        // video screen, it also stops playback, hides the player container and
                        // sets App.isClosedButtonPressed, all before VideoLessonActivity starts
                        // with the video address.
                        adsPostHolder.tvContentVideo.setOnClickListener(v -> {
                            if (mContext != null && ((MainActivityClw) mContext).getMusicServiceConnection().service != null) {
                                ((MainActivityClw) mContext).getMusicServiceConnection().service.pauseSong();
                            }
                            Intent intent = new Intent(mContext, VideoLessonActivity.class);

                            if (((MainActivityClw) mContext).getMusicServiceConnection().service != null
                                    && ((MainActivityClw) mContext).getMusicServiceConnection().service.getCurrentScreen() == AudioPlayerConstants.VIDEO
                            ) {
                                ((MainActivityClw) mContext).getMusicServiceConnection().service.stopSong();
                                ((MainActivityClw) mContext).getPlayerContainer().setVisibility(View.GONE);
                                App.isClosedButtonPressed = true;
                            }
                            intent.putExtra("VIDEO_URL", item.getVideoFile());
                            mContext.startActivity(intent);
                        });
                    } else {
                        adsPostHolder.tvContentVideo.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }


    @Override
    public int getItemCount() {
        // One more than the list size for the header, so an empty list still yields the header
        // row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Other positions look up items[position - 1] and map its
        // content type to a view type, and types not listed fall through to the header type.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_TEXT_LESSON) {
            return VIEW_TYPE_TEXT_LESSON;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_ADVERTISEMENT) {
            return VIEW_TYPE_ADVERTISEMENT;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_NEED) {
            return VIEW_TYPE_NEED;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_THANKS) {
            return VIEW_TYPE_THANKS;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_IMAGE) {
            return VIEW_TYPE_IMAGE;
        } else if (items.get(position - 1).getType() == ContentType.TYPE_POST) {
            return VIEW_TYPE_POST;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AdsPicturesViewHolder) {
            AdsPicturesViewHolder vh = (AdsPicturesViewHolder) holder;
        } else if (holder instanceof NeedThankViewHolder) {
            NeedThankViewHolder vh = (NeedThankViewHolder) holder;
        }
    }

    /**
     * Hands the creation-date string to FormatHelper together with the application context. Every
     * row type that shows a date goes through here.
     */
    public String formateDate(String dt){
        return FormatHelper.getInstance().formatDate(dt, App.getInstance());
    }

    //image handling
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if (originalHeight > originalWidth) {
            newHeight = 1024;
            // The ratio is computed in float to avoid integer division: 600 / 900 = 0.6667, and
            // 1024 times that truncates to 682.
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = 1024;
            multFactor = (float) originalHeight / (float) originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            newHeight = 1024;
            newWidth = 1024;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    /**
     * Maps a content type to its small type icon. Text lessons and unknown types give 0.
     */
    private int getContentImage(int type) {
        int res = 0;

        switch (type) {
            case ContentType.TYPE_ADVERTISEMENT:
                res = R.drawable.svg_advertising;
                break;
            case ContentType.TYPE_POST:
                res = R.drawable.svg_publications;
                break;
            case ContentType.TYPE_NEED:
                res = R.drawable.svg_needs;
                break;
            case ContentType.TYPE_THANKS:
                res = R.drawable.svg_thanks;
                break;
            case ContentType.TYPE_IMAGE:
                res = R.drawable.svg_pictures;
                break;

        }
        return res;
    }

    /**
     * Like icon for need and thanks rows; any other type gives 0.
     */
    private int getLikeImage(int type) {
        int res = 0;

        switch (type) {
            case ContentType.TYPE_NEED:
                res = R.drawable.svg_like_need;
                break;
            case ContentType.TYPE_THANKS:
                res = R.drawable.svg_like_thank;
                break;
        }
        return res;
    }
}
