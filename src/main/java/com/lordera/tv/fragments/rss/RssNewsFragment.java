/*
 * Lists the articles of one RSS feed. The feed URL comes from the arguments under
 * RssLinksListFragment.RSS_LINK. onCreate splits it at its last slash into a base URL for an XML
 * Retrofit instance and a file name for the request, then fetches the feed asynchronously. A 200
 * response replaces the contents of the list the adapter shares, while a network failure logs the
 * error and shows a toast. onCreateView attaches that adapter to a RecyclerView, and the adapter
 * reaches the host activity through getListener.
 */
package com.lordera.tv.fragments.rss;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.adapters.RssNewsAdapter;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.news.rss.Rss;
import com.lordera.tv.models.news.rss.RssArticle;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceRSS;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RssNewsFragment extends BackHandledFragment {
    /**
     * Bundle key for the chosen article; both detail fragments read their RssArticle from it.
     */
    public static final String RSS_ARTICLE = "RSS_ARTICLE";

    private BaseMainActivity mHostingActivity;

    private RecyclerView mRecyclerView;
    private RssNewsAdapter mAdapter;

    private List<RssArticle> mArticlesList;

    public RssNewsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to any host other than a BaseMainActivity throws a ClassCastException.
            mHostingActivity = (BaseMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRssArticleSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticlesList = new ArrayList<>();
        mAdapter = new RssNewsAdapter(mArticlesList, this);

        Bundle bundle = getArguments();

        // The RSS_LINK argument must be present. For example, "a/b/feed.xml" gives i = 3, a base
        // URL of "a/b/" and a file name of "feed.xml"; a link with no slash gives i = -1, an empty
        // base URL and the whole string as the file name.
        int i = bundle.getString(RssLinksListFragment.RSS_LINK).lastIndexOf("/");
        String baseUrl = bundle.getString(RssLinksListFragment.RSS_LINK).substring(0, i + 1);
        String fileName = bundle.getString(RssLinksListFragment.RSS_LINK).substring(i + 1);

        // The base URL keeps its trailing slash, which Retrofit requires of base URLs.
        Retrofit retrofit = RetrofitFactory.getInstanceXML(baseUrl);
        RetrofitServiceRSS service = retrofit.create(RetrofitServiceRSS.class);
        Call<Rss> call = service.getNewsListXML(fileName);

        call.enqueue(new Callback<Rss>() {
            @Override
            public void onResponse(Call<Rss> call, Response<Rss> response) {
                // Non-200 responses are logged and leave the current list untouched.
                if (response.code() != 200) {
                    Log.e("xxxx", "response code = " + response.code());
                    return;
                }
                mArticlesList.clear();
                // Clearing and refilling the same list object keeps the adapter's reference to it
                // valid.
                mArticlesList.addAll(response.body().getRssChannel().getRssArticles());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Rss> call, Throwable t) {
                Log.e("xxxx", "failed to load feed", t);
                // The fragment may already be detached when this callback runs; in that case the
                // toast is skipped.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rss_news, container, false);
        mRecyclerView = root.findViewById(R.id.rss_channels_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getAdapter().notifyDataSetChanged();

        return root;
    }

    public BaseMainActivity getListener() {
        return mHostingActivity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
