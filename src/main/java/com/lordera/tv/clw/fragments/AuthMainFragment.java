package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.view.CustomTabLayout;
import com.welrivia.player.ui.BackHandledFragment;

/**
 * Sign-in screen of AuthActivity: tabs for login and registration. The password reset opens from
 * the login page.
 */
public class AuthMainFragment extends BackHandledFragment {

    @BindView(R.id.vpPager)
    ViewPager vpPager;
    @BindView(R.id.tablayout)
    CustomTabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The pages belong to this fragment, so the child fragment manager holds them.
        vpPager.setAdapter(new AuthPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(vpPager);
        return view;
    }

    private class AuthPagerAdapter extends FragmentPagerAdapter {

        AuthPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new LoginFragment() : new RegistrationFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.title_login : R.string.title_registration);
        }
    }
}
