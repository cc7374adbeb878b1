/*
 * Entry screen for choosing how to authenticate. The manual sign-in, login and sign-up buttons
 * each ask the host BaseMainActivity to show the matching fragment, and skip hands off to the
 * activity's back handling. As a login listener, a success stores the returned user profile in App
 * and finishes the host activity with RESULT_OK. A failure does nothing. Views must be bound
 * before setTypefaces runs, because it styles the bound fields.
 */
package com.lordera.tv.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.fragments.BackHandledFragment;

import java.util.List;

import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.utils.Authorization;

public class AuthorisationMainFragment extends BackHandledFragment implements Authorization.OnLoggedInListener{

    @BindView(R.id.tvChanelNameTitle) TextView tvChanelNameTitle;
    @BindView(R.id.tvChanelNameSubtitle) TextView tvChanelNameSubtitle;
    @BindView(R.id.tvSubtitle) TextView tvSubtitle;
    @BindView(R.id.btnSignInManual) Button btnSignInManual;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.btnSignUp) Button btnSignUp;
    @BindView(R.id.btnSkip) Button btnSkip;

    private Authorization auth;

    /**
     * The host activity must be a BaseMainActivity, or this cast throws a ClassCastException.
     */
    @OnClick(R.id.btnSignInManual)
    public void onSignInManualBtnPressed() {
        ((BaseMainActivity)getActivity()).showFragment(new SignInManualFragment());
    }

    @OnClick(R.id.btnLogin)
    public void onLoginBtnPressed() {
        ((BaseMainActivity)getActivity()).showFragment(new UserLoginFragment());
    }

    @OnClick(R.id.btnSignUp)
    public void onSignUpBtnPressed() {
        ((BaseMainActivity)getActivity()).showFragment(new UserRegistrationFragment());
    }

    @OnClick(R.id.btnSkip)
    public void onSkipBtnPressed() {
        // Skipping behaves exactly like pressing back in the host activity.
        getActivity().onBackPressed();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_authorisation_main, container, false);
        // Must come before setTypefaces, which dereferences the bound views.
        setUnbinder(ButterKnife.bind(this, view));

        setTypefaces();
        // A new Authorization is built on each view creation, using the fragment's context.
        auth = new Authorization(getContext());

        return view;
    }

    private void setTypefaces(){
        tvChanelNameTitle.setTypeface(App.getInstance().fontRoboto);
        tvChanelNameSubtitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvSubtitle.setTypeface(App.getInstance().fontRoboto);
        btnSignInManual.setTypeface(App.getInstance().fontRobotoSlab);
        btnLogin.setTypeface(App.getInstance().fontRobotoSlab);
        btnSignUp.setTypeface(App.getInstance().fontRobotoSlab);
        btnSkip.setTypeface(App.getInstance().fontRobotoSlab);
    }

    @Override
    public void onLoginSuccess(UserProfileResponse userProfileResponse) {
        // The profile is saved before the activity finishes, so a caller handling RESULT_OK can
        // already read it from App.
        App.getInstance().setUserProfile(userProfileResponse.getUserProfile());
        Intent returnIntent = new Intent();
        // If the fragment is detached when the callback arrives, the profile is still saved, but
        // no result is set and nothing finishes.
        if(getActivity() != null){
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginFailure(List<Integer> errorCodes) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
