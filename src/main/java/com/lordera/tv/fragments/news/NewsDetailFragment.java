/*
 * Shows one news item: its date, title, full HTML text, image slider, video previews, charity
 * block and a comments section, with like and share actions. onCreate reads either a serialized
 * FeedItem, or a news url with an optional id and tags, from the arguments. It reduces them to the
 * url passed to NewsDetailPresenter and starts the download. The presenter answers through the
 * NewsDetailedMVP.View methods (showNews, showImages, addVideoList, layout switches, progress),
 * and it is bound to this fragment from onResume to onPause. Liking calls RetrofitService
 * directly; on success it broadcasts the new favorite state, and a 401 answer opens a registration
 * dialog.
 */
package com.lordera.tv.fragments.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.activities.YouTubePlayerActivity;
import com.lordera.tv.adapters.NewsDetailVideoAdapter;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.fragments.ImgSliderFragment;
import com.lordera.tv.fragments.MultilingualFragment;
import com.lordera.tv.fragments.partnership.PartnershipFragment;
import com.lordera.tv.interfaces.mvp.NewsDetailedMVP;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.ItemId;
import com.lordera.tv.models.news.NewsDetail;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.presenters.NewsDetailPresenter;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.view.LoadingViewMaterial;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Отображение новости
 */
public class NewsDetailFragment extends MultilingualFragment implements NewsDetailedMVP.View,
        NewsDetailVideoAdapter.NewsVideoListener {

    /**
     * Argument key for the news url. getFragmentTag also reads it to build the tag.
     */
    public static final String NEWS_URL_KEY = "newsUrl";
    public static final String NEWS_ID = "newsId";
    /**
     * Argument key for a serialized FeedItem. When it is present, onCreate ignores the url, id and
     * tag arguments.
     */
    public static final String FEED_ITEM = "FEED_ITEM";
    @BindView(R.id.view_switcher)
    ViewSwitcher vSwitcher;
    @BindView(R.id.news_date)
    TextView newsDate;
    @BindView(R.id.news_description)
    TextView newsDescription;
    @BindView(R.id.fulltext)
    TextView fulltext;
    @BindView(R.id.fulltextWebView)
    WebView fulltextWebView;
    @BindView(R.id.image_slider)
    FrameLayout frameLayout;
    @BindView(R.id.layout_charity)
    LinearLayout layoutCharity;
    @BindView(R.id.text_view_charity)
    TextView charityText;
    @BindView(R.id.btnTakePart)
    Button btnTakePart;
    /**
     * Created in onCreate with the url worked out there, and bound to this view only between
     * onResume and onPause.
     */
    private NewsDetailedMVP.Presenter presenter;
    /**
     * Shared by every video list that addVideoList creates. This fragment is its click listener,
     * see onPreviewClick.
     */
    private NewsDetailVideoAdapter adapter;
    /**
     * Set only when the fragment is opened with a FeedItem. While it is null, no like or share
     * menu is inflated and the action bar keeps the generic news title.
     */
    private FeedItem feedItem;
    /**
     * Client from RetrofitFactory.getInstanceWithSessionId. Only the favorite add and delete calls
     * in onOptionsItemSelected use it.
     */
    private RetrofitService service;
    /**
     * Tags of the news item, handed to CommentsFragment. After onCreate it is never null, but it
     * may be empty.
     */
    private ArrayList<TagItem> tags;
    /**
     * Id used for the comments section. It is -1 when the fragment is opened by url without an id,
     * and showComments then adds nothing.
     */
    private int newsId;
    private boolean commensIsShown = false;

    @BindView(R.id.normal_layout)
    public NestedScrollView nestedScrollView;

    /**
     * Opens the news by url together with its id and tags, so the comments section is shown for
     * that id.
     */
    public static NewsDetailFragment getInstance(String url, int id, ArrayList<TagItem> tags) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_URL_KEY, url);
        args.putInt(NEWS_ID, id);
        args.putSerializable(CommentsFragment.FEED_TAGS, tags);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the news by url only. No id is stored, so onCreate reads newsId as -1 and no comments
     * are shown.
     */
    public static NewsDetailFragment getInstance(String url) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the news from a feed entry, which enables the like and share menu and uses the feed
     * title.
     */
    public static NewsDetailFragment getInstance(FeedItem feedItem) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(FEED_ITEM, feedItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tags = new ArrayList<>();
        // Stays empty when the fragment has no arguments.
        String url = "";
        if (getArguments() != null) {
            // Вариант показа, когда передан FeedItem
            if (getArguments().getSerializable(FEED_ITEM) != null) {
                feedItem = (FeedItem) getArguments().getSerializable(FEED_ITEM);
                // Requires at least one content entry. Only the last path segment of its url
                // reaches the presenter; for example, a url ending in "/news/item-42" gives
                // "item-42". String.split drops trailing empty strings, so a trailing slash still
                // yields the segment before it.
                String[] tokens = feedItem.getContents().get(0).url.split("/");
                url = tokens[tokens.length - 1];

                if (feedItem.getTags() != null) {
                    tags.addAll(feedItem.getTags());
                }
                newsId = feedItem.getId();
                // Вариант показа по ссылке на новость
            } else {
                url = getArguments().getString(NEWS_URL_KEY, "");
                // Falls back to -1 when no id was put in the arguments, as with the url-only
                // getInstance.
                newsId = getArguments().getInt(NEWS_ID, -1);
                // Unchecked cast of the serialized list. It is null when no tags were passed, and
                // then tags stays empty.
                ArrayList<TagItem> tempTags = (ArrayList<TagItem>) getArguments().getSerializable(CommentsFragment.FEED_TAGS);
                if (tempTags != null) {
                    tags.addAll(tempTags);
                }
            }
        }

        service = RetrofitFactory.getInstanceWithSessionId(getActivity()).create(RetrofitService.class);
        presenter = new NewsDetailPresenter(url);
        adapter = new NewsDetailVideoAdapter(this);
        // The download starts before any view exists. onResume later binds this fragment to the
        // presenter and calls tryToRecoverNews.
        presenter.downloadNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);

            // Fields marked with BindView are set only by this call, so the typeface, title and
            // comments steps must come after it.
            setUnbinder(ButterKnife.bind(this, view));
            if (feedItem == null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_news_title);
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(feedItem.getTitle());
            }
            setTypefaces();
            setBackNavigation(true);
            setHasOptionsMenu(true);
            // Runs each time the view is created, placing comments into the R.id.container child.
            showComments();

        return view;
    }

    /**
     * В комментариях (CommentsFragment.class) подставляем id и tags в которые входит новость
     */
    private void showComments() {
        commensIsShown = true;
        if (newsId != -1) {
            // replace, not add, so a recreated view swaps out the previous comments fragment in
            // the container. The back stack name joins the class name and the id; for example, id
            // 42 gives "CommentsFragment42".
            CommentsFragment commentsFragment = CommentsFragment.getInstance(newsId, true, tags);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            String fragmentTag = commentsFragment.getClass().getSimpleName();
            transaction.replace(R.id.container, commentsFragment, fragmentTag).addToBackStack(fragmentTag + newsId).commit();
        }
    }

    /**
     * LayoutManager без прокрутки для списка видео
     */
    public LinearLayoutManager getLayoutManager() {
        // Scrolling is disabled in both directions, so the outer NestedScrollView does all the
        // scrolling and the list only lays out its items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        return layoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Передаём в аналитику текущую страницу
        App.getInstance()
                .mFirebaseAnalytics
                .setCurrentScreen(getActivity(), "Экран просмотра новости", null);
        // Bound here and unbound in onPause, so each resume pairs with one pause. tryToRecoverNews
        // is called only after binding, so whatever it triggers goes to this view.
        presenter.bindView(this);
        presenter.tryToRecoverNews();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbindView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Без FeedItem отмечать новость в избранном нечем
        if (feedItem == null) {
            return;
        }
        inflater.inflate(R.menu.menu_like, menu);
        inflater.inflate(R.menu.menu_share, menu);
        // The icon shows the favorite state at the moment the menu is created; the like callbacks
        // change it afterwards.
        if (feedItem.isFavorite()) {
            menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like_active);
        } else {
            menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_news) {
            presenter.shareNews();
            return true;
        }
        // Other items go to the superclass. like_feed exists only when feedItem is set, because
        // the menu is inflated only then.
        if (id != R.id.like_feed) {
            return super.onOptionsItemSelected(item);
        }

        // Если новость не в favorites - добавляем
        if (!feedItem.isFavorite()) {
            // The flag and icon change only after a successful response. A failed request goes to
            // the empty onFailure and leaves both as they were.
            Call<Void> call = service.addItemToFavorite(new ItemId(feedItem.getId()));
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        feedItem.setIs_favorite(true);
                        item.setIcon(R.drawable.svg_like_active);
                        // The broadcast carries the feed id and the new favorite value for any
                        // receiver registered for this action.
                        Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                        // getActivity() returns null if the fragment was detached before the
                        // response arrived. The resulting exception is caught and printed, after
                        // the flag and icon are already updated.
                        try {
                            intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                            intent.putExtra("BROADCAST_LIKE_BOOLEAN", true);
                            getActivity().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only 401 gets a reaction; other error codes are ignored silently.
                        if (response.code() == 401) {
                            // Если пользователь не зарегистрирован - показываем диалоговое окно
                            showLoginDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
            // Если новость уже в favorites - удаляем
        } else {
            // Mirrors the add branch: deletes by id and, on success, sets the flag to false and
            // broadcasts false.
            Call<Void> call = service.deleteItemFromFavorite(feedItem.getId());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        feedItem.setIs_favorite(false);
                        item.setIcon(R.drawable.svg_like);
                        Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                        try {
                            intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                            intent.putExtra("BROADCAST_LIKE_BOOLEAN", false);
                            getActivity().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.code() == 401) {
                            // Если пользователь не зарегистрирован - показываем диалоговое окно
                            showLoginDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        }
        // like_feed is reported as handled at once, even though the request finishes later.
        return true;
    }

    /**
     * Показ диалогового окна авторизации
     */
    public void showLoginDialog() {
        // Network callbacks can arrive after the fragment is detached. Without a host,
        // getContext() would return null and the dialog could not be built.
        if (!isAdded()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getContext().getString(R.string.dlg_registration_title))
                .setMessage(getContext().getString(R.string.user_registration_text_motivator))
                .setPositiveButton(getContext().getString(R.string.btn_registration),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ProfileActivity opens only if no user profile is loaded at the
                                // moment of the click; otherwise the button just closes the
                                // dialog.
                                if (App.getInstance().getUserProfile() == null) {
                                    // Если кликнуть кнопку "Регистрация" - открываем ProfileActivity.class
                                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                                    getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }).setNegativeButton(getContext().getString(R.string.btn_later), null)
                .setCancelable(true).show();
    }

    /**
     * Кастомизируем шрифты
     */
    private void setTypefaces() {
        // Fonts come from fields on the App singleton; every text view bound for this screen
        // except the WebView gets one.
        newsDate.setTypeface(App.getInstance().fontRoboto);
        newsDescription.setTypeface(App.getInstance().fontRobotoSlab);
        fulltext.setTypeface(App.getInstance().fontRoboto);
        charityText.setTypeface(App.getInstance().fontRoboto);
        btnTakePart.setTypeface(App.getInstance().fontRobotoSlab);
    }

    @Override
    protected NavigationView getNavigationView() {
        // The drawer is looked up in the host activity's layout, not in this fragment's view.
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.news);
    }

    @Override
    protected Class getClassForRefresh() {
        return FeedFragment.class;
    }

    @Override
    public String getFragmentTag() {
        // The tag is the class string plus the url. For example, url "item-42" gives "class
        // com.lordera.tv.fragments.news.NewsDetailFragment_item-42". When opened with a FeedItem,
        // no url key exists, so the suffix is "0".
        if (getArguments() != null) {
            return getClass().toString() + "_" + getArguments().getString(NEWS_URL_KEY, "0");
        } else {
            // Without arguments the suffix comes from the presenter's url instead.
            return getClass().toString() + "_" + presenter.getNewsUrl();
        }
    }

    @Override
    public void showImages(List<String> urls) {
        ImgSliderFragment fragment = ImgSliderFragment.getInstance(urls);

        // getChildFragmentManager throws when the fragment is not attached, so a late presenter
        // callback only creates the slider fragment and commits nothing.
        if (isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.image_slider, fragment)
                    .commit();
        }
    }

    @Override
    public void showShareDialog(String title, String shareUrl) {
        ShareNewsDialogFragment shareNewsDialogFragment = ShareNewsDialogFragment.getInstance(
                title, shareUrl, this);

        // Shown through the activity's fragment manager under a fixed tag, with this fragment
        // passed to the dialog.
        shareNewsDialogFragment.show(getActivity().getSupportFragmentManager()
                .beginTransaction(), "SHARE_NEWS_DIALOG_TAG");
    }

    @Override
    public void addVideoList(List<String> links) {
        // Each call adds a new non-scrolling list to the image slider frame, alongside the slider
        // fragment placed there by showImages. All lists share one adapter, whose preview urls are
        // replaced on each call.
        RecyclerView videoListHolder = new RecyclerView(getActivity());
        videoListHolder.setLayoutManager(getLayoutManager());
        videoListHolder.setLayoutParams(
                new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        videoListHolder.setAdapter(adapter);
        adapter.setPreviewUrls(links);
        frameLayout.addView(videoListHolder);
    }

    @Override
    public void showNews(NewsDetail data) {
        // Null data is treated as a failed load: an error toast is shown and the screen is left
        // through the activity's back handling.
        if (data != null) {
            newsDate.setText(data.getDate());
            newsDescription.setText(data.getTitle());
            // The charity block is only ever made visible here, never hidden again.
            if (data.isCharity()) {
                // Включение блока с надписью о благотворительности для полезных новостей
                layoutCharity.setVisibility(View.VISIBLE);
            }
            // The full text is wrapped in a minimal HTML page with 1.5em paragraph line height.
            // The WebView shows it, and the plain fulltext view is hidden.
            String summary = "<html><style>P{line-height: 1.5em;}</style><body>" + data.getFullText()
                    + "</body></html>";
            fulltextWebView.loadData(summary, "text/html; charset=UTF-8", null);
            fulltext.setVisibility(View.GONE);
        } else {
            Toast.makeText(getActivity(), App.getInstance().getResources().getString(
                    R.string.error_msg), Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showNoInternetMessage() {
        showMessage(App.getInstance().getApplicationContext().getString(R.string.no_internet_screen_msg));
    }

    @Override
    public void showErrorMessage() {
        showMessage(App.getInstance().getApplicationContext().getString(R.string.error_msg));
    }

    /**
     * Переключение layout
     */
    public void switchLayoutTo(int layoutId) {
        // showNext moves to the next child rather than to layoutId. The id check stops a repeated
        // request for the current layout from flipping away from it.
        if (vSwitcher.getCurrentView().getId() != layoutId) {
            vSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            vSwitcher.showNext();
        }
    }

    private void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressBar() {
        // The loading indicator is shown and hidden through static calls on LoadingViewMaterial,
        // not through a view in this layout.
        LoadingViewMaterial.show(getContext());
    }

    @Override
    public void hideProgressBar() {
        LoadingViewMaterial.hide();
    }

    @Override
    public void closeView() {
        getActivity().onBackPressed();
    }

    @Override
    public void onPreviewClick(String videoUrl) {
        // Передаём ссылку на видео в YouTubePlayerActivity.class/TVActivity.class
        // для дальнейшего воспроизведения
        Intent intent;
        // Strings starting with "http" (which includes "https") go to TVActivity under its
        // NEWS_VIDEO_URL key. Any other string goes to YouTubePlayerActivity under "YOUTUBE_URL".
        if (videoUrl.startsWith("http")) {
            intent = new Intent(getActivity(), TVActivity.class);
            intent.putExtra(TVActivity.Companion.getNEWS_VIDEO_URL(), videoUrl);
        } else {
            intent = new Intent(getActivity(), YouTubePlayerActivity.class);
            intent.putExtra("YOUTUBE_URL", videoUrl);
        }
        startActivity(intent);
    }

    /**
     * Клик по кнопке участия - открываем PartnershipFragment.class
     */
    @OnClick(R.id.btnTakePart)
    public void takePart() {
        PartnershipFragment partnershipFragment = new PartnershipFragment();
        // The host must be a MainActivity; the cast throws for any other activity.
        MainActivity activity = (MainActivity) getActivity();
        activity.showFragment(partnershipFragment);
    }

    @Override
    protected void changeAmountOfNotifications() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void switchToNormalLayout() {
        // Both switch methods pass their layout's id to switchLayoutTo, which compares it with the
        // current child's id.
        switchLayoutTo(R.id.normal_layout);
    }

    @Override
    public void switchToNoInternetLayout() {
        switchLayoutTo(R.id.no_internet_layout);
    }
}
