/*
 * Runs the login screen, which offers email and password login as well as Google or Facebook
 * sign-in; every path ends in the Authorization helper with this fragment as OnLoggedInListener.
 * Email and password go straight to auth.login after validation and a connectivity check. Each
 * social path gets a provider credential, signs in to Firebase with it, fetches a fresh Firebase
 * ID token and hands that to auth.socialLogin. Google results come back through onActivityResult,
 * and Facebook results through callbackManager and the registered FacebookCallback. One shared
 * ProgressDialog is shown while a social flow runs.
 */
package com.lordera.tv.fragments.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.utils.ValidationUtils;

import java.util.List;

import ua.brirabex.authlib.models.LogPassRequestBody;
import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.utils.Authorization;
import ua.brirabex.authlib.utils.ErrorProcessor;

public class UserLoginFragment extends BackHandledFragment implements
        Authorization.OnLoggedInListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created on the first Google sign-in request and reused for later ones.
     */
    GoogleApiClient googleApiClient;
    @BindView(R.id.etUserLogin)
    EditText etUserLogin;
    @BindView(R.id.btnForgotPassword)
    TextView btnForgotPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.userLoginTIL)
    TextInputLayout userLoginTIL;
    @BindView(R.id.userPasswordTIL)
    TextInputLayout userPasswordTIL;
    @BindView(R.id.btnSignUp)
    TextView btnSignUp;
    @BindView(R.id.btnFacebookSignIn)
    Button btnFacebookSignIn;
    @BindView(R.id.btnGoogleSignIn)
    Button btnGoogleSignIn;
    /**
     * Request codes that onActivityResult compares against to send a result to the Google or the
     * Facebook handling.
     */
    public static final int GOOGLE_RC_SIGN_IN = 9001;
    public static final int FACEBOOK_RC_SIGN_IN = 64206;
    /**
     * Not part of the layout: it is created in onCreateView and clicked from code in
     * onFacebookClick, so the visible btnFacebookSignIn can start the Facebook flow.
     */
    LoginButton loginFacebookButton;
    ProgressDialog progressDialog;
    @BindView(R.id.etUserPassword)
    EditText etUserPassword;
    private CallbackManager callbackManager;
    private Authorization auth;

    @OnClick(R.id.btnLogin)
    public void onLoginBtnPressed() {
        // Login and forgot-password stay disabled from here; each early return enables them again,
        // and a request that is sent keeps them disabled until onLoginSuccess or onLoginFailure.
        setButtonsEnabled(false);

        if (!validateInputs()) {
            setButtonsEnabled(true);
            return;
        }


        if (!auth.isOnline()) {
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
            setButtonsEnabled(true);
            return;
        }

        // Both values are trimmed before sending, whereas onLoginSuccess stores the untrimmed
        // field text.
        LogPassRequestBody logPass = new LogPassRequestBody(etUserLogin.getText().toString().trim(), etUserPassword.getText().toString().trim());
        auth.login(logPass, this, App.getInstance().getAppLanguage().toString());
    }

    @OnClick(R.id.btnForgotPassword)
    public void onForgotPasswordBtnPressed() {
        PasswordResetFragment passwordResetFragment = new PasswordResetFragment();
        // Opens the reset form as a dialog over this screen; it reports its result itself and does
        // not call back into this fragment.
        passwordResetFragment.show(getFragmentManager(), passwordResetFragment.getTag());
    }

    @OnClick(R.id.btnSignUp)
    public void onSignUpBtnPressed() {
        ((BaseMainActivity) getActivity()).showFragment(new UserRegistrationFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics under a fixed screen name.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "\u042d\u043a\u0440\u0430\u043d \u043b\u043e\u0433\u0438\u043d\u0430", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        auth = new Authorization(getActivity());

        setUnbinder(ButterKnife.bind(this, view));

        // Has to exist before registerCallback below, and onActivityResult also passes Facebook
        // results to it.
        callbackManager = CallbackManager.Factory.create();

        progressDialog = new ProgressDialog(getContext());
        // The user cannot cancel it, so each flow has to hide or dismiss it itself.
        progressDialog.setCancelable(false);

        loginFacebookButton = new LoginButton(getContext());
        loginFacebookButton.setReadPermissions("email", "public_profile");
        // The callback turns a successful Facebook login into a Firebase credential; cancel and
        // error only hide the progress dialog and show no message.
        loginFacebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                progressDialog.hide();
            }

            @Override
            public void onError(FacebookException error) {
                progressDialog.hide();
            }
        });

        return view;
    }

    // On log in credentials correct.
    @Override
    public void onLoginSuccess(UserProfileResponse userProfileResponse) {
        // Saves the login and password as typed into the private PROFILE_EXTRA_TAG preferences;
        // commit writes at once, before the activity finishes below.
        SharedPreferences sp = getActivity().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_LOGIN", etUserLogin.getText().toString());
        editor.putString("USER_PASSWORD", etUserPassword.getText().toString());
        editor.commit();

        App.getInstance().setUserProfile(userProfileResponse.getUserProfile());
        progressDialog.dismiss();
        setButtonsEnabled(true);
        Intent result = new Intent();
        // Ends the hosting activity with RESULT_OK and an empty intent, which is how its caller
        // learns that login succeeded.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    // On log in failed.
    @Override
    public void onLoginFailure(List<Integer> errors) {
        // Shows one toast per error code; with an empty list only the dialog and the buttons are
        // reset.
        progressDialog.hide();
        for (Integer intError : errors) {
            Toast.makeText(getActivity(), ErrorProcessor.getErrorText(intError, getActivity()), Toast.LENGTH_LONG).show();
        }
        setButtonsEnabled(true);
    }

    /**
     * Affects only login and forgot-password; the social sign-in and sign-up buttons stay enabled.
     */
    private void setButtonsEnabled(boolean b) {
        btnLogin.setEnabled(b);
        btnForgotPassword.setEnabled(b);
    }

    /**
     * Checks both fields without stopping at the first failure, so both errors can show together;
     * with an invalid email and a valid password, userLoginTIL shows incorrect_email, the error on
     * userPasswordTIL is cleared and the method returns false.
     */
    private boolean validateInputs() {
        boolean b = true;

        if (!ValidationUtils.isValidEmail(etUserLogin.getText().toString())) {
            userLoginTIL.setErrorEnabled(true);
            userLoginTIL.setError(getString(R.string.incorrect_email));
            b = false;
        } else {
            userLoginTIL.setErrorEnabled(false);
        }

        if (!ValidationUtils.isValidPassword(etUserPassword.getText().toString())) {
            userPasswordTIL.setErrorEnabled(true);
            userPasswordTIL.setError(getString(R.string.incorrect_password));
            b = false;
        } else {
            userPasswordTIL.setErrorEnabled(false);
        }

        return b;
    }

    @OnClick(R.id.btnGoogleSignIn)
    public void onGoogleSingInBtnPressed() {
        // Shown before the Google sign-in activity starts; onActivityResult hides it and then
        // shows it again while the result is handled.
        progressDialog.show();
        startActivityForResult(getGoogleSingInIntent(), GOOGLE_RC_SIGN_IN);
    }

    @OnClick(R.id.btnFacebookSignIn)
    public void onFacebookClick() {
        progressDialog.show();
        // Clicking the hidden LoginButton starts the Facebook login, whose result comes back
        // through onActivityResult.
        loginFacebookButton.performClick();

    }

    private void firebaseAuthWithGoogle(GoogleSignInResult result) {
        // A failed Google sign-in only hides the dialog and shows no message.
        if (result.isSuccess()) {
            // The ID token is available because getGoogleSingInIntent requests it with the default
            // web client id; no access token is passed.
            AuthCredential credential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
            singInWithCredential(credential);
        } else {
            progressDialog.hide();
        }
    }

    private void socialLoginWithFirebase(String firebaseToken) {
        auth.socialLogin(firebaseToken, this, App.getInstance().getAppLanguage().toString());
    }

    private Intent getGoogleSingInIntent() {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Built once; enableAutoManage ties the client to the activity and sends connection
        // failures to onConnectionFailed.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
        }

        return Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        singInWithCredential(credential);
    }

    private void singInWithCredential(AuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Passing true forces a fresh Firebase ID token instead of a cached
                            // one.
                            task.getResult().getUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task1) {
                                    if (task1.isSuccessful()) {
                                        // The dialog stays visible until the backend answers:
                                        // onLoginSuccess dismisses it and onLoginFailure hides it.
                                        socialLoginWithFirebase(task1.getResult().getToken());
                                    } else {
                                        progressDialog.hide();
                                        Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            progressDialog.hide();
                            Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hidden for every request code, then shown again only for the two known codes while their
        // handling goes on; any other code leaves it hidden.
        progressDialog.hide();
        switch (requestCode) {
            case GOOGLE_RC_SIGN_IN:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                progressDialog.show();
                firebaseAuthWithGoogle(result);
                break;
            case FACEBOOK_RC_SIGN_IN:
                progressDialog.show();
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }

        // The superclass also receives every result, after the code-specific handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press, so the back press is not consumed here.
        return false;
    }
}
