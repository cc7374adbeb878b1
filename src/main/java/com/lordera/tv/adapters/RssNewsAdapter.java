package com.lordera.tv.adapters;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.fragments.rss.RssNewsDetailFragment;
import com.lordera.tv.fragments.rss.RssNewsDetailWebFragment;
import com.lordera.tv.fragments.rss.RssNewsFragment;
import com.lordera.tv.models.news.rss.RssArticle;
import com.lordera.tv.utils.PicassoImageGetter;

import java.util.List;

/**
 * Lists RSS articles by title and date. A tap opens either the text detail screen or the web
 * detail screen.
 */
public class RssNewsAdapter extends RecyclerView.Adapter<RssNewsAdapter.ViewHolder> {
    private List<RssArticle> mRssArticlesList;
    RssNewsFragment mFragment;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.preview_image) ImageView previewImage;
        @BindView(R.id.news_date) TextView newsDate;
        @BindView(R.id.news_title) TextView newsTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RssNewsAdapter(List<RssArticle> rssArticlesList, RssNewsFragment fragment) {
        mRssArticlesList = rssArticlesList;
        mFragment = fragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RssNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);

        final ViewHolder vh = new ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is resolved on each tap, not captured when the holder is created,
                // so reused holders open the right article.
                int position = vh.getAdapterPosition();
                RssArticle article = mRssArticlesList.get(position);

                Bundle bundle = new Bundle();
                // The whole article goes into the bundle, so RssArticle must stay Serializable.
                bundle.putSerializable("RSS_ARTICLE", article);

                // Articles without full text are shown in a web view
                if (article.getFullText() == null || article.getFullText().isEmpty()) {
                    RssNewsDetailWebFragment fragment = new RssNewsDetailWebFragment();
                    fragment.setArguments(bundle);
                    mFragment.getListener().showFragment(fragment);
                } else {
                    RssNewsDetailFragment fragment = new RssNewsDetailFragment();
                    fragment.setArguments(bundle);
                    mFragment.getListener().showFragment(fragment);
                }

            }
        });
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RssArticle curRssArticle = mRssArticlesList.get(position);
        holder.newsTitle.setText(getStringFromHtml(curRssArticle.getArticleTitle(), holder.newsTitle));
        holder.newsDate.setText(getDate(curRssArticle.getPublicationDate()));
    }

    /**
     * API 24 and above need the flags overload. FROM_HTML_MODE_LEGACY keeps the older parsing, so
     * titles look the same on every version.
     */
    @SuppressWarnings("deprecation")
    private Spanned getStringFromHtml(String html, TextView textView) {
        Spanned result;
        if (Build.VERSION.SDK_INT < 24) {
            // The image getter loads any img tags in the title into the given TextView.
            result = Html.fromHtml(html, new PicassoImageGetter(textView), null);
        } else {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new PicassoImageGetter(textView), null);
        }
        return result;
    }

    /**
     * Keeps the text before the first space: "A B" gives "A", and a value with no space comes back
     * whole.
     */
    private String getDate(String dateTime) {
        String[] parts = dateTime.split(" ");
        return parts[0];
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mRssArticlesList.size();
    }
}
