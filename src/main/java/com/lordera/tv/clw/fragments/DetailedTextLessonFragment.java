/*
 * Shows one text lesson: a title TextView and an HTML body in a WebView, or a no-internet layout
 * when App reports offline. One of two newInstance factories builds it. The feed-id factory makes
 * onCreateView ask ContentHelper for the lesson and wait for onContentReceived or
 * onContentReceiveFail. The ContentModel factory has the lesson rendered straight away.
 * onCreateView shows a loading overlay and reads a resize script from assets before either path
 * runs, and setLessonData runs that script once the page finishes and then hides the overlay. A
 * failed or wrongly typed response sends the activity back to its first fragment.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DetailedTextLessonFragment extends BaseAudioPlayerFragment implements ContentHelper.SingleContentReceiver {

    /**
     * Bundle key for a whole ContentModel, written only by the second newInstance factory.
     */
    private static final String LESSON_DETAILS = "LESSON_DETAILS";
    /**
     * Bundle key for a lesson id; onCreateView checks it before LESSON_DETAILS, so an id wins if
     * both keys are present.
     */
    public static final String TEXT_FEED_ID = "TEXT_FEED_ID";
    /**
     * Set only on the model path in onCreateView; on the id path the lesson arrives as the
     * onContentReceived argument and this field is not written.
     */
    private ContentModel textLessonDetails;

    /**
     * These three views are assigned by ButterKnife.bind in onCreateView and set back to null by
     * the binding's unbind.
     */
    @BindView(R.id.detail_text_lesson_title) TextView title;
    @BindView(R.id.text_lesson_body) WebView wv;
    @BindView(R.id.no_internet_layout) View noInternetLayout;

    /**
     * Holds the asset script that setLessonData runs after each page load; loadScriptFromAssets
     * returns null when reading fails, which replaces this empty default.
     */
    private String js = "";

    /**
     * The Integer is stored as a Serializable and unboxed to an int in onCreateView.
     */
    public static DetailedTextLessonFragment newInstance(Integer textLessonFeedId) {
        DetailedTextLessonFragment detailedTextLessonFragment = new DetailedTextLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEXT_FEED_ID, textLessonFeedId);
        detailedTextLessonFragment.setArguments(bundle);
        return detailedTextLessonFragment;
    }

    /**
     * The model goes into the Bundle through putSerializable, so ContentModel must be
     * Serializable.
     */
    public static DetailedTextLessonFragment newInstance(ContentModel textLessonDetails) {
        DetailedTextLessonFragment detailedTextLessonFragment = new DetailedTextLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LESSON_DETAILS, textLessonDetails);
        detailedTextLessonFragment.setArguments(bundle);
        return detailedTextLessonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_text_lesson, container, false);
        // Binds the annotated fields to rootView and keeps the Unbinder so the bindings can be
        // cleared later.
        unbinder = ButterKnife.bind(this, rootView);

        // The overlay is hidden later by setLessonData, either when the page finishes or in its
        // offline branch, or by onContentReceiveFail.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));

        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getFab().hide();
        // The script is read synchronously here, so it is already in js when the page-finished
        // callback in setLessonData runs.
        js = loadScriptFromAssets(getActivity(), "js/js_resize_image.txt");
        setTitle(getString(R.string.title_text_lesson));
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        initFontStyles();
        if (getArguments() != null) {
            // The id path is asynchronous: this fragment is passed as the receiver, and rendering
            // waits for onContentReceived.
            if (getArguments().getSerializable(TEXT_FEED_ID) != null) {
                int textLessonId = (Integer) getArguments().getSerializable(TEXT_FEED_ID);
                ContentHelper.getInstance().getContentById(textLessonId, this);
            } else if (getArguments().getSerializable(LESSON_DETAILS) != null) {
                textLessonDetails = (ContentModel) getArguments().getSerializable(LESSON_DETAILS);
                if (textLessonDetails != null) {
                    // The model path renders inside onCreateView, which works because the views
                    // were bound above.
                    setLessonData(textLessonDetails);
                } else {
                    Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }
        }
        return rootView;
    }

    /**
     * Sets the title, then renders the body only if App reports online, otherwise shows the
     * offline layout. Example: mobile body "" and body "<p>a&nbsp;b</p>" selects body, which
     * becomes "<p>a b</p>" before loading.
     */
    private void setLessonData(ContentModel contentModel) {
        title.setText(contentModel.getTitle());
        if (App.getInstance().isOnline()) {
            noInternetLayout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            wv.setVisibility(View.VISIBLE);
            WebSettings webSettings = wv.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            // The mobile body is used when it is non-null and non-empty; otherwise the plain body
            // is used.
            String body = (contentModel.getMobileBody() != null && !contentModel.getMobileBody().isEmpty()) ?
                    contentModel.getMobileBody() :
                    contentModel.getBody();
            // Non-breaking space entities become plain spaces before the HTML reaches the WebView.
            body = body.replace("&nbsp;", " ");
            // The client is set before loadDataWithBaseURL so that its onPageFinished fires for
            // this load.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, String url) {
                    super.onPageFinished(view, url);
                    // evaluateJavascript exists from KitKat (API 19) on; older versions pass the
                    // script string to loadUrl instead.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        wv.evaluateJavascript(js, null);
                    } else {
                        wv.loadUrl(js);
                    }
                    // Hiding the overlay here keeps it over the WebView until the page and script
                    // have run.
                    LoadingViewMaterial.hide();
                }
            });
            // Loading with a base URL lets relative references in the body resolve against it; the
            // utf-8 encoding matches the default set above.
            wv.loadDataWithBaseURL("http://lessons.example/", body, "text/html", "utf-8", null);
        } else {
            // No page load follows in this branch, so the overlay is hidden at once.
            title.setVisibility(View.GONE);
            wv.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            LoadingViewMaterial.hide();
        }
    }

    private void initFontStyles() {
        title.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * Callback for the id path. Nothing happens once the fragment is detached, because the request
     * can finish after the user has left. Content of any type other than TYPE_TEXT_LESSON is
     * handled as a failure.
     */
    @Override
    public void onContentReceived(ContentModel response) {
        if (getActivity() != null && isAdded()) {
            if (response.getType() == ContentType.TYPE_TEXT_LESSON) {
                setLessonData(response);
            } else {
                onContentReceiveFail();
            }
        }
    }

    @Override
    public void onContentReceiveFail() {
        // Same attached check as onContentReceived; on failure the overlay is removed and the
        // activity shows MainFragment.
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            ((MainActivityClw) getActivity()).showFirstFragment(MainFragment.getInstance());
        }
    }

    /**
     * Reads a text asset line by line and joins the lines with '\n' and no trailing newline, so
     * lines "a" and "b" give "a\nb". An empty asset gives "". Returns null when opening or reading
     * throws IOException.
     */
    private String loadScriptFromAssets(Context context, String path) {
        StringBuilder buf = new StringBuilder();
        InputStream json;
        BufferedReader in = null;
        try {
            json = context.getAssets().open(path);
            in = new BufferedReader(new InputStreamReader(json));
            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                // isFirst places the separator between lines only, never before the first line.
                if (isFirst) isFirst = false;
                else buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
        } finally {
            // Runs after success and failure alike; closing the BufferedReader also closes the
            // asset stream it wraps, and errors on close are ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        return null;
    }
}
