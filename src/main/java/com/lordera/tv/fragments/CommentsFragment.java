/*
 * Shows the comment thread for one feed or live item, lets a signed-in user post, delete and
 * report comments, and lists the item's tags and similar feeds. Comments are fetched in pages of
 * 20 through CollegeRequestsHelper, whose callbacks land in the handler methods here and append to
 * the comments list that CommentsAdapter displays. A scroll listener, on either this fragment's
 * own scroll view or an enclosing NewsDetailFragment's scroll view, asks for the next page, and
 * currentOffset, numberChanges and the loading flag decide when and from where. Posting and
 * deleting change the on-screen count and broadcast it together with the feed id. Tag and
 * similar-feed clicks open other fragments through the host activity.
 */
package com.lordera.tv.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.activities.YouTubePlayerActivity;
import com.lordera.tv.adapters.CommentsAdapter;
import com.lordera.tv.adapters.SimilarFeedsAdapter;
import com.lordera.tv.adapters.tags.ChosenTagsAdapter;
import com.lordera.tv.deprecated.TVFragment;
import com.lordera.tv.fragments.news.FeedFragment;
import com.lordera.tv.fragments.news.NewsDetailFragment;
import com.lordera.tv.fragments.news.YouTubeFragment;
import com.lordera.tv.models.comments.CommentUser;
import com.lordera.tv.models.comments.Comments;
import com.lordera.tv.models.comments.GroupCommentReports;
import com.lordera.tv.models.comments.GroupComments;
import com.lordera.tv.models.comments.PostComment;
import com.lordera.tv.models.comments.PostReport;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.FeedList;
import com.lordera.tv.models.feed.GroupType;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.retrofit2.SearchByTagsHelper;
import com.lordera.tv.view.LoadingViewMaterial;
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Serves as the listener for every asynchronous request it starts and for clicks from its three
 * adapters, so each handler below runs in reply to an earlier call made from this class.
 */
