/*
 * ButterKnife binding for BaseViewPagerFragment. It finds the required pager and tab layout and
 * assigns them to the fragment, and unbind clears both.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.CustomTabLayout;

public class BaseViewPagerFragment_ViewBinding implements Unbinder {
    private BaseViewPagerFragment target;

    public BaseViewPagerFragment_ViewBinding(BaseViewPagerFragment target, View source) {
        this.target = target;

        target.vpPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vpPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabLayout'", CustomTabLayout.class);
    }

    @Override
    public void unbind() {
        BaseViewPagerFragment target = this.target;
        // A second unbind throws, because the target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPager = null;
        target.tabLayout = null;
    }
}
