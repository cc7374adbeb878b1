/*
 * Shows one RSS article as rich text. onCreate reads the article from the arguments under
 * RssNewsFragment.RSS_ARTICLE, so the arguments must hold it before that call. onCreateView then
 * binds the views and renders the title and full text from HTML, fetching images through
 * PicassoImageGetter and making links tappable.
 */
package com.lordera.tv.fragments.rss;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.news.rss.RssArticle;
import com.lordera.tv.utils.PicassoImageGetter;

public class RssNewsDetailFragment extends BackHandledFragment {

    private RssArticle article;

    @BindView(R.id.news_title)
    TextView newsTitle;
    @BindView(R.id.fulltext)
    TextView fulltext;
    @BindView(R.id.scroll_view_news_detail)
    ScrollView scrollViewNews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serialized RssArticle under this key, because onCreateView
        // reads the article's fields without checking it.
        article = (RssArticle) getArguments().getSerializable(RssNewsFragment.RSS_ARTICLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_rss_news_detail, container, false);
        // The returned Unbinder is handed to setUnbinder so the bound views can be released later.
        setUnbinder(ButterKnife.bind(this, root));

        // A null title is shown as empty text instead of being parsed.
        newsTitle.setText(article.getArticleTitle() != null ? Html.fromHtml(article.getArticleTitle(), new PicassoImageGetter(newsTitle), null) : "");
        // LinkMovementMethod makes the anchors in the rendered HTML respond to taps.
        newsTitle.setMovementMethod(LinkMovementMethod.getInstance());

        fulltext.setText(Html.fromHtml(article.getFullText(), new PicassoImageGetter(fulltext), null));
        fulltext.setMovementMethod(LinkMovementMethod.getInstance());

        return root;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