public class CommentsFragment extends FragmentWithUnbinder implements CollegeRequestsHelper.ReportTypesHandler,
        CollegeRequestsHelper.AddReportHandler, CollegeRequestsHelper.GetAllFeedCommentsHandler,
        CollegeRequestsHelper.AddFeedCommentHandler, CollegeRequestsHelper.DeleteCommentHandler,
        CommentsAdapter.DeleteOrReportHandler, ChosenTagsAdapter.ChosenTagsListener,
        SearchByTagsHelper.SimilarFeedsCallback, SimilarFeedsAdapter.SimilarFeedListener
{
    @BindView(R.id.title_comments)
    TextView titleComments;
    @BindView(R.id.title_comments_number)
    TextView titleCommentsNumber;
    @BindView(R.id.no_data_title)
    TextView noDataTitle;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    /**
     * Holds the draft comment; onCreateView adds a validator capping it at 100 characters, and
     * onSaveInstanceState keeps a non-empty draft across state loss.
     */
    @BindView(R.id.newComment)
    public MaterialEditText newComment;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.tagsLayout)
    LinearLayout tagsLayout;
    @BindView(R.id.tagsRecyclerView)
    RecyclerView tagsRecyclerView;
    @BindView(R.id.feedsLayout)
    LinearLayout feedsLayout;
    @BindView(R.id.feedsRecyclerView)
    RecyclerView feedsRecyclerView;
    @BindView(R.id.feedsProgressBar)
    ProgressBar feedsProgressBar;
    @BindView(R.id.normal_layout)
    NestedScrollView normalLayout;
    /**
     * Bundle keys shared by the two factory methods, onCreate and onSaveInstanceState;
     * CURRENT_COMMENT keys the saved draft text rather than an argument.
     */
    public static String FEED_ID = "FEED_ID";
    public static String IS_SCROLL_VIEW = "IS_SCROLL_VIEW";
    public static String FEED_TAGS = "FEED_TAGS";
    public static String IS_LIVE = "IS_LIVE";
    public static String CURRENT_COMMENT = "CURRENT_COMMENT";
    /**
     * Switches loading, posting and deleting to the live endpoints; it is read only from the
     * IS_LIVE argument, which only getLiveInstance puts.
     */
    private boolean isLive = false;
    /**
     * Read from the FEED_ID argument in onCreate, defaulting to 0 when the argument is missing;
     * sent with every comment request and every broadcast.
     */
    private int feed_id;
    private int currentOffset = 0; // Offset of the next page of comments to load
    private boolean blockScroll = false;
    private boolean loading = true; // false while a page of comments is being loaded
    /**
     * Set from the server's total_count when the first page arrives, then raised by one per posted
     * comment and lowered by one per deletion, and broadcast after each of these changes.
     */
    private int commentsNumber;//Number of comments sum up
    /**
     * Created with the fragment and handed to CommentsAdapter in onCreate, so it outlives a
     * rebuilt view; configureList only starts a fresh load when this list is empty.
     */
    private List<Comments> comments = new ArrayList<>();
    private CommentsAdapter adapter;
    private CollegeRequestsHelper requestsHelper;
    /**
     * Holds a comment id, not a list position; set when the user picks the report action and read
     * later by addReportForComment.
     */
    private int currentItemForReporting;
    /**
     * Holds the adapter position of the pressed comment; onDeleteSuccess removes the row at this
     * index.
     */
    private int currentItemForDeleting;
    private boolean isInsideScrollView = false;
    /**
     * Filled from the FEED_TAGS argument; when it stays empty configureList hides the whole tags
     * section.
     */
    public ArrayList<TagItem> tags;
    private ChosenTagsAdapter chosenTagsAdapter;
    /**
     * Filled only by onSimilarFeedsReceived and shown through similarFeedsAdapter; each non-empty
     * result replaces the previous contents.
     */
    public ArrayList<FeedItem> feeds;
    private SimilarFeedsAdapter similarFeedsAdapter;
    private volatile boolean isSending = false; // If comment is sending at the moment we want to avoid double sending to server of a user comment
    private Bundle savedState = null;
    private NestedScrollView nestedScrollView;
    /**
     * Boolean flag that keeps track of whether the comment text has been edited (true) or not (false).
     */
    public boolean mTextHasChanged = false;
    /**
     * Net count of comments posted minus deleted since the last scroll-triggered page step, added
     * to the next step so the offset includes rows the user added or removed. Example: 20 loaded,
     * user posts 2 and deletes 1, so numberChanges is 1 and the next offset is 0 + 20 + 1 = 21.
     * Reset to 0 after each step and on refresh.
     */
    private int numberChanges = 0;

    /**
     * OnTouchListener that listens for any user touches on a View, implying that they are modifying
     * the view, and we change the mTextHasChanged boolean to true.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            mTextHasChanged = true;
            return false;
        }
    };

    @OnClick(R.id.refresh_button)
    public void refreshComments()
    {
        if (App.getInstance().isOnline())
        {
            currentOffset = 0;
            numberChanges = 0;
            comments.clear();
            adapter.clearItems();
            refreshList();
            loadCommentList();
        }
        else
        {
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.send_comment_button)
    public void sendComment()
    {
        if (!isSending) // If comment is sending at the moment we want to avoid double sending to server of a user comment
        {
            if (App.getInstance().getUserProfile() != null)
            {
                if (App.getInstance().isOnline())
                {
                    // The validator added in onCreateView rejects text longer than 100 characters;
                    // empty text passes it and is stopped by the length check below.
                    if (newComment.validate())
                    {
                        if (newComment.getText().toString().length() != 0)
                        {
                            LoadingViewMaterial.show(getActivity());
                            // Set before the request goes out so further taps are ignored until
                            // onCommentSuccess or onCommentFail clears it.
                            isSending = true;
                            String message = newComment.getText().toString();
                            PostComment comment = new PostComment();
                            comment.setItem_id(feed_id);
                            comment.setMessage(message);
                            // Clearing focus leaves the typed text in place; the field is emptied
                            // only in onCommentSuccess, so a failed send keeps the draft.
                            newComment.clearFocus();
                            // Both endpoints receive the same PostComment; the live call also
                            // takes feed_id as a separate argument.
                            if (!isLive)
                            {
                                requestsHelper.addFeedComment(this, comment);
                            }
                            else
                            {
                                requestsHelper.addLiveComment(this, comment, feed_id);
                            }
                        }
                        else
                        {
                            Toast.makeText(App.getInstance(), R.string.comment_text_is_mandatory, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(App.getInstance(), R.string.comment_must_be_signed_in, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a non-live instance; IS_LIVE is absent, so onCreate reads false. The tags list
     * travels as a Serializable argument.
     */
    public static CommentsFragment getInstance(int feedId, boolean isScrollView, ArrayList<TagItem> tags)
    {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt(FEED_ID, feedId);
        args.putSerializable(FEED_TAGS, tags);
        args.putBoolean(IS_SCROLL_VIEW, isScrollView);
        commentsFragment.setArguments(args);
        return commentsFragment;
    }

    /**
     * Same arguments as getInstance plus IS_LIVE set to true, which routes every comment request
     * to the live endpoints.
     */
    public static CommentsFragment getLiveInstance(int feedId, boolean isScrollView, ArrayList<TagItem> tags)
    {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt(FEED_ID, feedId);
        args.putSerializable(FEED_TAGS, tags);
        args.putBoolean(IS_SCROLL_VIEW, isScrollView);
        args.putBoolean(IS_LIVE, true);
        commentsFragment.setArguments(args);
        return commentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tags = new ArrayList<>();
        feeds = new ArrayList<>();
        // The tags and similar-feeds adapters are only created when arguments exist, while the
        // comments adapter and request helper below are always created.
        if (getArguments() != null)
        {
            this.feed_id = getArguments().getInt(FEED_ID, 0);
            this.isInsideScrollView = getArguments().getBoolean(IS_SCROLL_VIEW, false);
            this.isLive = getArguments().getBoolean(IS_LIVE, false);
            // The cast matches what both factory methods store under FEED_TAGS; a null value
            // leaves tags empty.
            ArrayList<TagItem> tagsToLoad = (ArrayList<TagItem>) getArguments().getSerializable(FEED_TAGS);
            if (tagsToLoad != null)
            {
                tags.addAll(tagsToLoad);
            }
            chosenTagsAdapter = new ChosenTagsAdapter(tags, this, true, true);
            similarFeedsAdapter = new SimilarFeedsAdapter(feeds, this);
        }
        adapter = new CommentsAdapter(comments, this);
        requestsHelper = new CollegeRequestsHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_comments, container,
                false);
        // Binding must happen before any bound view is touched below; setUnbinder hands the
        // unbinder to the base class.
        setUnbinder(ButterKnife.bind(this, view));
        loadingProgress.setVisibility(View.GONE);
        if (newComment != null)
        {
            newComment.setOnTouchListener(mTouchListener);
        }
        // Restores a draft saved by onSaveInstanceState; the key is only present when the draft
        // was non-empty.
        if (savedInstanceState != null && savedInstanceState.getString(CURRENT_COMMENT) != null)
        {
            if (newComment != null)
            {
                newComment.setText(savedInstanceState.getString(CURRENT_COMMENT));
            }
        }
        // configureList may start the first page load, so it runs after binding, when the progress
        // bar and no-data title exist.
        configureList();
        setTypefaces();
        setUsersInfo();
        // Accepts up to 100 characters: 100 passes and 101 fails with the
        // incorrect_comment_text_error message; sendComment calls validate() before sending.
        newComment.addValidator(new METValidator(getString(R.string.incorrect_comment_text_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty)
            {
                return text.toString().length() <= 100;
            }
        });
        return view;
    }

    public void setUsersInfo()
    {
        if (App.getInstance().getUserProfile() != null && userAvatar != null)
        {
            // The photo URL is loaded only when it is non-null, non-empty and not a single space;
            // otherwise, or when Picasso fails to load it, the placeholder is shown.
            if (App.getInstance().getUserProfile().getProfilePhoto() != null &&
                    !App.getInstance().getUserProfile().getProfilePhoto().isEmpty() &&
                    !App.getInstance().getUserProfile().getProfilePhoto().equals("") &&
                    !App.getInstance().getUserProfile().getProfilePhoto().equals(" "))
            {
                Picasso.get().load(App.getInstance().getUserProfile().getProfilePhoto()).error(R.drawable.user_place_holder).into(userAvatar);
            }
            else
            {
                Picasso.get().load(R.drawable.user_place_holder).into(userAvatar);
            }
        }
    }

    /**
     * Background properties and adapters are specified
     */
    void configureList()
    {
        // The tags list uses a flexbox layout so chips wrap across lines; with no tags the section
        // is hidden and its recycler never gets an adapter.
        if (!tags.isEmpty())
        {
            FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
            tagsRecyclerView.setLayoutManager(mFlexboxLayoutManager);
            tagsRecyclerView.setAdapter(chosenTagsAdapter);
        }
        else
        {
            tagsLayout.setVisibility(View.GONE);
        }
        // A one-column grid for similar feeds; the progress bar stays visible until
        // onSimilarFeedsReceived or onSimilarFeedsFailed hides it.
        final GridLayoutManager gridLM = new GridLayoutManager(getContext(), 1);
        feedsRecyclerView.setLayoutManager(gridLM);
        feedsRecyclerView.setAdapter(similarFeedsAdapter);
        feedsProgressBar.setVisibility(View.VISIBLE);
        // Similar feeds are requested every time the view is built. Results replace feeds in
        // onSimilarFeedsReceived.
        new SearchByTagsHelper().getSimilarFeeds(feed_id, this);

        recyclerView.setHasFixedSize(true);
        final WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // Inside a news detail screen the comments sit in NewsDetailFragment's scroll view, so the
        // paging listener goes on that view instead of normalLayout. Only the first
        // NewsDetailFragment found gets it, and if none is found no paging listener is set.
        if (isInsideScrollView)
        {
            int count = getActivity().getSupportFragmentManager().getFragments().size();
            for (int i = 0; i < count; i++)
            {
                Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get(i);
                if (fragment != null && fragment instanceof NewsDetailFragment)
                {
                    NewsDetailFragment newsDetailFragment = (NewsDetailFragment) fragment;
                    newsDetailFragment.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
                    {
                        @Override
                        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                        {
                            // The last child holds all scrolled content; a null child means
                            // nothing to measure, so no paging happens.
                            if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null)
                            {
                                // Bottom reached when scrollY is at least content height minus
                                // viewport height, while scrolling down. Example: content 3000 px,
                                // viewport 1000 px, so this is true once scrollY reaches 2000 and
                                // exceeds the previous scrollY.
                                if ((scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && scrollY > oldScrollY)
                                {
                                    int visibleItemCount = mLayoutManager.getChildCount();
                                    int totalItemCount = mLayoutManager.getItemCount();
                                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                                    // True means no page request is outstanding; it is set false
                                    // here and set back to true by both receive callbacks.
                                    if (CommentsFragment.this.loading)
                                    {
                                        // Requires the last loaded comment row to be laid out,
                                        // i.e. first visible position plus visible count reaches
                                        // the item count.
                                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                                        {
                                            CommentsFragment.this.loading = false;
                                            // Steps by one page of 20 plus the net local changes.
                                            // Example: offset 20, one comment posted since, so the
                                            // next offset is 41.
                                            currentOffset = currentOffset + (20 + numberChanges);
                                            numberChanges = 0;
                                            // A page is requested only while the offset does not
                                            // exceed the comments held. Example: 35 held after a
                                            // short second page, offset becomes 60, nothing is
                                            // requested and loading stays false, so later scrolls
                                            // request nothing until refreshComments succeeds.
                                            if (currentOffset <= comments.size())
                                            {
                                                loadCommentList();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }
        else
        {
            // Same paging logic as above, applied to this fragment's own scroll view when it is
            // not embedded.
            normalLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null)
                    {
                        if ((scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && scrollY > oldScrollY)
                        {
                            int visibleItemCount = mLayoutManager.getChildCount();
                            int totalItemCount = mLayoutManager.getItemCount();
                            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                            if (CommentsFragment.this.loading)
                            {
                                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                                {
                                    CommentsFragment.this.loading = false;
                                    currentOffset = currentOffset + (20 + numberChanges);
                                    numberChanges = 0;
                                    if (currentOffset <= comments.size())
                                    {
                                        loadCommentList();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // Offline with nothing held shows the empty state and a zero count; the toast appears
        // whether or not comments are held.
        if (!App.getInstance().isOnline())
        {
            if (comments.size() == 0)
            {
                noDataTitle.setVisibility(View.VISIBLE);
                titleCommentsNumber.setText("0");
            }
            Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Only an empty list triggers a load, so a rebuilt view keeps the comments already
            // held along with their offset.
            if (comments.size() == 0)
            {
                currentOffset = 0;
                loadCommentList();
            }
        }

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.college_translations_divider));
        recyclerView.addItemDecoration(itemDecorator);
        // With nested scrolling off the RecyclerView does not scroll by itself, leaving the
        // enclosing NestedScrollView to scroll and drive paging through the listeners above.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Redraws every row after the shared comments list changed in place.
     */
    private void refreshList()
    {
        adapter.notifyDataSetChanged();
    }

    private void setTypefaces()
    {
        //Setting up Typefaces
        titleComments.setTypeface(App.getInstance().fontRoboto);
        titleCommentsNumber.setTypeface(App.getInstance().fontRoboto);
        newComment.setTypeface(App.getInstance().fontRoboto);
        noDataTitle.setTypeface(App.getInstance().fontRobotoSlab);
    }

    /**
     * Requests one page of 20 starting at currentOffset; the reply arrives in
     * onFeedCommentsReceiveSuccess or onFeedCommentsReceiveFail, both of which hide the progress
     * bar. Offline, the first page shows the empty state and later pages show a toast instead.
     */
    private void loadCommentList()
    {
        if (noDataTitle != null)
        {
            noDataTitle.setVisibility(View.GONE);
        }
        if (App.getInstance().isOnline())
        {
            loadingProgress.setVisibility(View.VISIBLE);
            // The live and feed variants take the same offset and page size; isLive picks one.
            if (!isLive)
            {
                requestsHelper.getAllFeedComments(this, feed_id, currentOffset, 20);
            }
            else
            {
                requestsHelper.getLiveComments(this, feed_id, currentOffset, 20);
            }
        }
        else
        {
            if (currentOffset == 0)
            {
                noDataTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                Toast.makeText(getActivity(), getString(R.string.no_internet_for_download), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReportTypesReceiveSuccess(GroupCommentReports items)
    {
        LoadingViewMaterial.hide();
        // An empty list of report types leaves nothing to choose, so only an error toast is shown.
        if (items.getGroupCommentReports().size() == 0)
        {
            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Parallel arrays: the name shown at dialog index i belongs to the type id at index i,
            // so the tapped position selects its type id directly.
            int[] type_ids = new int[items.getGroupCommentReports().size()];
            String[] names = new String[items.getGroupCommentReports().size()];
            for (int i = 0; i < items.getGroupCommentReports().size(); i++)
            {
                type_ids[i] = items.getGroupCommentReports().get(i).getId();
                names[i] = items.getGroupCommentReports().get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
            builder.setTitle(R.string.comment_choose_report_type)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (App.getInstance().isOnline())
                            {
                                // Walks the list until i equals the tapped index and sends that
                                // type id; the online check is repeated because time passes while
                                // the dialog is open.
                                for (int i = 0; i < items.getGroupCommentReports().size(); i++)
                                {
                                    if (i == which)
                                    {
                                        // The report outcome arrives in onReportSuccess,
                                        // onAlreadyReportedError or onReportFail, each of which
                                        // hides this loading view.
                                        LoadingViewMaterial.show(getActivity());
                                        addReportForComment(type_ids[i]);
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.close_banner_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onReportTypesReceiveFail()
    {
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReportSuccess()
    {
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.comment_reported), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlreadyReportedError()
    {
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.comment_is_already_reported), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReportFail()
    {
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeedCommentsReceiveSuccess(GroupComments comments)
    {
        // The reply can arrive after the fragment is detached; then nothing is touched, and
        // loading stays false.
        if (isAdded())
        {
            if (recyclerView != null && recyclerView.getRecycledViewPool() != null)
            {
                recyclerView.getRecycledViewPool().clear();
            }
            // A first-page reply starts the adapter over before the new rows are appended.
            if (currentOffset == 0)
            {
                adapter.clearItems();
            }
            // Pages are appended in arrival order to the list the adapter reads.
            this.comments.addAll(comments.getGroupComments());
            refreshList();
            if ((this.comments.size()) == 0)
            {
                if (noDataTitle != null)
                {
                    noDataTitle.setVisibility(View.VISIBLE);
                }
                if (titleCommentsNumber != null)
                {
                    titleCommentsNumber.setText("0");
                }
            }
            else
            {
                // The total count is taken from the first page only; later pages leave
                // commentsNumber and the header as they are.
                if (currentOffset == 0)
                {
                    commentsNumber = comments.meta.total_count;
                    if (titleCommentsNumber != null)
                    {
                        titleCommentsNumber.setText(String.valueOf(commentsNumber));
                    }
                    // Broadcasts the feed id and its comment count; any exception here, for
                    // example a null activity, is printed and the reply is otherwise still
                    // handled.
                    Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastcomments");
                    try
                    {
                        intent.putExtra("BROADCAST_COMMENT_FEED_ID", feed_id);
                        intent.putExtra("BROADCAST_COMMENT_NUMBER", commentsNumber);
                        getActivity().sendBroadcast(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Re-arms the scroll listeners so the next bottom-of-list scroll may request another
            // page.
            loading = true;
            if (loadingProgress != null)
            {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFeedCommentsReceiveFail()
    {
        if (isAdded())
        {
            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            // Re-arms paging even on failure. A failed later page steps currentOffset back by 20.
            if (currentOffset > 0)
            {
                currentOffset = currentOffset - 20;
            }
            loading = true;
            loadingProgress.setVisibility(View.GONE);
            if (comments.size() == 0)
            {
                noDataTitle.setVisibility(View.VISIBLE);
                titleCommentsNumber.setText("0");
            }
        }
    }

    @Override
    public void onCommentSuccess(GroupComments comment)
    {
        // Clearing isSending first lets the user send again even if a later step of this handler
        // throws.
        isSending = false;
        newComment.setText("");
        // Raises numberChanges by one since the new comment is inserted at the top, which shifts
        // the next page offset by one.
        numberChanges++;
        commentsNumber++;
        titleCommentsNumber.setText(String.valueOf(commentsNumber));
        Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastcomments");
        try
        {
            intent.putExtra("BROADCAST_COMMENT_FEED_ID", feed_id);
            intent.putExtra("BROADCAST_COMMENT_NUMBER", commentsNumber);
            getActivity().sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LoadingViewMaterial.hide();
        if (noDataTitle != null)
        {
            noDataTitle.setVisibility(View.GONE);
        }
        // The reply carries a group whose first element is the new comment; it is inserted at
        // position 0 so it appears at the top.
        Comments c = comment.getGroupComments().get(0);
        comments.add(0, c);
        adapter.notifyDataSetChanged();
        Toast.makeText(getContext(), getString(R.string.comment_has_been_published), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentFail()
    {
        isSending = false;
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSuccess()
    {
        // Both the shown count and the paging shift drop by one; numberChanges can go negative,
        // which shortens the next offset step.
        commentsNumber--;
        numberChanges--;
        titleCommentsNumber.setText(String.valueOf(commentsNumber));
        Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastcomments");
        try
        {
            intent.putExtra("BROADCAST_COMMENT_FEED_ID", feed_id);
            intent.putExtra("BROADCAST_COMMENT_NUMBER", commentsNumber);
            getActivity().sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LoadingViewMaterial.hide();
        // Removes the row at the position saved in onPress, so this relies on the list not having
        // changed order since the press.
        comments.remove(currentItemForDeleting);
        adapter.notifyDataSetChanged();
        if (comments.size() == 0)
        {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getContext(), getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteFail()
    {
        LoadingViewMaterial.hide();
        Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Choice for comment report/delete
     **/
    @Override
    public void onPress(int comment_id, int currentPosition, CommentUser commentUser)
    {
        // Saved now because the delete reply arrives later and onDeleteSuccess needs the row
        // index.
        this.currentItemForDeleting = currentPosition;
        if (App.getInstance().getUserProfile() != null)
        {
            // Ownership is decided by email equality; the owner gets the report-or-delete list and
            // everyone else, signed-out users included, gets the report-only list.
            if (App.getInstance().getUserProfile().getEmail().equals(commentUser.getEmail()))
            {
                showReportDeleteDialog(true, comment_id);
            }
            else
            {
                showReportDeleteDialog(false, comment_id);
            }
        }
        else
        {
            showReportDeleteDialog(false, comment_id);
        }
    }

    /**
     * Add new report for a comment
     **/
    public void addReportForComment(int reportType_id)
    {
        PostReport postReport = new PostReport();
        postReport.setReportTypeId(reportType_id);
        postReport.setCommentId(currentItemForReporting);
        requestsHelper.addCommentReport(this, postReport);
    }

    /**
     * Picks the live or feed delete endpoint by isLive; the reply arrives in onDeleteSuccess or
     * onDeleteFail.
     */
    public void deleteFeedComment(int comment_id)
    {
        if (!isLive)
        {
            requestsHelper.deleteFeedComment(this, comment_id);
        }
        else
        {
            requestsHelper.deleteLiveComment(this, comment_id);
        }
    }

    /**
     * Getting report types
     **/
    public void getReportTypes()
    {
        requestsHelper.getReportTypes(this);
    }

    /**
     * Builds one of two action dialogs; in both, only item 0 triggers a request and any other item
     * just closes the dialog.
     */
    public void showReportDeleteDialog(boolean isDelete, final int comment_id)
    {
        if (isDelete)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
            builder.setTitle(R.string.title_choose_action)
                    .setItems(R.array.report_or_delete, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Item 0 of report_or_delete is the delete action; it needs a
                            // connection but no further sign-in check, since only the owner
                            // reaches this list.
                            if (which == 0)
                            {
                                if (App.getInstance().isOnline())
                                {
                                    LoadingViewMaterial.show(getActivity());
                                    deleteFeedComment(comment_id);
                                }
                                else
                                {
                                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.close_banner_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
            builder.setTitle(R.string.title_choose_action)
                    .setItems(R.array.comment_report, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Item 0 of comment_report is the report action; reporting requires
                            // both a connection and a signed-in user.
                            if (which == 0)
                            {
                                if (App.getInstance().isOnline())
                                {
                                    if (App.getInstance().getUserProfile() != null)
                                    {
                                        LoadingViewMaterial.show(getActivity());
                                        // The comment id is stored here and later sent by
                                        // addReportForComment. It must be set before the report
                                        // types arrive.
                                        currentItemForReporting = comment_id;
                                        getReportTypes();
                                    }
                                    else
                                    {
                                        Toast.makeText(App.getInstance(), R.string.report_must_be_signed_in, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.close_banner_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Saves only a non-empty draft, so onCreateView finds no CURRENT_COMMENT key for an empty
        // one and leaves the field blank.
        if (newComment != null && newComment.getText().toString().length() != 0)
        {
            savedInstanceState.putString(CURRENT_COMMENT, newComment.getText().toString());
        }
    }

    /**
     * Confirms leaving with an unsent draft. The way Yes leaves depends on the context type, and
     * for any other type Yes only closes the dialog. Cancel keeps the user on the screen.
     */
    public void showUnsavedDialog(final Context context, final FragmentManager fm)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.comment_is_not_saved)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // In MainActivity, Yes pops the top back stack entry and shows a new
                        // FeedFragment; the draft and mTextHasChanged are left as they are.
                        if (context instanceof MainActivity)
                        {
                            MainActivity mainActivity = (MainActivity) context;
                            fm.popBackStack();
                            mainActivity.showFragment(new FeedFragment());
                        }
                        else if (context instanceof TVActivity)
                        {
                            // The text and flag are cleared before onBackPressed, so anything
                            // reading mTextHasChanged during that back press sees false.
                            if (newComment != null)
                            {
                                newComment.setText("");
                            }
                            mTextHasChanged = false;
                            ((TVActivity) context).onBackPressed();
                        }
                        else if (context instanceof YouTubePlayerActivity)
                        {
                            if (newComment != null)
                            {
                                newComment.setText("");
                            }
                            mTextHasChanged = false;
                            ((YouTubePlayerActivity) context).onBackPressed();
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }

    @Override
    public void onSimilarFeedsReceived(Response<FeedList> response)
    {
        // A reply after detach is ignored so hidden views are not touched.
        if (isAdded())
        {
            if (response.body() != null)
            {
                // A non-empty result replaces the held list and is shown. An empty list or a null
                // body hides the whole similar-feeds section.
                if (!response.body().objects.isEmpty())
                {
                    if (feedsProgressBar != null)
                    {
                        feedsProgressBar.setVisibility(View.GONE);
                    }
                    feeds.clear();
                    feeds.addAll(response.body().objects);
                    similarFeedsAdapter.notifyDataSetChanged();
                }
                else
                {
                    feedsProgressBar.setVisibility(View.GONE);
                    feedsLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                feedsProgressBar.setVisibility(View.GONE);
                feedsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSimilarFeedsFailed()
    {
        feedsProgressBar.setVisibility(View.GONE);
        feedsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSimilarFeedClick(FeedItem item)
    {
        if (getActivity() instanceof BaseMainActivity)
        {
            BaseMainActivity mainActivity = (BaseMainActivity) getActivity();
            // A news item opens NewsDetailFragment and a YouTube item opens YouTubeFragment. Every
            // other group type opens TVFragment.
            if (item.getGroup_type() == GroupType.NEWS)
            {
                NewsDetailFragment fragment = NewsDetailFragment.getInstance(item);
                // The tag joins the class name and item id, e.g. NewsDetailFragment with id 42
                // gives NewsDetailFragment42, so each item gets its own tag.
                String tag = fragment.getClass().getSimpleName() + item.getId();
                mainActivity.showFragment(fragment, tag);
            }
            else if (item.getGroup_type() == GroupType.YOUTUBE)
            {
                YouTubeFragment fragment = YouTubeFragment.getInstance(item);
                String tag = fragment.getClass().getSimpleName() + item.getId();
                mainActivity.showFragment(fragment, tag);
            }
            else
            {
                TVFragment fragment = TVFragment.getInstance(item);
                String tag = fragment.getClass().getSimpleName() + item.getId();
                mainActivity.showFragment(fragment, tag);
            }
        }
    }

    @Override
    public void onChosenTagClick(TagItem item)
    {
        FeedFragment fragment = FeedFragment.getInstance(item);
        if (getActivity() instanceof MainActivity)
        {
            String tag = fragment.getClass().getSimpleName() + item.getId();
            ((MainActivity) getActivity()).showFragment(fragment, tag);
        }
    }
}
