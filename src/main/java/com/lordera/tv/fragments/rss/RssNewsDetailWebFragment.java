/*
 * Shows an RSS article's original page in a WebView. onCreate reads the article from the arguments
 * under RssNewsFragment.RSS_ARTICLE. onCreateView then binds the WebView, enables JavaScript,
 * installs MyWebViewClient and loads the article's link.
 */
package com.lordera.tv.fragments.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.news.rss.RssArticle;

public class RssNewsDetailWebFragment extends BackHandledFragment {

    private RssArticle article;

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = (RssArticle) getArguments().getSerializable(RssNewsFragment.RSS_ARTICLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_news_detail_web, container, false);
        setUnbinder(ButterKnife.bind(this, root));
        // JavaScript is switched on before loading so that scripts on the article page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(article.getLink());
        return root;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Links followed from the page are loaded into the same WebView that showed them.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
