package com.lordera.tv.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.billing.Purchase;
import com.lordera.tv.fragments.partnership.PartnershipFragment;

/**
 * Shows the partnership screen on its own, with a toolbar and billing, for screens outside
 * MainActivity such as TVActivity.
 */
public class SingleFragmentActivity extends BaseBillingActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a recreation the fragment manager has restored the screen already.
        if (savedInstanceState == null) {
            showFirstFragment(new PartnershipFragment());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getContainerView() {
        return findViewById(R.id.vContainer);
    }

    @Override
    protected int getContainerID() {
        return R.id.vContainer;
    }

    /**
     * Bought bonuses change the partner's total, so the shown partnership info is read again.
     */
    @Override
    public void onBonusesBought(Purchase purchase) {
        PartnershipFragment fragment = (PartnershipFragment) getSupportFragmentManager()
                .findFragmentByTag(PartnershipFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible()) {
            fragment.resetPartnerInfo();
        }
    }
}
