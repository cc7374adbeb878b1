/*
 * Hosts a single child fragment in its container that shows either the participant's info or a
 * registration-code entry form. onCreate reads the participant info from the offline cache and
 * picks the child, and onCreateView puts that child into the container with a replace transaction.
 * The public show methods swap in a new child the same way; the switch to participant info hides
 * the soft keyboard first.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.welrivia.player.ui.BackHandledFragment;

public class TicketTabFragment extends BackHandledFragment {

    public static final int ENTER_REG_ID = 164;
    public static final String OPEN_TICKET = "OPEN_TICKET";
    private ParticipantInfo participantInfo;
    private Fragment currentChildFragment;
    private InputMethodManager mInputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here, where getActivity is already attached; used later to hide the keyboard.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read once per instance, so a later change to the cached participant affects the choice
        // only when the fragment is created again.
        participantInfo = Offline.Participant.load();
        currentChildFragment = getCorrectFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_container, container, false);
        unbinder = ButterKnife.bind(this, view);

        ((MainActivityClw) getActivity()).showBackButton(false);
        ((MainActivityClw) getActivity()).getSupportActionBar().setTitle(R.string.title_ticket);
        // The child chosen in onCreate is kept across view recreation and placed into the new
        // container.
        if (currentChildFragment != null) {
            showCurrentFragment();
        } else {
            currentChildFragment = getCorrectFrag();
            showCurrentFragment();
        }

        return view;
    }

    // Registered participants see their info, others are asked for a registration code
    private Fragment getCorrectFrag() {
        return participantInfo != null ? new ParticipantInfoTabFragment() : new EnterRegCodeTabFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showCurrentFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever child is in the container before adding the new one.
        transaction.replace(R.id.container, currentChildFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    public void showEnterRegCodeFragment() {
        currentChildFragment = new EnterRegCodeTabFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentChildFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    public void showParticipantInfoFragment() {
        // Hides the soft keyboard for the focused view, if there is one, before the child is
        // replaced.
        if (mInputMethodManager.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        currentChildFragment = new ParticipantInfoTabFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentChildFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
