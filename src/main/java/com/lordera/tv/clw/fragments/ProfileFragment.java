/*
 * Shows the signed-in user's profile from locally cached data, and lets the user change the
 * profile photo, open the edit and password screens, or log out. onCreateView inflates and binds
 * the layout once, reads the cached User and purchase list from Offline.SavedUser, and fills the
 * views through setUserData and setUserStatus. Changing the photo runs in steps: the click checks
 * camera permission, QiPick picks an image, CropImage crops it, and onActivityResult hands the
 * result to UserHelper. Logging out goes through AuthHelper when online, or through the same local
 * cleanup done at once when offline. Network results come back through the implemented listener
 * methods.
 */
package com.lordera.tv.clw.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aviadmini.quickimagepick.PickCallback;
import com.aviadmini.quickimagepick.PickSource;
import com.aviadmini.quickimagepick.QiPick;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.billing.UserPurchaseList;
import com.lordera.tv.clw.retrofit2.AuthHelper;
import com.lordera.tv.clw.retrofit2.UserHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.squareup.picasso.Callback;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * User Profile screen contains
 * <li>ProfilePhoto image view
 * <li>User name
 * <li>Lessons completed
 * <li>User full name and contacts
 * <li>User status
 * <li>Edit profile button
 * <li>Change password button
 * <li>Log out button
 */
