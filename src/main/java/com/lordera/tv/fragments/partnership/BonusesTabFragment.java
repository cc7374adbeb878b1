/*
 * Shows the partnership screen: a 3-column grid of bonus items bought through billing, plus the
 * user's bonus totals with a rank badge. onCreateView binds the views, sets the action bar title
 * and builds the grid. The rank block is filled in onResume and again whenever resetPartnerInfo is
 * called, and each time it reads the profile cached on App afresh. With no cached profile, the
 * rank image, rank title and bonus line are hidden.
 */
package com.lordera.tv.fragments.partnership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.adapters.partnership.BonusAdapter;
import com.lordera.tv.billing.BonusConstants;
import com.lordera.tv.fragments.BackHandledFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import ua.brirabex.authlib.models.UserProfile;

public class BonusesTabFragment extends BackHandledFragment {

    /**
     * Rebuilt on every view creation from the bonus key list; constructing it casts the host
     * activity to BaseBillingActivity, so the tab only works inside such an activity.
     */
    BonusAdapter adapter;

    @BindView(R.id.screen_title) TextView screenTitle;
    @BindView(R.id.ivPartnerRankImg) ImageView partnerRankImg;
    @BindView(R.id.partner_rank_title) TextView partnerRankTitle;
    @BindView(R.id.partner_bonuses_title) TextView partnerBonusesTitle;
    @BindView(R.id.buy_bonuses_title) TextView buyBonusesTitle;
    @BindView(R.id.rvBonusList) RecyclerView rvBonusList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partnership, container, false);
        // Views must be bound before the title, grid and typeface setup below touch them.
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_partnership_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        setUpRecyclerView();
        setTypefaces();
        return view;
    }

    private void setUpRecyclerView() {
        List<String> keysList = BonusConstants.getKeysList();
        adapter = new BonusAdapter((BaseBillingActivity) getActivity(), keysList);
        // Scrolling is turned off on both axes, so the grid does not scroll by itself and lays
        // every key out in rows of three; for example, 7 keys give 3 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvBonusList.setLayoutManager(gridLayoutManager);
        rvBonusList.setAdapter(adapter);
        rvBonusList.setHasFixedSize(true);
    }

    private void setTypefaces() {
        screenTitle.setTypeface(App.getInstance().fontRoboto);
        partnerRankTitle.setTypeface(App.getInstance().fontRoboto);
        partnerBonusesTitle.setTypeface(App.getInstance().fontRoboto);
        buyBonusesTitle.setTypeface(App.getInstance().fontRobotoSlab);
    }

    /**
     * Rank comes only from the total bonus count: 0 gives the no-rank text with the image hidden,
     * 1–99 general, 100–499 bronze, 500–999 silver, and 1000 or more gold. For example, a total of
     * 250 loads the bronze medal; the available count only appears in the bonus line.
     */
    private void showUserRank() {
        if(isInLayout()){
            return;
        }
        if (App.getInstance().getUserProfile() != null) {
            UserProfile userProfile = App.getInstance().getUserProfile();
            int totalBonus = userProfile.getBonusTotal();
            int availableBonus = userProfile.getBonusAvailable();
            partnerBonusesTitle.setVisibility(View.VISIBLE);
            // The bonus line is formatted with the total first and the available count second.
            partnerBonusesTitle.setText(App.getInstance().getApplicationContext().getString(R.string.bonuses_amount, totalBonus, availableBonus));
            partnerRankTitle.setVisibility(View.VISIBLE);
            if (totalBonus == 0) {
                partnerRankImg.setVisibility(View.GONE);
                partnerRankTitle.setText(App.getInstance().getApplicationContext().getString(R.string.no_partner_rank));
            } else {
                partnerRankImg.setVisibility(View.VISIBLE);
                if (totalBonus > 0 && totalBonus <= 99) {
                    Picasso.get().load(R.drawable.certificate).into(partnerRankImg);
                    partnerRankTitle.setText(App.getInstance().getApplicationContext().getString(R.string.partner_rank, getString(R.string.general_partner)));
                } else if (totalBonus >= 100 && totalBonus <= 499) {
                    Picasso.get().load(R.drawable.medal_bronze).into(partnerRankImg);
                    partnerRankTitle.setText(App.getInstance().getApplicationContext().getString(R.string.partner_rank, getString(R.string.bronze_partner)));
                } else if (totalBonus >= 500 && totalBonus <= 999) {
                    Picasso.get().load(R.drawable.medal_silver).into(partnerRankImg);
                    partnerRankTitle.setText(App.getInstance().getApplicationContext().getString(R.string.partner_rank, getString(R.string.silver_partner)));
                } else if (totalBonus >= 1000) {
                    Picasso.get().load(R.drawable.medal_gold).into(partnerRankImg);
                    partnerRankTitle.setText(App.getInstance().getApplicationContext().getString(R.string.partner_rank, getString(R.string.golden_partner)));
                }
            }
        } else {
            partnerRankImg.setVisibility(View.GONE);
            partnerRankTitle.setVisibility(View.GONE);
            partnerBonusesTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point for refreshing the rank block after the cached profile changes, without
     * waiting for onResume.
     */
    public void resetPartnerInfo() {
        showUserRank();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that bonus changes made elsewhere, such as after a
        // purchase, show when the tab returns.
        showUserRank();
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back presses unhandled by this tab.
        return false;
    }
}
