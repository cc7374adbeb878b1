/*
 * Shows the list of RSS channels fetched from the app's JSON endpoint in a vertical RecyclerView.
 * onCreate builds an empty list and the adapter that wraps it, then starts an asynchronous
 * Retrofit request. When a 200 response arrives, the list is refilled in place and the adapter is
 * notified, so the view built later in onCreateView shows whatever has loaded by then. The adapter
 * receives this fragment and can reach the hosting BaseMainActivity through getListener, which
 * onAttach sets.
 */
package com.lordera.tv.fragments.rss;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.adapters.RssLinksListAdapter;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.news.rss.RssLink;
import com.lordera.tv.models.news.rss.RssLinksList;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RssLinksListFragment extends BackHandledFragment {

    /**
     * Bundle key under which a channel link is passed on; RssNewsFragment reads it and splits it
     * into a base URL and a file name.
     */
    public static final String RSS_LINK = "RSS_LINK";

    private BaseMainActivity mHostingActivity;
    private RecyclerView mRecyclerView;
    private RssLinksListAdapter mAdapter;
    /**
     * Same instance that mAdapter holds; it is only cleared and refilled, never replaced, so the
     * adapter always sees the current items.
     */
    private List<RssLink> mRssLinksList;

    public RssLinksListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRssLinksList = new ArrayList<>();
        mAdapter = new RssLinksListAdapter(mRssLinksList, this);
        Retrofit retrofit = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT);
        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<RssLinksList> call = service.getRSSChannelsList();
        call.enqueue(new Callback<RssLinksList>() {
            @Override
            public void onResponse(Call<RssLinksList> call, Response<RssLinksList> response) {
                // Any status other than 200 is only logged, and the list keeps its previous
                // contents.
                if (response.code() != 200) {
                    Log.e("xxxx", "response code = " + response.code());
                } else {
                    mRssLinksList.clear();
                    mRssLinksList.addAll(response.body().getRssLinkList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<RssLinksList> call, Throwable t) {
                Log.e("xxxx", "oops");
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
        // Refreshes so that rows already loaded by the request are drawn in the new view.
        mRecyclerView.getAdapter().notifyDataSetChanged();

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to a host that is not a BaseMainActivity throws a ClassCastException
            // carrying the activity's toString text.
            mHostingActivity = (BaseMainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must extend from  OnRssLinkSelectedListener");
        }
    }

    public BaseMainActivity getListener() {
        return mHostingActivity;
    }

    @Override
    public boolean onBackPressed() {
        // Always false: this fragment takes no action of its own on back.
        return false;
    }
}
