/*
 * Collects a participant's personal details and profile photo, prefilled from a UserProfile passed
 * in the fragment arguments, and sends them to the server before moving to the next page. onCreate
 * reads the profile, and onCreateView binds and prefills the fields, then adds validators and
 * click listeners, which need the bound views. Tapping the photo checks camera permission and
 * opens an image picker. The picked image goes to an oval cropper, and the crop result becomes
 * profilePhoto. Submitting validates the form and sends the update, and on success it saves the
 * shown photo to a cache file, uploads it and opens ActionPage4Fragment with the returned profile.
 */
package com.lordera.tv.actions.action1.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aviadmini.quickimagepick.PickCallback;
import com.aviadmini.quickimagepick.PickSource;
import com.aviadmini.quickimagepick.QiPick;
import com.google.android.material.snackbar.Snackbar;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.models.LotteryUserRequest;
import com.lordera.tv.actions.action1.models.LotteryUserResponse;
import com.lordera.tv.actions.action1.models.UserProfile;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionPage3Fragment extends BackHandledFragment {

    /**
     * Entering and leaving slide in opposite directions, each over 500 ms.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 500L);
        }
        return MoveAnimation.create(MoveAnimation.RIGHT, enter, 500L);
    }

    private TextView tvActionPersonalDataTitle, tvActionPersonalDataHint;
    private Button btnUploadUserProfile;
    private CircleImageView civActionProfilePhoto;
    private MaterialEditText etActionFirstName, etActionLastName, etActionAddress, etActionPhoneNumber, etActionEmail, etActionCountry, etActionPinCode;

    /**
     * Holds either the crop result or the prefilled photo URI. When it is non-null, the request
     * carries a photo, which onResponse then saves and uploads.
     */
    private Uri profilePhoto;
    /**
     * Request code for the camera permission request, matched again in onRequestPermissionsResult.
     */
    public static final int RC_PERMISSIONS_GET_CAMERA = 10;
    /**
     * The fragment must receive a USER_PROFILE argument before its view is created, because
     * initViews reads this field without a null check.
     */
    private UserProfile userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments or no profile, the field stays null.
        if (getArguments() != null )
            if (getArguments().getSerializable("USER_PROFILE") != null)
            userProfile = (UserProfile) getArguments().getSerializable("USER_PROFILE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_page_3, null);
        // Order matters: addValidators and setOnClickListeners use the fields that initViews
        // assigns.
        initViews(view);
        addValidators();
        setOnClickListeners();
        return view;
    }

    private void initViews(View view) {
        tvActionPersonalDataTitle = view.findViewById(R.id.tvUserSingUpTitle);
        tvActionPersonalDataTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionPersonalDataHint = view.findViewById(R.id.tvActionPersonalDataHint);
        tvActionPersonalDataHint.setTypeface(App.getInstance().fontRoboto);

        civActionProfilePhoto = view.findViewById(R.id.civUserProfileImage);
        etActionFirstName = view.findViewById(R.id.etUserFirstName);
        etActionFirstName.setTypeface(App.getInstance().fontRobotoSlab);
        etActionLastName = view.findViewById(R.id.etUserLastName);
        etActionLastName.setTypeface(App.getInstance().fontRobotoSlab);
        etActionCountry = view.findViewById(R.id.spCountries);
        etActionCountry.setTypeface(App.getInstance().fontRobotoSlab);
        etActionAddress = view.findViewById(R.id.etActionAddress);
        etActionAddress.setTypeface(App.getInstance().fontRobotoSlab);
        etActionPhoneNumber = view.findViewById(R.id.etUserPhoneNumber);
        etActionPhoneNumber.setTypeface(App.getInstance().fontRobotoSlab);
        etActionEmail = view.findViewById(R.id.etUserEmail);
        etActionEmail.setTypeface(App.getInstance().fontRobotoSlab);
        etActionPinCode = view.findViewById(R.id.etActionPinCode);
        etActionPinCode.setTypeface(App.getInstance().fontRobotoSlab);
        btnUploadUserProfile = view.findViewById(R.id.btnSingUp);
        btnUploadUserProfile.setTypeface(App.getInstance().fontRobotoSlab);

        // Only non-null, non-empty values are written, so empty fields keep their hints. Each
        // value is shown in upper case, so a stored "anna" appears as "ANNA" and is submitted in
        // that form unless edited.
        if (userProfile.getLotteryUser().getFirstName() != null && !userProfile.getLotteryUser().getFirstName().isEmpty())
            etActionFirstName.setText(userProfile.getLotteryUser().getFirstName().toUpperCase());
        if (userProfile.getLotteryUser().getLastName() != null && !userProfile.getLotteryUser().getLastName().isEmpty())
            etActionLastName.setText(userProfile.getLotteryUser().getLastName().toUpperCase());
        if (userProfile.getLotteryUser().getEmail() != null && !userProfile.getLotteryUser().getEmail().isEmpty())
            etActionEmail.setText(userProfile.getLotteryUser().getEmail().toUpperCase());
        if (userProfile.getLotteryUser().getPhoneNumber() != null && !userProfile.getLotteryUser().getPhoneNumber().isEmpty())
            etActionPhoneNumber.setText(userProfile.getLotteryUser().getPhoneNumber().toUpperCase());
        if (userProfile.getCountry() != null && !userProfile.getCountry().isEmpty())
            etActionCountry.setText(userProfile.getCountry().toUpperCase());
        if (userProfile.getAddress() != null && !userProfile.getAddress().isEmpty())
            etActionAddress.setText(userProfile.getAddress().toUpperCase());

        // profilePhoto is set from the stored string even if Picasso fails to load it and shows
        // the placeholder. In that case the URI is still sent in the request on submit.
        if (userProfile.getNotloadedUserProfilePhoto() != null && !userProfile.getNotloadedUserProfilePhoto().isEmpty()) {
            profilePhoto = Uri.parse(userProfile.getNotloadedUserProfilePhoto());
            Picasso.get()
                    .load(profilePhoto)
                    .error(R.drawable.user_photo_place_holder)
                    .into(civActionProfilePhoto);
        }
    }

    private void addValidators() {
        // The check trims the text, so a field holding only spaces fails. One instance is shared
        // by first name, last name and email.
        METValidator mandatoryValidator = new METValidator(getString(R.string.mandatory_field_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                return !s.toString().trim().isEmpty();
            }
        };

        etActionFirstName.addValidator(mandatoryValidator);
        etActionLastName.addValidator(mandatoryValidator);

        etActionPhoneNumber.addValidator(new METValidator(getString(R.string.incorrect_phone_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                // A phone number needs more than nine characters and must match Patterns.PHONE, so
                // "12345" fails on length alone. The phone field is optional: the submit handler
                // runs this check only when the field is non-empty.
                return s.length() > 9 && Patterns.PHONE.matcher(s).matches();
            }
        });

        etActionEmail.addValidator(mandatoryValidator);
        // Email has two validators: the shared non-empty check and a format check against
        // Patterns.EMAIL_ADDRESS.
        etActionEmail.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isEmpty) {
                return Patterns.EMAIL_ADDRESS.matcher(s).matches();
            }
        });
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for the
     * permission, directly or after the user taps OK on an indefinite Snackbar, and returns false.
     * The picker then opens from onRequestPermissionsResult once the user answers.
     */
    private boolean checkCameraPermission() {
        boolean permissionGranted = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            Snackbar.make(getActivity().findViewById(R.id.action_page_3_container_ll),
                    R.string.hint_no_permission_camera,
                    Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}
                            , RC_PERMISSIONS_GET_CAMERA);
                }
            }).show();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}
                    , RC_PERMISSIONS_GET_CAMERA);
        }
        return permissionGranted;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RC_PERMISSIONS_GET_CAMERA: {
                // If the grant arrays are empty, as when the request is interrupted, this counts
                // as a denial. A denial still opens the picker, but with the gallery as its only
                // source.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    QiPick.in(this).fromMultipleSources( getString(R.string.action_choose_photo_from), PickSource.CAMERA, PickSource.GALLERY);
                } else {
                    QiPick.in(this).fromMultipleSources( getString(R.string.action_choose_photo_from), PickSource.GALLERY);
                }
            }
        }
    }

    private void setOnClickListeners() {
        civActionProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this returns false, the picker is opened later by
                // onRequestPermissionsResult.
                if (checkCameraPermission()) {
                    QiPick.in(ActionPage3Fragment.this)
                            .fromMultipleSources( getString(R.string.action_choose_photo_from), PickSource.CAMERA, PickSource.GALLERY);
                }
            }
        });

        btnUploadUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the tap is handled and enabled again on each path
                // out of this handler.
                btnUploadUserProfile.setEnabled(false);
                // The single & evaluates all three validate() calls, so every invalid field shows
                // its error at once. With && the first failure would hide the others.
                if (etActionFirstName.validate() &
                        etActionLastName.validate() &
                        etActionEmail.validate()
                ) {
                    LotteryUserRequest lotteryUserRequest = new LotteryUserRequest();
                    // The phone is checked and sent only when something was typed. A non-empty,
                    // invalid phone stops the submission.
                    if (etActionPhoneNumber.getText() != null && !etActionPhoneNumber.getText().toString().isEmpty()) {
                        if (etActionPhoneNumber.validate())
                            lotteryUserRequest.setPhoneNumber(etActionPhoneNumber.getText().toString());
                        else {
                            btnUploadUserProfile.setEnabled(true); //Re-enable the button
                            return;
                        }
                    }
                    // The connectivity check runs after validation, so offline users still see
                    // field errors but nothing is sent.
                    if (App.getInstance().isOnline()) {
                        lotteryUserRequest.setFirstName(etActionFirstName.getText().toString());
                        lotteryUserRequest.setLastName(etActionLastName.getText().toString());
                        lotteryUserRequest.setEmail(etActionEmail.getText().toString());
                        lotteryUserRequest.setPinCode("0000");
                        // The photo URI string set here is what onResponse later tests to decide
                        // whether to save and upload a photo.
                        if (profilePhoto != null) lotteryUserRequest.setUserProfilePhoto(profilePhoto.toString());
                        if (etActionCountry.getText() != null && !etActionCountry.getText().toString().isEmpty())
                            lotteryUserRequest.setCountry(etActionCountry.getText().toString());
                        if (etActionAddress.getText() != null && !etActionAddress.getText().toString().isEmpty())
                            lotteryUserRequest.setAddress(etActionAddress.getText().toString());
                        updateUserProfile(lotteryUserRequest);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // When a mandatory field fails, a non-empty phone is also checked so its error
                    // shows alongside the others.
                    if (etActionPhoneNumber.getText() != null && !etActionPhoneNumber.getText().toString().isEmpty()) etActionPhoneNumber.validate();
                }
                //Re-enable the button
                btnUploadUserProfile.setEnabled(true);
            }
        });
    }

    /**
     * Sends the form for the profile's user id. Retrofit delivers the callbacks on the main
     * thread, where isAdded() guards against a page that has already been replaced.
     */
    private void updateUserProfile(final LotteryUserRequest lotteryUserRequest) {
        RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT)
                .create(RetrofitService.class)
                .updateProfile(userProfile.getUserID(), lotteryUserRequest)
                .enqueue(new Callback<LotteryUserResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LotteryUserResponse> call, @NonNull Response<LotteryUserResponse> response) {
                        // The user may have left the page while the request was in flight.
                        if (!isAdded()) return;
                        // Only status 200 counts as success, and its body is read without a null
                        // check. Any other code shows the error toast.
                        if (response.code() == 200) {
                            UserProfile updatedUserProfile = response.body().getUserProfile();
                            Bundle args = new Bundle();
                            args.putSerializable("USER_PROFILE", updatedUserProfile);
                            ActionPage4Fragment actionPage4Fragment = new ActionPage4Fragment();
                            actionPage4Fragment.setArguments(args);
                            //Save the cropped photo to a file and upload it to the server
                            if (lotteryUserRequest.getUserProfilePhoto() != null) {
                                // The request's photo URI is swapped for the path of a file
                                // written from the image view. A null result means the write
                                // failed, so no upload happens, but the next page is still shown.
                                lotteryUserRequest.setUserProfilePhoto(getFileFromImageView(lotteryUserRequest.getUserProfilePhoto()));
                                if (lotteryUserRequest.getUserProfilePhoto() != null) {
                                    // The updated profile gets the local file path so the next
                                    // page receives it through its arguments.
                                    updatedUserProfile.setUserProfilePhoto(lotteryUserRequest.getUserProfilePhoto());
                                    // The upload authenticates with the token and id from the
                                    // server's response, not from the original profile.
                                    uploadUserPhotoToServer(Uri.parse(lotteryUserRequest.getUserProfilePhoto()), updatedUserProfile.getLotteryUser().getUserToken(), updatedUserProfile.getUserID());
                                }
                            }
                            //Show next fragment
                            ((BaseMainActivity)getActivity()).showFirstFragment(actionPage4Fragment);
                        } else {
                            btnUploadUserProfile.setEnabled(true); //Re-enable the button
                            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LotteryUserResponse> call, @NonNull Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        btnUploadUserProfile.setEnabled(true); //Re-enable the button
                    }
                });
    }

    /**
     * The bitmap comes from the image view's drawing cache, so the file holds the photo as drawn
     * on screen at the view's size, not the crop file. The result is the absolute path, or null
     * after a toast if any step throws.
     */
    private String getFileFromImageView(String path) {
        civActionProfilePhoto.buildDrawingCache();
        Bitmap bmap = civActionProfilePhoto.getDrawingCache();
        OutputStream fos;
        String filePath;
        try {
            File dir = Downloader.getCacheDir(getActivity());
            // The result of mkdirs is not checked. If the directory is missing, the
            // FileOutputStream constructor throws and the first catch returns null.
            dir.mkdirs();

            // A fixed file name means each save overwrites the one before.
            File photo = new File(dir, "myPicName.jpg");
            filePath = photo.getAbsolutePath();
            fos = new FileOutputStream(photo);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Ошибка сохранения аватарки", Toast.LENGTH_SHORT).show();
            return null;
        }
        
        try {
            // The data is written as lossless PNG, so the quality argument of 100 has no effect,
            // whatever the file name says.
            bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    "Ошибка сохранения аватарки",
                    Toast.LENGTH_SHORT
            ).show();
            return null;
        }

        return filePath;
    }

    private void uploadUserPhotoToServer(Uri filePath, String userToken, int userId) {
        if (App.getInstance().isOnline()) {
            RetrofitFactory
                    .getInstanceJSON(RetrofitService.ENDPOINT)
                    .create(RetrofitService.class)
                    .uploadUserPhoto("Token " + userToken
                            , userId
                            , MultipartBody.Part.createFormData(
                                    "file", new File(filePath.getPath()).getName(), RequestBody.create(
                                            MediaType.parse("image/*"), new File(filePath.getPath())
                                    )
                            )
                    )
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            // The next page has replaced this one by now, so the toast uses
                            // the application context.
                            if (response.code() != 200)
                                Toast.makeText(App.getInstance(), R.string.error_msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(App.getInstance(), R.string.error_msg, Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop replaces profilePhoto and the displayed image. The crop error code
        // shows a toast, and any other result, such as a cancel, changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                profilePhoto = result.getUri();
                civActionProfilePhoto.setImageURI(profilePhoto);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            // Results from other requests reach QiPick only on RESULT_OK, so a cancelled picker
            // never reaches mCallback.onCancel.
            if (resultCode == Activity.RESULT_OK) {
                QiPick.handleActivityResult(this, requestCode, resultCode, data, mCallback);
            }
        }
    }

    /**
     * Receives the picker's result. A single image is passed to the cropper, started for this
     * fragment so its result comes back through onActivityResult with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private final PickCallback mCallback = new PickCallback() {
        @Override
        public void onImagePicked(PickSource pickSource, int i, Uri uri) {
            // The crop is oval with a fixed aspect ratio and a result of at least 512 by 512
            // pixels.
            CropImage
                    .activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setMinCropResultSize(512, 512)
                    .setFixAspectRatio(true)
                    .start(getContext(), ActionPage3Fragment.this);

        }

        // The picker is started for single images only, so the multiple-image and cancel callbacks
        // do nothing.
        @Override
        public void onMultipleImagesPicked(int i, List<Uri> list) {
        }

        @Override
        public void onCancel(PickSource pickSource, int i) {
        }

        @Override
        public void onError(PickSource pickSource, int i, String s) {
            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Returning false declines to handle the back press in this fragment.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