public class ProfileFragment extends BaseAudioPlayerFragment
        implements AuthHelper.LogOutListener, UserHelper.UserPhotoChanger, UserHelper.UserListener {

    public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
    public static final String OPEN_PROFILE = "OPEN_PROFILE";
    public static final int RC_ALL_PERMISSIONS = 100;
    /**
     * Request code used for the camera permission request; onRequestPermissionsResult matches on
     * it to continue the photo pick.
     */
    public static final int RC_PERMISSIONS_GET_CAMERA = 10;

    /**
     * These view fields are set when ButterKnife.bind runs in onCreateView, and
     * ProfileFragment_ViewBinding.unbind sets them back to null.
     */
    @BindView(R.id.imageLoadingProgress) ProgressBar imageLoadingProgress;
    @BindView(R.id.userProfileImage) CircleImageView userProfileImage;
    @BindView(R.id.profile_info_title) TextView infoTitle;
    @BindView(R.id.tvAppVersion) TextView appVersion;
    @BindView(R.id.userFullName) TextView userFullName;
    @BindView(R.id.btnEditProfile) Button btnEditProfile;
    @BindView(R.id.profile_userPhone) TextView userPhone;
    @BindView(R.id.profile_userEmail) TextView userEmail;
    @BindView(R.id.profile_userLocation) TextView userLocation;
    @BindView(R.id.statsTitle) TextView statsTitle;
    @BindView(R.id.lessonsCompleteTitle) TextView lessonsCompleteTitle;
    @BindView(R.id.lessons_completed) TextView lessonsCompleted;
    @BindView(R.id.userStatus) TextView userStatus;
    @BindView(R.id.btnChangePassword) Button btnChangePassword;
    @BindView(R.id.btnLogOut) Button btnLogOut;

    /**
     * Kept across onCreateView calls, so the layout is inflated, bound and styled only the first
     * time; later calls return the same view tree.
     */
    private View rootView;
    /**
     * URI of the last cropped photo that was sent to UserHelper and shown in the avatar.
     */
    private Uri profilePhoto;
    private User user;
    /**
     * Read from the offline cache in onCreateView; setUserStatus takes the total bonuses from it.
     */
    private UserPurchaseList userPurchases;

    /**
     * Runs on every view creation. It re-applies the activity chrome (back button, hidden FAB,
     * visible bottom bar, title) and reloads user data from the cache each time, even when
     * rootView is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            ButterKnife.bind(this, rootView);
            initFontStyles();
            appVersion.setText(App.getInstance().getAppVersion());
        }
        // The spinner is shown before loading and hidden only by setUserData: at once when there
        // is no image, otherwise in the Picasso callbacks. When the cached user is null it stays
        // visible.
        imageLoadingProgress.setVisibility(View.VISIBLE);
        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getFab().hide();
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        setTitle(getString(R.string.title_profile));
        setSubtitle(null);

        // Загружаем данные из кэша
        user = Offline.SavedUser.getUser();
        // Both values come from the cache with no network call; fresh data arrives later through
        // onSuccessUserInfoReceived.
        userPurchases = Offline.SavedUser.getUserPurchases();

        // With no cached user the views keep their layout defaults and the user is asked to go
        // online.
        if (user != null)
            setUserData(user);
        else
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();

        return rootView;
    }

    /**
     * Заполнение интерфейса данными из {@link User}
     * @param user
     */
    private void setUserData(User user) {
        // With no image URL, the placeholder is set and the spinner hidden right away, because no
        // Picasso callback will run.
        if (user.getImage() == null) {
            userProfileImage.setImageResource(R.drawable.user_place_holder);
            imageLoadingProgress.setVisibility(View.GONE);
        } else {
            PicassoSingleton.getSharedInstance(App.getInstance())
                    .load(user.getImage())
                    .resize(512, 512)   // изменяет размер картинки до указанных размеров,
                    // не сохранив при этом в кэш оригинал
                    .error(R.drawable.user_place_holder)
                    .into(userProfileImage,new Callback() {
                        // isAdded guards against the load finishing after the fragment has left
                        // its activity.
                        @Override
                        public void onSuccess() {
                            if (isAdded()) {
                                imageLoadingProgress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The error drawable is set by Picasso as well, but the placeholder is
                            // set again here along with hiding the spinner.
                            if (isAdded()) {
                                imageLoadingProgress.setVisibility(View.GONE);
                                userProfileImage.setImageResource(R.drawable.user_place_holder);
                            }
                        }
                    });
        }

        // personal data
        if (!user.getFirstName().equals("") && !user.getLastName().equals("")) {
            // Each of the four cases is tested on its own. For example, first "Anna" and last ""
            // gives just "Anna", and both empty gives the no-name string. A non-empty pair is
            // shown on two lines.
            userFullName.setText(
                    user.getFirstName() + "\n" + user.getLastName());
        } else if (!user.getFirstName().equals("") && user.getLastName().equals("")) {
            userFullName.setText(user.getFirstName());
        } else if (user.getFirstName().equals("") && !user.getLastName().equals("")) {
            userFullName.setText(user.getLastName());
        } else if (user.getFirstName().equals("") && user.getLastName().equals("")) {
            userFullName.setText(R.string.title_no_first_name);
        }
        // An empty phone or city leaves the view's current text unchanged. Email is always set,
        // even when it is empty.
        if (!user.getPhoneNumber().equals("")) {
            userPhone.setText(user.getPhoneNumber());
        }
        userEmail.setText(user.getEmail());
        if (!user.getCity().equals("")) {
            userLocation.setText(user.getCity());
        }
        // Shows completed over total with a backslash between them; for example, 3 completed of 10
        // displays "3\10".
        lessonsCompleted.setText(user.getCompletedLessons() + "\\" + user.getCountLessons());
        setUserStatus();
    }

    /**
     * Define user status by current user bonuses
     */
    private void setUserStatus() {
        // Maps total bonuses to a rank: 0 none, 1–99 general, 100–499 bronze, 500–999 silver, 1000
        // and up golden. For example, 250 falls in the third branch (bronze). A negative total
        // matches no branch and leaves the text unchanged.
        int userBonuses = userPurchases.getTotalBonuses();
        if (userBonuses == 0) {
            userStatus.setText(getString(R.string.no_partner_rank));
        } else if (userBonuses > 0 && userBonuses <=99) {
            userStatus.setText(getString(R.string.general_partner));
        } else if (userBonuses >= 100 && userBonuses <= 499) {
            userStatus.setText(getString(R.string.bronze_partner));
        } else if (userBonuses >= 500 && userBonuses <= 999) {
            userStatus.setText(getString(R.string.silver_partner));
        } else if (userBonuses >= 1000) {
            userStatus.setText(getString(R.string.golden_partner));
        }
    }

    /**
     * Set updated Helvetica font face
     */
    private void initFontStyles() {
        appVersion.setTypeface(App.getInstance().fontHelveticaRegular);
        infoTitle.setTypeface(App.getInstance().fontHelveticaBold);
        userFullName.setTypeface(App.getInstance().fontHelveticaRegular);
        userPhone.setTypeface(App.getInstance().fontHelveticaRegular);
        userEmail.setTypeface(App.getInstance().fontHelveticaRegular);
        userLocation.setTypeface(App.getInstance().fontHelveticaRegular);
        statsTitle.setTypeface(App.getInstance().fontHelveticaBold);
        lessonsCompleted.setTypeface(App.getInstance().fontHelveticaRegular);
        lessonsCompleteTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        userStatus.setTypeface(App.getInstance().fontHelveticaRegular);
        btnEditProfile.setTypeface(App.getInstance().fontHelveticaBold);
        btnChangePassword.setTypeface(App.getInstance().fontHelveticaBold);
        btnLogOut.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * Picking is blocked offline, since the chosen photo is uploaded. When permission is not yet
     * granted, picking resumes in onRequestPermissionsResult instead of here.
     */
    @OnClick(R.id.userProfileImage)
    public void pickPhoto() {
        if (App.getInstance().isOnline()) {
            if (checkCameraPermission()) {
                QiPick.in(this).fromMultipleSources(
                        R.string.choose_source, PickSource.CAMERA, PickSource.GALLERY);
            }
        } else {
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when CAMERA is already granted. Both other branches send the same runtime
     * request and return false, so the caller waits for the permission callback.
     */
    private boolean checkCameraPermission() {
        boolean isGranted;
        int checkCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if (checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
            isGranted = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    RC_PERMISSIONS_GET_CAMERA);
            isGranted = false;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    RC_PERMISSIONS_GET_CAMERA);
            isGranted = false;
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case RC_PERMISSIONS_GET_CAMERA:
            {
                // An empty grantResults array (for example, a request that was interrupted) counts
                // as denied, so the user can still choose from the gallery.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    QiPick.in(this).fromMultipleSources(
                            R.string.choose_source, PickSource.CAMERA, PickSource.GALLERY);
                } else {
                    // permission denied, gallery only
                    QiPick.in(this).fromGallery();
                }
                return;
            }
        }
    }

    /**
     * Handles QiPick results passed on from onActivityResult. A single picked image goes straight
     * to the cropper, and the other outcomes are ignored.
     */
    private final PickCallback mCallback = new PickCallback() {
        @Override public void onImagePicked(PickSource source, int requestCode, Uri uri) {
            // Crops to a fixed-ratio oval with a minimum and requested size of 512×512, the same
            // size used when loading the avatar. The result comes back to onActivityResult under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setMinCropResultSize(512, 512)
                    .setRequestedSize(512,512)
                    .setFixAspectRatio(true)
                    .start(App.getInstance(), ProfileFragment.this);
        }

        @Override public void onMultipleImagesPicked(int requestCode, List<Uri> uris) {
            // Not required
        }

        @Override public void onError(PickSource source, int requestCode, String error) {
            // Not required
        }

        @Override public void onCancel(PickSource source, int requestCode) {
            // Not required
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop request code is checked first so that crop results are handled here and never
        // passed to QiPick. Other codes belong to the picker.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                profilePhoto = result.getUri();
                // Passes this fragment as the UserPhotoChanger callback. The avatar shows the
                // local cropped file at once, without waiting for the upload.
                UserHelper.getInstance().setUserPhoto(this, profilePhoto);
                userProfileImage.setImageURI(profilePhoto);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(App.getInstance(), R.string.string_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Cancelled or failed picker results are dropped, so mCallback.onCancel and onError
            // are never reached from here.
            if (resultCode == Activity.RESULT_OK) {
                QiPick.handleActivityResult(this, requestCode, resultCode, data, mCallback);
            }
        }
    }

    @OnClick(R.id.btnChangePassword)
    public void changePassword() {
        ((MainActivityClw) getActivity()).showFragment(new PasswordChangeFragment());
    }

    @OnClick(R.id.btnEditProfile)
    public void editProfile() {
        ((MainActivityClw) getActivity()).showFragment(new ProfileEditorFragment());
    }

    @OnClick(R.id.btnLogOut)
    public void logout() {
        // Both paths need confirmation first. The positive button logs out online through
        // AuthHelper, with the result arriving in onLogoutSuccess or onLogoutFailure, or offline
        // by running the same cleanup locally.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_exit_profile)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.title_ask_to_logout)
                .setPositiveButton(getString(R.string.btn_yes), (dialog, which) -> {
                    if (App.getInstance().isOnline()) {
                        AuthHelper.getInstance().logout(this);
                    } else {
                        // These steps mirror onLogoutSuccess: mark logout and user change, delete
                        // the token, clear the offline cache, and blank the last_phrase_date
                        // preference before going to AuthActivity.
                        App.isLogOut = true;
                        App.isUserChanged = true;
                        App.getInstance().deleteToken();
                        Offline.clearCache();
                        AppPref.INSTANCE.getInstance().edit().putString("last_phrase_date", "").apply();
                        dialog.dismiss();
                        Toast.makeText(App.getInstance(),
                                R.string.title_success_logout, Toast.LENGTH_SHORT).show();
                        // NEW_TASK together with CLEAR_TASK starts AuthActivity as a fresh task
                        // and removes the existing activities.
                        startActivity(new Intent(App.getInstance(), AuthActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        getActivity().finish();
                        ((MainActivityClw) getActivity()).clearBackStack();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> {
                    // Do nothing else
                    dialog.dismiss();
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Called by AuthHelper after a successful server logout. It repeats the offline branch of
     * logout, using the server's message for the toast.
     */
    @Override
    public void onLogoutSuccess(String message) {
        App.isLogOut = true;
        App.isUserChanged = true;
        App.getInstance().deleteToken();
        Offline.clearCache();
        AppPref.INSTANCE.getInstance().edit().putString("last_phrase_date", "").apply();
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(App.getInstance(), AuthActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
        ((MainActivityClw) getActivity()).clearBackStack();
    }

    @Override
    public void onLogoutFailure(String message) {
        // On failure the session and cache stay as they are, and only the server message is shown.
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only stores the received user in the offline cache; the views are not refreshed here.
     */
    @Override
    public void onDownloadSuccess(User user) {
        Offline.SavedUser.saveUser(user);
    }

    @Override
    public void onDownloadError() {
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refreshes every profile view from the received user and closes the shared loading overlay.
     */
    @Override
    public void onSuccessUserInfoReceived(User user) {
        setUserData(user);
        LoadingViewMaterial.hide();
    }

    /**
     * Both error variants only close the loading overlay, so the views keep the cached data.
     */
    @Override
    public void onErrorInfoReceived() {
        LoadingViewMaterial.hide();
    }

    @Override
    public void onErrorInfoReceived(String error) {
        LoadingViewMaterial.hide();
    }
}
