/*
 * Registration screen that lets a user sign up with an email and password or sign in through
 * Google or Facebook. The email path runs from the registration button through an online check and
 * then validateInputs before auth.signUp, and the result comes back through onSignedUpSuccess or
 * onSignedUpFailure. The social paths show a progress dialog and launch a sign-in activity, and
 * onActivityResult routes the result by request code. Both providers produce an AuthCredential
 * that goes through Firebase sign-in and a refreshed ID token to auth.socialLogin. onCreateView
 * must run before any handler, since it creates auth, callbackManager, progressDialog and the
 * hidden Facebook button that the handlers use.
 */
package com.lordera.tv.fragments.profile;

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
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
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
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.utils.ValidationUtils;

import java.util.List;

import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.models.UserRegistrationData;
import ua.brirabex.authlib.utils.Authorization;
import ua.brirabex.authlib.utils.ErrorProcessor;

public class UserRegistrationFragment extends BackHandledFragment
        implements Authorization.OnSignedUpListener , Authorization.OnFavouritesPatchedListener , GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created anew in each onCreateView; every backend call and its listener callbacks go through
     * it.
     */
    private Authorization auth;

    /**
     * Receives the Facebook login result that onActivityResult forwards for FACEBOOK_RC_SIGN_IN
     * and dispatches it to the callback registered in onCreateView.
     */
    private CallbackManager callbackManager;
    /**
     * Built lazily on the first Google sign-in and reused on later ones.
     */
    GoogleApiClient googleApiClient;
    /**
     * Non-cancelable, so the user cannot dismiss it while a social sign-in is in flight; every
     * failure or cancel branch hides it.
     */
    ProgressDialog progressDialog;
    /**
     * Created in code and never added to the layout: the visible btnFacebookSignIn forwards to it
     * with performClick.
     */
    LoginButton loginFacebookButton;
    // Request codes used when launching the sign-in activities
    public static final int FACEBOOK_RC_SIGN_IN = 64206;
    public static final int GOOGLE_RC_SIGN_IN = 9001;

    @BindView(R.id.etUserLogin)
    EditText etUserLogin;

    @OnClick(R.id.btnRegistration)
    public void onRegistrationBtnPressed() {
        // When offline, only a toast is shown; validation and the request are skipped.
        if(!auth.isOnline()){
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet),Toast.LENGTH_LONG).show();
        }
        else {
            signUp();
        }
    }

    @BindView(R.id.etUserPassword)
    EditText etUserPassword;

    @BindView(R.id.etUserPasswordConfirm)
    EditText etUserPasswordConfirm;

    @BindView(R.id.userLoginTIL)
    TextInputLayout userLoginTIL;

    @BindView(R.id.userPasswordTIL)
    TextInputLayout userPasswordTIL;

    @BindView(R.id.userPasswordConfirmTIL)
    TextInputLayout userPasswordConfirmTIL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_registration, container, false);
        auth = new Authorization(getActivity());
        // Fills the @BindView fields and wires the @OnClick methods; the returned Unbinder is
        // handed to setUnbinder.
        setUnbinder(ButterKnife.bind(this,view));
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        loginFacebookButton = new LoginButton(getContext());
        // Asks Facebook for the email and public profile permissions on each login through this
        // button.
        loginFacebookButton.setReadPermissions("email" , "public_profile");

        loginFacebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only a successful login continues to Firebase; cancel and error just close the
                // progress dialog.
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


    private void signUp() {
        // Disabled to stop duplicate submissions; it is re-enabled on a validation failure or in
        // onSignedUpFailure, while on success the activity finishes.
        btnRegistration.setEnabled(false);
        if (!validateInputs()) {
            btnRegistration.setEnabled(true);
            return;
        }

        UserRegistrationData regData = new UserRegistrationData();
        regData.setEmail(etUserLogin.getText().toString());
        regData.setPassword1(etUserPassword.getText().toString());
        regData.setPassword2(etUserPassword.getText().toString());
        // Passing this as the listener means the outcome arrives in onSignedUpSuccess or
        // onSignedUpFailure.
        auth.signUp(regData, this);

    }

    private boolean validateInputs() {
        // Every check runs, rather than returning at the first failure, so all invalid fields show
        // their errors at the same time.
        boolean validateResult = true;
        if(!ValidationUtils.isValidEmail(etUserLogin.getText().toString())){
            userLoginTIL.setErrorEnabled(true);
            userLoginTIL.setError(getString(R.string.incorrect_email));
            validateResult = false;

        } else {
            userLoginTIL.setErrorEnabled(false);
        }

        // The confirmation is compared only when the password itself is valid; both values are
        // trimmed first, so "abc1 " and "abc1" count as equal.
        if(ValidationUtils.isValidPassword(etUserPassword.getText().toString()) == false) {
            userPasswordTIL.setErrorEnabled(true);
            userPasswordTIL.setError(getString(R.string.incorrect_password));
            validateResult = false;
        } else if (ValidationUtils.isValidPasswordConfirm(etUserPassword.getText().toString().trim(),
                etUserPasswordConfirm.getText().toString().trim()) == false) {

            userPasswordTIL.setErrorEnabled(true);
            userPasswordTIL.setError(getString(R.string.passwords_no_equal_error_msg));

            userPasswordConfirmTIL.setErrorEnabled(true);
            userPasswordConfirmTIL.setError(getString(R.string.passwords_no_equal_error_msg));
            validateResult = false;
        } else {
            // Both error states are cleared together, so a previously shown mismatch message
            // disappears once the passwords agree.
            userPasswordTIL.setErrorEnabled(false);
            userPasswordConfirmTIL.setErrorEnabled(false);
        }

        return validateResult;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press; the fragment does no back handling of its own.
        return false;
    }

    @Override
    public void onSignedUpSuccess(UserProfileResponse responseProfile) {
        // The login and password are read from the fields at the moment of success and kept in a
        // private preferences file; commit writes synchronously before the activity finishes.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = sharedPreferences.edit();
        ed.putString("USER_LOGIN", etUserLogin.getText().toString());
        ed.putString("USER_PASSWORD", etUserPassword.getText().toString());
        ed.commit();

        App.getInstance().setUserProfile(responseProfile.getUserProfile());
        // Favourites are patched only when App holds a non-empty Google user ID; the patch
        // callbacks do nothing, and the activity finishes without waiting for them.
        if(!App.getInstance().getGoogleUserID().isEmpty()){
            auth.patchFavouritesList(App.getInstance().getGoogleUserID(), this);
        }
        Intent data = new Intent();
        // The result code tells the caller that sign-in succeeded; the data intent carries no
        // extras.
        getActivity().setResult(ProfileActivity.RESULT_OK_SIGNED_IN, data);
        getActivity().finish();
    }

    @Override
    public void onSignedUpFailure(List<Integer> errorCode) {
        // One long toast is shown per error code, with its text taken from ErrorProcessor, so
        // three codes produce three queued toasts.
        for (Integer code: errorCode) {
            Toast.makeText(getActivity(), ErrorProcessor.getErrorText(code, getActivity()),Toast.LENGTH_LONG).show();
        }
        btnRegistration.setEnabled(true);
    }

    @BindView(R.id.btnGoogleSignIn)
    Button btnGoogleSignIn;

    @OnClick(R.id.btnGoogleSignIn)
    public void onGoogleSingInBtnPressed(){
        // Shown before launching; onActivityResult hides it and then shows it again for the
        // sign-in request codes while the asynchronous steps continue.
        progressDialog.show();
        startActivityForResult(getGoogleSingInIntent(), GOOGLE_RC_SIGN_IN);
    }


    @BindView(R.id.btnFacebookSignIn)
    Button btnFacebookSignIn;

    @OnClick(R.id.btnFacebookSignIn)
    public void onFacebookClick(){
        progressDialog.show();
        // Clicking the hidden LoginButton starts Facebook login; its result returns through
        // onActivityResult with FACEBOOK_RC_SIGN_IN.
        loginFacebookButton.performClick();
    }



    private void firebaseAuthWithGoogle(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // The ID token is present because getGoogleSingInIntent requests it; no access token
            // is passed.
            AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            singInWithCredential(credential);
        } else {
            // A failed or cancelled Google sign-in only closes the dialog, with no message.
            progressDialog.hide();
        }
    }

    private void socialLoginWithFirebase(String idToken) {
        // Sends the Firebase ID token and the app language string to the backend, with this
        // fragment as the listener for the response.
        auth.socialLogin(idToken, this , App.getInstance().getAppLanguage().toString());
    }

    @BindView(R.id.btnRegistration)
    Button btnRegistration;


    private Intent getGoogleSingInIntent() {

        // requestIdToken with the web client id is what lets account.getIdToken return a token
        // Firebase can use; requestEmail adds the account email.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Built only once, because enableAutoManage registers the client with the activity and
        // reuses that registration across sign-ins.
        if(googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .build();
        }
        return Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        singInWithCredential(credential);
    }

    private void singInWithCredential(AuthCredential singInCredential){
        // Two asynchronous steps: Firebase sign-in with the provider credential, then fetching the
        // user's ID token; a failure at either step hides the dialog and shows a generic error
        // toast.
        FirebaseAuth.getInstance().signInWithCredential(singInCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if(task.isSuccessful()) {
                    // Passing true forces a token refresh instead of returning a cached one.
                    task.getResult().getUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if(task.isSuccessful()){
                                socialLoginWithFirebase(task.getResult().getToken());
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
    public void onFavouritesPatchedSuccess() {
        // do nothing
    }

    @Override
    public void onFavouritesPatchedFailure(List<Integer> errorCode) {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics on every resume, including returns from the
        // sign-in activities.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(),"Экран регистрации",null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hidden first so that any other request code leaves the dialog closed; the two sign-in
        // codes show it again while their work continues.
        progressDialog.hide();
        if (requestCode == GOOGLE_RC_SIGN_IN) {
            progressDialog.show();
            firebaseAuthWithGoogle(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if(requestCode == FACEBOOK_RC_SIGN_IN) {
            progressDialog.show();
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Called for every request code after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
