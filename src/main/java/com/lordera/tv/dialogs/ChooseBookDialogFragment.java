/*
 * Shows a book picker as a dialog fragment whose body is a child ChooseBookDialogTabFragment.
 * newInstance stores the book group list in the arguments as a Serializable. onCreateView inflates
 * and binds the views, and onViewCreated sizes the container and adds the child fragment with a
 * copy of that list. show and dismiss log IllegalStateException instead of letting it escape when
 * a fragment transaction cannot run.
 */
package com.lordera.tv.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.bible.ChooseBookDialogTabFragment;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChooseBookDialogFragment extends DialogFragment {

    public static final String GROUP_LIST = "GROUP_LIST";

    @BindView(R.id.root_layout) LinearLayout rootLayout;
    @BindView(R.id.fragment_container) FrameLayout fragmentLayout;
    @BindView(R.id.tvChooseBookTitle) TextView tvChooseBookTitle;
    @BindView(R.id.tvCloseDialogTitle) TextView tvCloseDialogTitle;

    public static ChooseBookDialogFragment newInstance(List<BookGroupListItem> list) {
        ChooseBookDialogFragment fragment = new ChooseBookDialogFragment();
        Bundle args = new Bundle();
        // The cast needs a Serializable list such as an ArrayList; any other List implementation
        // throws ClassCastException here.
        args.putSerializable(GROUP_LIST, (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_book, container, false);
        ButterKnife.bind(this, view);
        initFontStyle();
        // Runs while the dialog exists but before its content is attached, which
        // requestWindowFeature needs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child area's size comes from App.halfWidthSize and App.halfHeightSize, so those
        // values must be set before the dialog is shown.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.halfWidthSize, App.halfHeightSize);
        fragmentLayout.setLayoutParams(params);
        // With no arguments or no stored list, the container is left empty and only the title row
        // appears.
        if (getArguments() != null && getArguments().getSerializable(GROUP_LIST) != null) {
            List<BookGroupListItem> list = new ArrayList<>();
            // The stored list is copied into a fresh ArrayList before it goes to the child
            // fragment.
            list.addAll((Collection<? extends BookGroupListItem>) getArguments().getSerializable(GROUP_LIST));
            ChooseBookDialogTabFragment fragment = ChooseBookDialogTabFragment.newInstance(list);
            // Allowing state loss lets the add go through after state has been saved, at the cost
            // that the child may be missing after a restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits the add directly and catches the IllegalStateException that commit throws once
        // the manager has saved its state. In that case the dialog is not shown and the exception
        // is only logged.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.d(getTag(), "Exception", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Catches the IllegalStateException that dismissing can throw after state has been
            // saved, so a late close tap only logs.
            super.dismiss();
        } catch (IllegalStateException e) {
            Log.d(getTag(), "Exception", e);
        }
    }

    private void initFontStyle() {
        tvChooseBookTitle.setTypeface(App.getInstance().fontRoboto);
        tvCloseDialogTitle.setTypeface(App.getInstance().fontRoboto);
    }

    @OnClick(R.id.tvCloseDialogTitle)
    public void closeDialog() {
        dismiss();
    }

}
