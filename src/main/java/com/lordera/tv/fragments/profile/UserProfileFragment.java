/*
 * Shows and edits the signed-in user's profile. onCreate takes the cached profile from App and
 * creates the Authorization helper and touch listeners, and onCreateView then binds the views,
 * fills them and starts the country download, so onCreate must run first. Profile edits, logout,
 * avatar upload and country loading each go through Authorization with this fragment as the
 * listener. Their callbacks store the new profile in App, notify the host activity and redraw the
 * views. The avatar path runs from a tap through the camera permission check, the QiPick picker
 * and the oval cropper to an upload.
 */
package com.lordera.tv.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aviadmini.quickimagepick.PickCallback;
import com.aviadmini.quickimagepick.PickSource;
import com.aviadmini.quickimagepick.QiPick;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.StoreStatus;
import com.lordera.tv.models.books.Translation;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ua.brirabex.authlib.models.UserProfile;
import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.models.UserRegistrationData;
import ua.brirabex.authlib.utils.Authorization;
import ua.brirabex.authlib.utils.ErrorProcessor;

/**
 * Implements the Authorization listener interfaces so it can pass itself as the callback to each
 * request; most callbacks that touch views first check isAdded and isRemoving.
 */
public class UserProfileFragment extends BackHandledFragment implements Authorization.OnLoggedOutListener,
        Authorization.OnCountriesListDownloadedListener, Authorization.OnProfileUpdatedListener,
        Authorization.OnUserPhotoUploadedListener, Authorization.OnGotProfileListener {

    /**
     * Request code given to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    public static final int RC_PERMISSIONS_GET_CAMERA = 10;
    /**
     * Holds the bonus total last read by countBalance, which uses it only to pick the partner
     * status label.
     */
    private int balanceCount;

    /**
     * Consumes every touch, so the country field can't be focused or typed into and opens no
     * dialog. It is installed while no country list is available.
     */
    private View.OnTouchListener emptyListener;
    /**
     * Opens the country dialog on ACTION_UP. onCreateView and the country download callbacks swap
     * between this listener and emptyListener.
     */
    private View.OnTouchListener filledListener;
    private List<String> countries;

    /**
     * Captured in onCreate. Unlike getActivity(), which returns null once the fragment is
     * detached, this reference stays set, so callbacks can still notify the host and resolve error
     * text.
     */
    private Activity hostActivity;
    private Authorization auth;

    /**
     * Stays null if App held no profile at creation; showUserInformation skips all drawing in that
     * case. Server responses replace it.
     */
    private UserProfile userProfile;
    /**
     * Uri of the latest cropped image, set in onActivityResult just before uploadUserPhotoToServer
     * reads it.
     */
    private Uri profilePhoto;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that,
     * which is why several methods null-check them.
     */
    @BindView(R.id.civUserProfileImage)
    CircleImageView civProfileImage;

    @BindView(R.id.tvActionUserFirstName)
    TextView tvUserFirstName;

    @BindView(R.id.tvActionUserLastName)
    TextView tvUserLastName;

    @BindView(R.id.tvActionUserAddress)
    TextView tvUserAddress;

    @BindView(R.id.tvUserSingUpTitle)
    TextView tvPersonalDataTitle;

    @BindView(R.id.etUserFirstName)
    MaterialEditText etFirstName;

    @BindView(R.id.etUserLastName)
    MaterialEditText etLastName;

    @BindView(R.id.etCountry)
    MaterialEditText etCountry;

    @BindView(R.id.etCity)
    MaterialEditText etCity;

    @BindView(R.id.etUserPhoneNumber)
    MaterialEditText etUserPhoneNumber;

    @BindView(R.id.etUserEmail)
    MaterialEditText etUserEmail;

    @BindView(R.id.btnUpdateProfile)
    Button btnUpdateProfile;

    @BindView(R.id.btnChangePassword)
    Button btnChangePassword;

    @BindView(R.id.btnLogout)
    Button btnLogout;

    @BindView(R.id.tvUserStatus)
    TextView tvUserStatus;

    @OnClick(R.id.civUserProfileImage)
    public void onChangeUserAvatarPressed() {
        // When offline, the message is shown without asking for the camera permission.
        if (auth.isOnline())
            pickNewProfilePhoto();
        else showResultMessage(getString(R.string.no_internet_screen_msg));
    }

    @OnClick(R.id.btnUpdateProfile)
    public void onUpdateProfileBtnPressed() {
        // The buttons are disabled first so repeated taps can't send two updates. Each early
        // return re-enables them; on the network path they stay disabled until
        // onProfileUpdatedSuccess or onProfileUpdatedFailure.
        setButtonsEnabled(false);
        // validate() runs both validators from addValidators and shows the failing message on the
        // field.
        if (!etUserPhoneNumber.validate()) {
            setButtonsEnabled(true);
            return;
        }

        if (!auth.isOnline()) {
            showResultMessage(getString(R.string.no_internet_screen_msg));
            setButtonsEnabled(true);
            return;
        }

        // Sends the edited fields with this fragment as the listener and the app language as a
        // string.
        auth.updateProfile(getUpdatedUserData(),
                this,
                App.getInstance().getAppLanguage().toString());
    }

    @OnClick(R.id.btnChangePassword)
    public void onChangePasswordBtnPressed() {
        // The cast requires the host to be a BaseMainActivity.
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        ((BaseMainActivity) getActivity()).showFragment(fragment);
    }

    /**
     * Copies each field's text into a new UserRegistrationData. The country is set only when the
     * field holds a real choice; otherwise it stays unset on the data object.
     */
    private UserRegistrationData getUpdatedUserData() {
        UserRegistrationData data = new UserRegistrationData();
        data.setFirstName(etFirstName.getText().toString());
        data.setLastName(etLastName.getText().toString());
        data.setCity(etCity.getText().toString());
        data.setPhoneNumber(etUserPhoneNumber.getText().toString());
        data.setEmail(etUserEmail.getText().toString());
        // Example: a field still showing the choose_country_name placeholder makes countryIsChosen
        // false, so no country id is looked up.
        if (etCountry.getText() != null && !etCountry.getText().toString().isEmpty() && countryIsChosen())
            data.setCountry(auth.getCountryID(etCountry.getText().toString()));
        return data;
    }

    private boolean countryIsChosen() {
        // showUserInfo writes this placeholder when the profile has no country, so matching it
        // means nothing was chosen.
        return !getString(R.string.choose_country_name).equals(etCountry.getText().toString());
    }

    @OnClick(R.id.btnLogout)
    public void onLogoutBtnPressed() {
        // The buttons stay disabled after a successful request; only the offline path and
        // onLoggedOutFailure re-enable them.
        setButtonsEnabled(false);
        if (!auth.isOnline()) {
            showResultMessage(getString(R.string.no_internet_screen_msg));
            setButtonsEnabled(true);
            return;
        }
        auth.logout(this);
        // Firebase and Facebook sign-out happen right after the logout request is made, without
        // waiting for its result.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: auth and the touch listeners must exist before onCreateView, which
        // uses both.
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        getUserProfile();
        initData();
        initOnTouchListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        setHasOptionsMenu(true);
        // The ButterKnife unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, view));
        // Starts the download before the listener choice below; its callbacks later swap the
        // listener on etCountry.
        downloadCountries();
        setBackNavigation(false);

        // If a country list is already cached, the field is clickable immediately instead of
        // waiting for the download callback.
        if (auth.getCountries() != null && !auth.getCountries().isEmpty())
            etCountry.setOnTouchListener(filledListener);
        else
            etCountry.setOnTouchListener(emptyListener);
        //set up action bar
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_profile_title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        }
        // Typefaces and validators need the bound views. showUserInformation fills them from the
        // profile cached in onCreate.
        setTypefaces();
        addValidators();
        showUserInformation();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes whatever items are already in the menu, so this screen shows no options items.
        menu.clear();
    }

    private void getUserProfile() {
        // When App has no profile, userProfile keeps its previous value, which is null on first
        // creation.
        if (App.getInstance().getUserProfile() != null) {

            userProfile = App.getInstance().getUserProfile();
        }

    }

    private void initData() {
        // The helper is created with the host activity and reused by every request from this
        // fragment.
        auth = new Authorization(getActivity());
        countries = new ArrayList<>();
    }

    private void initOnTouchListeners() {
        emptyListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Returning true consumes the event, so the field's own touch handling never runs.
                return true;
            }
        };

        filledListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP opens the dialog, so one tap opens it once instead of also firing
                // on DOWN and MOVE.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    ChoseCountryDialogFragment dialogFragment = new ChoseCountryDialogFragment();
                    // This code must match the CHANGE_COUNTRY_DIALOG_ID branch in onActivityResult,
                    // which reads the chosen country.
                    int requestCode = ChoseCountryDialogFragment.CHANGE_COUNTRY_DIALOG_ID;
                    dialogFragment.setTargetFragment(UserProfileFragment.this, requestCode);
                    dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(),
                            "CHANGE_COUNTRY_DIALOG_TAG");
                }
                // Consuming every event keeps the field from gaining focus or the keyboard; the
                // dialog is the only way to change it.
                return true;
            }
        };
    }

    private void downloadCountries() {
        // When offline, no list is requested and the listener chosen in onCreateView stays in
        // place.
        if (!auth.isOnline()) {
            showResultMessage(getString(R.string.no_internet_screen_msg));
            return;
        }
        // After a language change, the flag is reset, the cached country list is cleared and the
        // profile is fetched again with the app language. The list is then requested with the
        // current locale's lowercase language code.
        if (App.langWasChanged) {
            App.langWasChanged = false;
            auth.getCountries().clear();
            auth.getProfile(this, App.getInstance().getAppLanguage().toString());
        }
        auth.downloadCountriesList(App.getInstance().getCurrentLocale().getLanguage().toLowerCase(), this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onGotProfileSuccess(UserProfileResponse profileResponse) {
        // App is updated and the host notified before the attachment check, so shared state is
        // refreshed even if this fragment is gone; only the view refresh is skipped.
        App.getInstance().setUserProfile(profileResponse.getUserProfile());
        if (hostActivity instanceof OnUserDataChangedListener) {
            ((OnUserDataChangedListener) hostActivity).onUserDataChanged();
        }
        if (!isAdded() || isRemoving()) return;
        userProfile = profileResponse.getUserProfile();
        showUserInformation();
    }

    @Override
    public void onGotProfileFailure() {
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    /**
     * Both validators must pass, and an empty value passes both, so the phone number is optional.
     */
    private void addValidators() {
        etUserPhoneNumber.addValidator(new METValidator(getString(R.string.incorrect_phone_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                // Needs at least 10 characters matching Patterns.PHONE. For example, "+12345678"
                // has 9 characters and fails, while "+380501234567" passes.
                return isEmpty || (s.length() > 9 &&
                        Patterns.PHONE.matcher(s).matches());
            }
        });

        etUserPhoneNumber.addValidator(new METValidator(getString(R.string.action2_phone_helper_text)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                // "0501234567" passes the first check but fails this one and shows the helper
                // text.
                return isEmpty || s.toString().startsWith("+");
            }
        });
    }

    private void showUserInformation() {
        // With no profile, nothing is drawn and the views keep their layout defaults.
        if (userProfile != null) {
            initHeader();
            showUserInfo();
        }
    }

    private void initHeader() {
        if (userProfile.getFirstName().isEmpty() && userProfile.getLastName().isEmpty())
            showEmailAsUserName();
        else {
            showUserFirstName();
            showUserLastName();
        }

        if (tvUserAddress != null)
            tvUserAddress.setText(getUserFullAddress());

        // Both caches are bypassed so a photo replaced at the same address is fetched again. On a
        // load error the placeholder is shown; an empty photo string leaves the current image
        // untouched.
        if (!userProfile.getProfilePhoto().isEmpty() && civProfileImage != null) {
            Picasso.get()
                    .load(Uri.parse(userProfile.getProfilePhoto()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.user_place_holder)
                    .into(civProfileImage);
        }
        countBalance();
    }

    /**
     * Bonus tiers: 0 hides the label, 1–99 is general, 100–499 bronze, 500–999 silver and 1000 or
     * more golden. For example, 250 gives bronze. A negative total leaves the label visible with
     * its previous text.
     */
    private void countBalance() {
        if (tvUserStatus != null) {
            balanceCount = userProfile.getBonusTotal();
            if (balanceCount == 0)
                tvUserStatus.setVisibility(View.GONE);
            else {
                tvUserStatus.setVisibility(View.VISIBLE);
                if (balanceCount > 0 && balanceCount <= 99)
                    tvUserStatus.setText(getString(R.string.general_partner));
                else if (balanceCount >= 100 && balanceCount <= 499)
                    tvUserStatus.setText(getString(R.string.bronze_partner));
                else if (balanceCount >= 500 && balanceCount <= 999)
                    tvUserStatus.setText(getString(R.string.silver_partner));
                else if (balanceCount >= 1000)
                    tvUserStatus.setText(getString(R.string.golden_partner));
            }
        }
    }

    private void showUserInfo() {
        etFirstName.setText(userProfile.getFirstName());
        etLastName.setText(userProfile.getLastName());

        // A null country gets the placeholder text that countryIsChosen compares against.
        if (userProfile.getCountry() != null)
            etCountry.setText(userProfile.getCountry());
        else
            etCountry.setText(getString(R.string.choose_country_name));

        etCity.setText(userProfile.getCity());
        etUserEmail.setText(userProfile.getEmail());
        etUserPhoneNumber.setText(userProfile.getPhoneNumber());

        // The change-password button is hidden when a Firebase user is signed in; this method
        // never shows it again.
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            btnChangePassword.setVisibility(View.GONE);

    }

    private void showEmailAsUserName() {
        if (tvUserFirstName != null) {
            tvUserFirstName.setVisibility(View.VISIBLE);
            tvUserFirstName.setText(userProfile.getEmail().split("@")[0]);
        }
        if (tvUserLastName != null) {
            tvUserLastName.setVisibility(View.GONE);
        }
    }

    private void showUserFirstName() {
        if (!userProfile.getFirstName().isEmpty() && tvUserFirstName != null) {
            tvUserFirstName.setVisibility(View.VISIBLE);
            tvUserFirstName.setText(userProfile.getFirstName());
        } else if (tvUserFirstName != null)
            tvUserFirstName.setVisibility(View.GONE);
    }

    private void showUserLastName() {
        if (!userProfile.getLastName().isEmpty() && tvUserLastName != null) {
            tvUserLastName.setVisibility(View.VISIBLE);
            tvUserLastName.setText(userProfile.getLastName());
        } else if (tvUserLastName != null)
            tvUserLastName.setVisibility(View.GONE);
    }

    /**
     * Joins country and city with ", ", skipping null or empty parts. For example, "Ukraine" and
     * "Kyiv" give "Ukraine, Kyiv", a city alone gives "Kyiv", and neither gives "".
     */
    private String getUserFullAddress() {
        String address = "";
        if (userProfile.getCountry() != null && !userProfile.getCountry().isEmpty())
            address = address + userProfile.getCountry();
        if (userProfile.getCity() != null && !userProfile.getCity().isEmpty()) {
            if (!address.isEmpty()) address += ", ";
            address = address + userProfile.getCity();
        }
        return address;
    }

    private void setTypefaces() {
        // No null checks here, so this must run after ButterKnife.bind.
        tvUserFirstName.setTypeface(App.getInstance().fontRoboto);
        tvUserLastName.setTypeface(App.getInstance().fontRoboto);
        tvUserAddress.setTypeface(App.getInstance().fontRoboto);
        tvPersonalDataTitle.setTypeface(App.getInstance().fontRobotoSlab);
        etFirstName.setTypeface(App.getInstance().fontRoboto);
        etLastName.setTypeface(App.getInstance().fontRoboto);
        etCountry.setTypeface(App.getInstance().fontRoboto);
        etCity.setTypeface(App.getInstance().fontRoboto);
        etUserPhoneNumber.setTypeface(App.getInstance().fontRoboto);
        etUserEmail.setTypeface(App.getInstance().fontRoboto);
        btnUpdateProfile.setTypeface(App.getInstance().fontRoboto);
        btnChangePassword.setTypeface(App.getInstance().fontRoboto);
        btnLogout.setTypeface(App.getInstance().fontRoboto);
        tvUserStatus.setTypeface(App.getInstance().fontRoboto);
    }

    /**
     * Returns true only when the camera permission is already granted. Otherwise it starts a
     * request, either directly or from the OK action of an indefinite Snackbar when a rationale is
     * due, and returns false. Picking then resumes in onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {
        boolean hasPermissions = true;
        // Check for permission to use the camera.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    Manifest.permission.CAMERA)) {
                // The Snackbar is anchored to a view with id user_registration_container_ll in the
                // host activity's layout.
                Snackbar.make(getActivity().findViewById(R.id.user_registration_container_ll),
                        R.string.hint_no_permission_camera,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissions(
                                        new String[]{Manifest.permission.CAMERA},
                                        RC_PERMISSIONS_GET_CAMERA);
                            }
                        })
                        .show();

            } else {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        RC_PERMISSIONS_GET_CAMERA);
            }
            hasPermissions = false;
        }

        return hasPermissions;
    }

    @Override
    protected NavigationView getNavigationView() {
        return hostActivity.findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.profile);
    }

    @Override
    public void onResume() {
        super.onResume();
        //set current screen name
        App.getInstance().
                mFirebaseAnalytics.
                setCurrentScreen(getActivity(), "Экран профиля", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case RC_PERMISSIONS_GET_CAMERA:
                // Either outcome opens the picker: granted offers camera and gallery, denied
                // offers gallery only. An empty result array, such as from a cancelled request,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    QiPick.in(this)
                            .fromMultipleSources(getString(R.string.action_choose_photo_from),
                                    PickSource.CAMERA, PickSource.GALLERY);
                } else {
                    /// Permission denied.
                    QiPick.in(this)
                            .fromMultipleSources(getString(R.string.action_choose_photo_from),
                                    PickSource.GALLERY);
                }
                break;
        }
    }

    /**
     * The host activity may implement this; onLoggedOutSuccess checks with instanceof and
     * otherwise falls back to a back press.
     */
    public interface OnUserLoggedOutListener {
        void onUserLoggedOut();
    }

    /**
     * The host is notified through this after a profile fetch or update succeeds, if it implements
     * it.
     */
    public interface OnUserDataChangedListener {
        void onUserDataChanged();
    }

    /**
     * Null checks let the network callbacks call this before binding or after the views are
     * unbound.
     */
    private void setButtonsEnabled(boolean isEnabled) {

        if (btnLogout != null)
            btnLogout.setEnabled(isEnabled);
        if (btnChangePassword != null)
            btnChangePassword.setEnabled(isEnabled);
        if (btnUpdateProfile != null)
            btnUpdateProfile.setEnabled(isEnabled);
    }

    private void pickNewProfilePhoto() {
        // Without the permission, the picker opens later from onRequestPermissionsResult instead.
        if (!checkCameraPermission()) return;
        QiPick.in(this)
                .fromMultipleSources(getString(R.string.action_choose_photo_from), PickSource.CAMERA, PickSource.GALLERY);
    }

    /**
     * Passed to QiPick.handleActivityResult in the default branch of onActivityResult. A picked
     * image goes to the cropper, which returns to this fragment under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private final PickCallback mCallback = new PickCallback() {
        @Override
        public void onImagePicked(PickSource pickSource, int i, Uri uri) {
            // The crop is an oval with a fixed aspect ratio and a result of at least 512 by 512.
            CropImage.activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setMinCropResultSize(512, 512)
                    .setFixAspectRatio(true)
                    .start(getContext(), UserProfileFragment.this);
        }

        @Override
        public void onMultipleImagesPicked(int gallerySource, List<Uri> list) {
        }

        @Override
        public void onCancel(PickSource pickSource, int code) {
        }

        @Override
        public void onError(PickSource pickSource, int code, String message) {
            showResultMessage(getString(R.string.error_msg));
        }

    };

    private void uploadUserPhotoToServer() {
        // The offline message is shown only while the fragment is attached; no upload is
        // attempted.
        if (!auth.isOnline()) {
            if (isAdded())
                showResultMessage(getString(R.string.no_internet_screen_msg));
            return;
        }
        auth.uploadUserPhoto(profilePhoto, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving while the fragment is detached or being removed are dropped before
        // super or any view access.
        if (!isAdded() || isRemoving()) return;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // profilePhoto must be set before the upload reads it. The avatar is shown
                    // from the local crop at once, without waiting for the upload result.
                    profilePhoto = result.getUri();
                    userProfile.setProfilePhoto(profilePhoto.toString());
                    uploadUserPhotoToServer();
                    civProfileImage.setImageURI(profilePhoto);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    showResultMessage(getString(R.string.error_msg));
                }
                break;

            case ChoseCountryDialogFragment.CHANGE_COUNTRY_DIALOG_ID:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the field text changes here; the server gets the country on the next
                    // profile update through getUpdatedUserData.
                    String country = data.getStringExtra("SELECTED_COUNTRY ");

                    etCountry.setText(country);

                }
                break;

            default:
                // Other request codes are treated as picker results, and only RESULT_OK is
                // forwarded, so a cancelled pick never reaches mCallback.onCancel.
                if (resultCode == Activity.RESULT_OK) {
                    QiPick.handleActivityResult(this, requestCode, resultCode, data, mCallback);
                }
                break;
        }
    }

    @Override
    public void onLoggedOutSuccess() {
        // The cached profile is cleared first.
        App.getInstance().setUserProfile(null);

        // Each saved translation whose status is not REMOTE is reset to REMOTE with last page 0,
        // and its full-book file is deleted when a path is set. The result of delete() is not
        // checked.
        List<Book> books = OfflineTv.Books.load();
        if (books != null && !books.isEmpty()) {
            for (Book book : books) {
                if (book.getTranslationList() != null) {
                    for (Translation translation : book.getTranslationList()) {
                        if (translation.getStoreStatusFull() != StoreStatus.REMOTE) {
                            translation.setStoreStatusFull(StoreStatus.REMOTE);
                            translation.setLastOpenedPage(0);
                            if (translation.getFullBookUri() != null) {
                                File fileToDelete = new File(translation.getFullBookUri());
                                fileToDelete.delete();
                            }
                        }
                    }
                }
            }
        }
        // The loaded list is written back as is, including any reset entries.
        OfflineTv.Books.save(books);

        // The host handles logout if it implements the listener; otherwise a back press leaves
        // this screen.
        if (hostActivity instanceof OnUserLoggedOutListener)
            ((OnUserLoggedOutListener) hostActivity).onUserLoggedOut();
        else {
            Activity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        }
    }

    @Override
    public void onLoggedOutFailure(List<Integer> errorCodesList) {
        // Each error code gives its own toast, then the buttons are re-enabled so the user can
        // retry.
        for (Integer code : errorCodesList) {
            showResultMessage(ErrorProcessor.getErrorText(code, hostActivity));
        }
        setButtonsEnabled(true);
    }

    @Override
    public void onCountriesListDownloadedSuccess() {
        // Once the list arrives, the field opens the country dialog.
        if (etCountry != null)
            etCountry.setOnTouchListener(filledListener);
    }

    @Override
    public void onCountriesListDownloadedFailure(List<Integer> errorCodesList) {
        // After showing the errors, the field is locked so no dialog opens without a list.
        for (Integer code : errorCodesList) {
            showResultMessage(ErrorProcessor.getErrorText(code, hostActivity));
        }
        if (etCountry != null)
            etCountry.setOnTouchListener(emptyListener);
    }

    @Override
    public void onProfileUpdatedSuccess(UserProfileResponse userProfileResponse) {
        // Follows the same order as onGotProfileSuccess: App and the host are updated before the
        // attachment check, then a toast, a redraw and re-enabled buttons.
        App.getInstance().setUserProfile(userProfileResponse.getUserProfile());
        if (hostActivity instanceof OnUserDataChangedListener) {
            ((OnUserDataChangedListener) hostActivity).onUserDataChanged();
        }
        if (!isAdded() || isRemoving()) return;

        userProfile = userProfileResponse.getUserProfile();
        showResultMessage(hostActivity.getString(R.string.data_were_changed));
        showUserInformation();
        setButtonsEnabled(true);
    }

    @Override
    public void onProfileUpdatedFailure(List<Integer> errorCodesList) {
        // When detached, the buttons are left as they are, since the views are gone.
        if (!isAdded() || isRemoving()) return;

        for (Integer code : errorCodesList) {
            showResultMessage(ErrorProcessor.getErrorText(code, hostActivity));
        }
        setButtonsEnabled(true);
    }

    @Override
    public void onUserPhotoUploadedSuccess() {
        if (!isAdded() || isRemoving()) return;
        // The avatar was already shown locally in onActivityResult; this only confirms the upload.
        showResultMessage(getString(R.string.avatar_was_changed));
    }

    @Override
    public void onUserPhotoUploadedFailure(List<Integer> errorCodesList) {
        if (!isAdded() || isRemoving()) return;

        // Failure shows one toast per error code; the locally shown avatar is not reverted.
        for (Integer code : errorCodesList)
            showResultMessage(ErrorProcessor.getErrorText(code, hostActivity));
    }

    private void showResultMessage(String message) {
        // Messages are dropped while detached. The application context lets the toast outlive the
        // fragment's activity.
        if (!isAdded() || isRemoving()) return;
        Toast.makeText(App.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
