/*
 * Lists all of the user's feedback tickets in a RecyclerView. When the view is created it sets up
 * the adapter, shows a loading view and asks RetrofitHelper for the tickets; onFeedBackReceived
 * then fills the list and hides the loading view.
 */
package com.lordera.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.adapters.FeedBackAdapter;
import com.lordera.tv.utils.RetrofitHelper;
import com.lordera.tv.view.LoadingViewMaterial;

import java.util.ArrayList;
import java.util.List;

import ua.brirabex.authlib.models.FeedBack;

public class AllFeedBacksFragment extends BackHandledFragment implements RetrofitHelper.FeedBackReceiver {

    private FeedBackAdapter adapter;
    /**
     * The fragment's own copy of the received tickets, which the adapter is given.
     */
    private List<FeedBack> feedBacks;

    @BindView(R.id.all_tickets_recyclerView)
    RecyclerView recyclerView;

    public static AllFeedBacksFragment newInstance() {
        return new AllFeedBacksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_tickets, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        ((BaseMainActivity) getActivity()).getSupportActionBar().setTitle(R.string.all_tickets_title);

        adapter = new FeedBackAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize( true );
        recyclerView.setAdapter(adapter);

        // Created before the request so the callback always has a list to clear.
        feedBacks = new ArrayList<>();
        // The loading view stays up until onFeedBackReceived hides it.
        LoadingViewMaterial.show(getActivity());
        RetrofitHelper.getInstance(getActivity()).getAllFeedBacks(this);

        return view;
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    /**
     * Every back press returns true.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onFeedBackReceived(List<FeedBack> feedBacks) {
        // The received items are copied into the fragment's own list, replacing earlier ones,
        // before the adapter is given that list.
        this.feedBacks.clear();
        this.feedBacks.addAll(feedBacks);
        adapter.setFeedBacksList(this.feedBacks);
        LoadingViewMaterial.hide();
    }
}
