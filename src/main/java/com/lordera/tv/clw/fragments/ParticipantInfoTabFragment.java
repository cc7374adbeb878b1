/*
 * Shows the signed-in participant's profile and ticket barcode inside a ticket tab. onCreateView
 * reads the stored participant code and the offline ParticipantInfo snapshot. When online it asks
 * ContentHelper for fresh data, and the answer comes back through onGetInfoSucceed, onError or
 * onGetInfoFailed; when offline it renders the snapshot directly. showUserData fills the name and
 * contact fields. It loads the photo from the cache directory when a file is there, otherwise from
 * the network through a Transformation that hands the bitmap to bitmapAsyncTask to write that
 * cache file. The barcode is drawn only after layout, because its bitmap is sized to the
 * ImageView's measured width and height.
 */
package com.lordera.tv.clw.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.lordera.tv.clw.model.SummitUser;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.BarcodeEncoder;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.welrivia.player.ui.BackHandledFragment;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ParticipantInfoTabFragment extends BackHandledFragment implements ContentHelper.ParticipantHandler {

    /**
     * Shared-preferences key under which onCreateView reads the participant's registration code.
     */
    public static final String COLLEGE_USER_CODE = "college_user_code";

    @BindView(R.id.text_view_user_first_middle_name) TextView tvUserFirstMiddleName;
    @BindView(R.id.text_view_user_last_name) TextView tvUserLastName;
    @BindView(R.id.etCountry) MaterialEditText etCountry;
    @BindView(R.id.etCity) MaterialEditText etCity;
    @BindView(R.id.etUserPhoneNumber) MaterialEditText etUserPhoneNumber;
    @BindView(R.id.etUserEmail) MaterialEditText etUserEmail;
    @BindView(R.id.ticket_title) TextView ticketTitle;
    @BindView(R.id.tvbarcode_purpose) TextView barcodePurpose;
    @BindView(R.id.barcode) ImageView barcodeImgView;
    @BindView(R.id.barcode_num) TextView barcodeNum;
    @BindView(R.id.civUserProfileImage) CircleImageView userPhoto;

    private SharedPreferences prefs;
    private String participantCode;
    /**
     * Last known participant data: the offline snapshot at view creation, replaced on each
     * successful fetch; bitmapAsyncTask reads its photo URI to name the cache file.
     */
    private ParticipantInfo participantInfo;
    /**
     * Base address handed to getFullPhotoUri when the photo has to be fetched over the network.
     */
    String VO_CRM_NET = "http://crm.example/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the preferences are ready before onCreateView reads the participant
        // code.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_college_user_info_clw, container, false);
        unbinder = ButterKnife.bind(this, view);

        ((MainActivityClw)getActivity()).showBackButton(false);
        ((MainActivityClw)getActivity()).getSupportActionBar().setTitle(R.string.title_participant);

        // Hidden again by showUserData, onError or onGetInfoFailed.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));

        setTypeFaces();

        // Empty string when no code is stored, so the isEmpty check below can fall back to the
        // snapshot's registration code.
        participantCode = prefs.getString(COLLEGE_USER_CODE, "");
        participantInfo = Offline.Participant.load();

        // Online, a stored code wins over the snapshot's code, and no request is made when neither
        // exists; offline, the snapshot is shown as is, and nothing is shown without one.
        if (App.getInstance().isOnline()){
            if (!participantCode.isEmpty()){
                ContentHelper.getInstance().getParticipantInfo(this, participantCode);
            } else if (participantInfo != null){
                ContentHelper.getInstance().getParticipantInfo(this, participantInfo.getRegistrationCode());
            }
        } else {
            if (participantInfo != null){
                showUserData(participantInfo);
            }
        }

        // Width and height are zero before the first layout pass, so the barcode is generated on
        // the first global layout and the listener then removes itself so it runs once.
        barcodeImgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // unbind sets this field to null, so a layout callback that arrives after the view
                // is torn down does nothing.
                if (barcodeImgView != null){
                    generateBarCode();
                    barcodeImgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        return view;
    }

    private void setTypeFaces() {
        tvUserLastName.setTypeface(App.getInstance().fontHelveticaBold);
        tvUserFirstMiddleName.setTypeface(App.getInstance().fontHelveticaBold);
        etCountry.setTypeface(App.getInstance().fontHelveticaRegular);
        etCity.setTypeface(App.getInstance().fontHelveticaRegular);
        etUserPhoneNumber.setTypeface(App.getInstance().fontHelveticaRegular);
        etUserEmail.setTypeface(App.getInstance().fontHelveticaRegular);
        ticketTitle.setTypeface(App.getInstance().fontHelveticaBold);
        barcodeNum.setTypeface(App.getInstance().fontHelveticaBold);
        barcodePurpose.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    /**
     * Expects info.getUser() to be non-null. Blank text fields get the no-data string, while first
     * and middle names are appended to whatever the name view already holds.
     */
    private void showUserData(ParticipantInfo info) {

        if (info.getPhotoUri() != null && !info.getPhotoUri().isEmpty()) {
            // The cache file name is the photo URI minus its first 13 characters; bitmapAsyncTask
            // and onGetInfoSucceed use the same rule, so all three refer to the same file.
            String fileName = info.getPhotoUri().substring(13);
            File file = new File(Downloader.getCacheDir(App.getInstance())+"/"+fileName);
            // A cached copy loads without the transformation; only a network load goes through
            // getTransformation, which is what writes the cache file.
            if (file.exists()) {
                PicassoSingleton.getSharedInstance(App.getInstance()).load(file).error(R.drawable.user_place_holder).into(userPhoto);
            } else {
                String fullPhptoUri = info.getFullPhotoUri(VO_CRM_NET);
                PicassoSingleton.getSharedInstance(App.getInstance()).load(fullPhptoUri).error(R.drawable.user_place_holder).transform(getTransformation()).into(userPhoto);
            }
        }

        SummitUser user = info.getUser();

        if (user.getLastName() != null && !user.getLastName().isEmpty()){
            tvUserLastName.setText(user.getLastName());
        } else {
            tvUserLastName.setText(getString(R.string.title_no_data));
        }

        if (user.getFirstName() != null && !user.getFirstName().isEmpty()){
            // The trailing space separates the names, e.g. "Anna " followed by "Maria" gives "Anna
            // Maria".
            tvUserFirstMiddleName.append(user.getFirstName()+" ");
        }

        if (user.getMiddleName() != null && !user.getMiddleName().isEmpty()){
            tvUserFirstMiddleName.append(user.getMiddleName());
        }

        if (user.getCountry() != null && !user.getCountry().isEmpty()){
            etCountry.setText(user.getCountry());
        } else {
            etCountry.setText(getString(R.string.title_no_data));
        }

        if (user.getCity() != null && !user.getCity().isEmpty()){
            etCity.setText(user.getCity());
        } else {
            etCity.setText(getString(R.string.title_no_data));
        }

        if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()){
            etUserPhoneNumber.setText(user.getPhoneNumber());
        } else {
            etUserPhoneNumber.setText(getString(R.string.title_no_data));
        }

        if (user.getEmail() != null && !user.getEmail().isEmpty()){
            etUserEmail.setText(user.getEmail());
        } else {
            etUserEmail.setText(getString(R.string.title_no_data));
        }

        LoadingViewMaterial.hide();
    }

    /**
     * Picasso calls transform with the decoded bitmap. It returns that bitmap unchanged and,
     * unless the task has finished, starts bitmapAsyncTask to save it; key() is the fixed string
     * Picasso uses to identify this transformation in its cache keys.
     */
    private Transformation getTransformation(){
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // compress the downloaded bitmap and cache it to a file
                if (bitmapAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    bitmapAsyncTask.execute(source);
                }
                return source;
            }

            @Override
            public String key() { return "bitmap"; }
        };
    }

    /**
     * Writes the bitmap as JPEG at quality 80 into the cache directory, under the name
     * showUserData looks up, and then shows the saved file. It returns null when the fragment is
     * detached or being removed, which makes onPostExecute skip the reload.
     */
    AsyncTask<Bitmap, Void, File> bitmapAsyncTask = new AsyncTask<Bitmap, Void, File>() {
        @Override
        protected File doInBackground(Bitmap... bm) {
            if (isAdded() && !isRemoving()) {
                String fileName = participantInfo.getPhotoUri().substring(13);
                File file = new File(Downloader.getCacheDir(App.getInstance())+"/"+fileName);
                try {
                    // If the file already exists, the output stream below simply overwrites it.
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    bm[0].compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // The file is still returned after an error, so onPostExecute attempts a load
                    // and the placeholder error drawable covers a missing or partial file.
                    Log.e("IOException", e.getLocalizedMessage());
                }
                return file;
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                super.onPostExecute(file);
                // Checked again because the fragment may have been detached while the background
                // write ran.
                if (isAdded() && !isRemoving()) {
                    PicassoSingleton.getSharedInstance(App.getInstance()).load(file).error(R.drawable.user_place_holder).into(userPhoto);
                }
            }
        }
    };

    /**
     * Reads the snapshot from offline storage rather than the field, which is why onGetInfoSucceed
     * saves before scheduling this. The number text is set even when BarcodeEncoder returns no
     * bitmap.
     */
    private void generateBarCode(){
        ParticipantInfo info = Offline.Participant.load();

        if (info == null) return;

        Bitmap generatedBitmap = BarcodeEncoder.genBarcode128(String.valueOf(info.getTicketBarcodeId()),
                                        barcodeImgView.getWidth(), barcodeImgView.getHeight());
        barcodeNum.setText(String.valueOf(info.getTicketBarcodeId()));
        if (generatedBitmap != null) barcodeImgView.setImageBitmap(generatedBitmap);
    }


    /**
     * When the new photo URI maps to a different cache name than the previous one, the old cached
     * file is deleted. The new info is saved offline before the barcode listener is added, because
     * generateBarCode reloads it from storage.
     */
    @Override
    public void onGetInfoSucceed(ParticipantInfo info) {
        if (isAdded() && !isRemoving()){
            if (participantInfo != null && participantInfo.getPhotoUri() != null && info.getPhotoUri() != null) {
                String fileName = participantInfo.getPhotoUri().substring(13);
                String newFileName = info.getPhotoUri().substring(13);
                if (!fileName.equals(newFileName)){
                    File file = new File(Downloader.getCacheDir(App.getInstance())+"/"+fileName);
                    if (file.exists()) file.delete();
                }
            }
            Offline.Participant.save(info);
            participantInfo = info;
            showUserData(info);

            // Registered again so the barcode is rebuilt from the freshly saved data on the next
            // layout pass.
            barcodeImgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (barcodeImgView != null){
                        generateBarCode();
                        barcodeImgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onError(ParticipantInfo info) {
        if (isAdded() && !isRemoving()){
            // Only error codes 1 and 2 clear the stored participant and switch the parent to code
            // entry; every error shows the detail message. The cast requires the parent fragment
            // to be a TicketTabFragment.
            if (info.getError() == 1 || info.getError() == 2){
                // clear the stored participant and return to registration code entry
                Offline.Participant.clear((MainActivityClw)getActivity());
                ((TicketTabFragment)getParentFragment()).showEnterRegCodeFragment();
            }
            Toast.makeText(getActivity(), info.getDetailMessage(), Toast.LENGTH_SHORT).show();
        }
        // Called outside the isAdded check, so the overlay is hidden even when the fragment is
        // already detached.
        LoadingViewMaterial.hide();
    }

    @Override
    public void onGetInfoFailed() {
        // Request-level failure: unlike onError, this hides the overlay only while the fragment is
        // attached.
        if (isAdded() && !isRemoving()){
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
            LoadingViewMaterial.hide();
        }
    }
}
