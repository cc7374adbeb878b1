/*
 * Shows a text lesson in a WebView, taking either a full ContentModel or only a content id from
 * the arguments. With an id, the content is fetched through ContentHelper and shown only if its
 * type is university text; otherwise the user is sent to the main fragment. setLessonData prefers
 * the mobile body, loads the HTML into the WebView and, when the page finishes, runs a script read
 * from assets in onCreateView. When offline, a no-internet layout replaces the title and web view.
 * A loading indicator shown at creation is hidden when the page finishes, when offline, or on
 * failure.
 */
package com.lordera.tv.university.fragments;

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
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.lordera.tv.university.utils.ContentType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DetailedTextLessonFragment extends BaseAudioPlayerFragment implements ContentHelper.SingleContentReceiver {

    /**
     * Bundle key for a full ContentModel passed by the first newInstance.
     */
    private static final String LESSON_DETAILS = "LESSON_DETAILS";
    /**
     * Bundle key for a bare content id; onCreateView checks it before LESSON_DETAILS, so an id
     * wins if both are present.
     */
    public static final String TEXT_FEED_ID = "TEXT_FEED_ID";

    @BindView(R.id.detail_text_lesson_title)
    TextView title;

    @BindView(R.id.text_lesson_body)
    WebView wv;

    @BindView(R.id.no_internet_layout)
    View noInternetLayout;

    private ContentModel textLessonDetails;

    /**
     * Replaced in onCreateView by the asset script; becomes null if reading the asset fails.
     */
    private String js = "";

    public DetailedTextLessonFragment() {

    }

    public static DetailedTextLessonFragment newInstance(ContentModel contentModel) {
        DetailedTextLessonFragment fragment = new DetailedTextLessonFragment();
        Bundle args = new Bundle();
        args.putSerializable(LESSON_DETAILS, contentModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Id-only factory: the lesson itself is fetched after the view is created.
     */
    public static DetailedTextLessonFragment newInstance(Integer textFeedId) {
        DetailedTextLessonFragment fragment = new DetailedTextLessonFragment();
        Bundle args = new Bundle();
        args.putSerializable(TEXT_FEED_ID, textFeedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_text_lesson, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Hidden again in onPageFinished, in the offline branch of setLessonData and in
        // onContentReceiveFail.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
        ((MainActivityUniversity) getActivity()).showBackButton(true);
        // Loaded before any content is set, because setLessonData may run below in this same call
        // and its page callback uses js.
        js = loadScriptFromAssets(getActivity(), "js/js_resize_image.txt");
        setTitle(getString(R.string.title_text_lesson));
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        initFontStyles();

        if (getArguments() != null) {
            if (getArguments().getSerializable(TEXT_FEED_ID) != null) {
                int contentId = (Integer) getArguments().getSerializable(TEXT_FEED_ID);
                ContentHelper.getInstance().getContentById(contentId, this);
            } else if (getArguments().getSerializable(LESSON_DETAILS) != null) {
                textLessonDetails = (ContentModel) getArguments().getSerializable(LESSON_DETAILS);
                if (textLessonDetails != null) {
                    setLessonData(textLessonDetails);
                } else {
                    Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }
        }
        return rootView;
    }

    private void setLessonData(ContentModel textDetails) {
        title.setText(textDetails.getTitle());
        // Connectivity is checked once, when the data is set; the offline branch does not retry.
        if (App.getInstance().isOnline()) {
            noInternetLayout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            wv.setVisibility(View.VISIBLE);

            WebSettings settings = wv.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            // JavaScript must be on for the script run in onPageFinished.
            settings.setJavaScriptEnabled(true);

            // replace non-breaking space entities in the html
            String html = textDetails.getMobileBody() == null || textDetails.getMobileBody().isEmpty() ? textDetails.getBody() :
                    textDetails.getMobileBody();
            // The mobile body is used unless it is null or empty. Each &nbsp; becomes a plain
            // space so the text can wrap there.
            html = html.replace("&nbsp;", " ");
            // The client is set before loading, so onPageFinished fires for this HTML.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // From KitKat on, evaluateJavascript runs the script directly; older versions
                    // hand it to loadUrl instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        wv.evaluateJavascript(js, null);
                    } else {
                        wv.loadUrl(js);
                    }
                    LoadingViewMaterial.hide();
                }
            });
            // A fixed base URL lets relative links and image paths inside the body resolve; no
            // history URL is kept.
            wv.loadDataWithBaseURL("http://university.example/", html, "text/html", "utf-8", null);
        } else {
            title.setVisibility(View.GONE);
            wv.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            LoadingViewMaterial.hide();
        }
    }

    private void initFontStyles() {
        title.setTypeface(App.getInstance().fontHelveticaBold);
    }

    @Override
    public void onContentReceived(ContentModel contentModel) {
        // The answer can come after the fragment has left its activity; then the UI work is
        // skipped.
        if (getActivity() != null && isAdded()) {
            // content received. check if is lesson
            if (contentModel.getType() == ContentType.TYPE_UNIVERSITY_TEXT) {
                setLessonData(contentModel);
            } else
                onContentReceiveFail();
        }
    }

    @Override
    public void onContentReceiveFail() {
        // Same detach guard as onContentReceived, since this also runs from that method.
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            ((MainActivityUniversity) getActivity()).showFirstFragment(MainFragment.getInstance());
        }
    }

    /**
     * Reads an asset line by line and joins the lines with '\n' and no trailing newline: lines "a"
     * and "b" give "a\nb", an empty file gives "". Any IOException returns null. The reader uses
     * the platform default charset and is closed in finally, ignoring close errors.
     */
    private String loadScriptFromAssets(Context context, String fileName) {
        String result = null;
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream stream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            String str;
            boolean isFirst = true;
            while ((str = reader.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            result = buf.toString();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
