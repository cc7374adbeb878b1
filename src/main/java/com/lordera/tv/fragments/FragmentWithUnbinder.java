package com.lordera.tv.fragments;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

/**
 * Keeps the ButterKnife Unbinder of the fragment's views and releases the bindings when the view
 * is destroyed.
 */
public abstract class FragmentWithUnbinder extends Fragment {

    private Unbinder unbinder;

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
