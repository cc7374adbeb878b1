/*
 * Launch screen that may show one motivation image for two seconds before opening AuthActivity,
 * while keeping a local cache of those images up to date. When the setting is on and the device is
 * online, onCreate reads the last saved PopUpImagesResponse, picks an image by date and passes it
 * to showImage. showImage displays the image only if DataSource marks it as downloaded. A fresh
 * list is also requested through ContentHelper; its success callback saves the list and queues
 * each image's download for later launches. Every exit runs through startAuthActivity, which
 * cancels the timer and finishes this activity.
 */
package com.lordera.tv.clw.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.model.PopUpImagesResponse;
import com.lordera.tv.clw.model.partnersbook.PopUpImage;
import com.lordera.tv.clw.retrofit2.ContentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PopUpActivity extends AppCompatActivity implements ContentHelper.BaseResponseHandler<PopUpImagesResponse> {

    /**
     * Milliseconds a loaded image stays on screen before starHandler moves on to AuthActivity.
     */
    private final int IMAGE_DELAY = 2000; //2s
    private final int REQUEST_CODE = 123;
    /**
     * Today's date in this pattern is compared as plain text with PopUpImage's date string in
     * onCreate, so the stored date must use the same yyyy-MM-dd form.
     */
    private SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Second-resolution timestamp used to name saved pictures.
     */
    private SimpleDateFormat imageNameFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    @BindView(R.id.image_view_pop_up)
    ImageView ivPopUp;
    @BindView(R.id.download_image_view)
    ImageView ivDownloadImage;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Calendar calendar;
    /**
     * Set when the save icon is tapped and never reset. From then on the timer and
     * onResponseReceivedFail no longer open AuthActivity; the dialog and permission paths do that
     * instead.
     */
    private boolean ivDownloadImageClicked = false;

    /**
     * Created only when the setting is on. showImage and the fetch callbacks that use it are
     * reached only from that branch.
     */
    private DataSource dataSource;
    /**
     * Non-null only after an image has loaded. startAuthActivity and onDestroy clear its pending
     * callback, and onResponseReceivedFail treats non-null as "an image is on screen".
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pop_up_clw);
        ButterKnife.bind(this);

        // The setting defaults to true, so images are shown unless false has been stored under
        // this key.
        if(AppPref.INSTANCE.getInstance().getBoolean("show_motivation_images", true)){
            dataSource = new DataSource(this);
            if(App.getInstance().isOnline()){
                PopUpImagesResponse response = Offline.PopUpImages.loadResponse();
                // With nothing cached yet, the list is fetched for the next launch and auth opens
                // at once without showing anything.
                if(response == null){
                    ContentHelper.getInstance().getPopUpImages(this);
                    startAuthActivity();
                } else {
                    if(response.getObjects().size() == 0){
                        startAuthActivity();
                    } else {
                        // Only the first entry's date is checked. For example, [A dated today, B]
                        // shows A, while [A dated another day, B] or [A undated, B] shows B. A
                        // single entry is shown whatever its date.
                        PopUpImage image = response.getObjects().get(0);
                        if(image.getDate() == null || image.getDate().isEmpty()) {
                            if(response.getObjects().size() > 1) {
                                showImage(response.getObjects().get(1));
                            } else {
                                showImage(response.getObjects().get(0));
                            }
                        } else {
                            calendar = Calendar.getInstance();
                            if (mdformat.format(calendar.getTime()).equals(image.getDate())) {
                                showImage(image);
                            } else {
                               if(response.getObjects().size() > 1) {
                                   showImage(response.getObjects().get(1));
                               } else {
                                   showImage(response.getObjects().get(0));
                               }
                            }
                        }
                    }
                    // Refreshes the cache after an image has been chosen, so the new list only
                    // affects the next launch.
                    ContentHelper.getInstance().getPopUpImages(this);
                }
            } else {
                startAuthActivity();
            }
        } else {
            startAuthActivity();
        }
    }

    @OnClick(R.id.layout_pop_up)
    public void startAuthActivityByClick(){
        startAuthActivity();
    }

    @OnClick(R.id.download_image_view)
    public void downloadImageByClick(){
        ivDownloadImageClicked = true;
        createDialog();
    }

    @Override
    public void onResponseReceivedSuccess(PopUpImagesResponse response) {
        // Stores the response for the next onCreate, then starts a download for each listed image.
        // showImage displays only images that DataSource already reports as downloaded.
        Offline.PopUpImages.saveResponse(response);
         for (PopUpImage image : response.getObjects()) {
             ContentHelper.getInstance().downloadImage(image, dataSource);
        }
    }

    @Override
    public void onResponseReceivedFail() {
        // Auth is opened here only when nothing else leads there: onCreate has not opened it yet,
        // no image is on screen with its timer, and the user is not deciding to save.
        if (!isFinishing() && handler == null && !ivDownloadImageClicked) startAuthActivity();
    }

    public void showImage(PopUpImage image){

        // If the local record is null or not yet downloaded, the image is skipped and auth opens
        // immediately.
        PopUpImage popUpImage = dataSource.getImage(image.getId());

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        // Stores the current time in milliseconds under focus_lost_timer in the app preferences,
        // before the image is even checked or loaded.
        AppPref.INSTANCE.getInstance().edit().putLong("focus_lost_timer", calendar.getTimeInMillis()).apply();

        if(popUpImage != null && popUpImage.isDownloaded()){
            String imageUrl = "http://images.example:8888/" + image.getFile();
            File file = new File(Downloader.getCacheDir(this), "/offline/popUps/" + image.getId());
            if(file.exists()) imageUrl = Uri.fromFile(file).toString();

            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter();

            // A failed load goes straight to auth. A successful one hides the spinner and starts
            // the two-second timer. Both return false, so Glide still places the result in
            // ivPopUp.
            Glide.with(this).load(imageUrl).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    startAuthActivity();

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    starHandler();
                    return false;
                }
            }).into(ivPopUp);
        } else {
            startAuthActivity();
        }

    }

    public void starHandler(){
        // Assigned before posting, so onResponseReceivedFail and startAuthActivity can see that
        // the timer is running.
        handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
              // After a tap on the save icon the timer does nothing, and the save dialog decides
              // when to leave.
              if(!ivDownloadImageClicked){
                  startAuthActivity();
              }
            }
        }, IMAGE_DELAY);
    }

    public void startAuthActivity(){

        if (handler != null) {
            // Removes the pending timer so it cannot open AuthActivity a second time after this
            // call.
            handler.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, AuthActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so going Back from AuthActivity does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so its runnable never runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void saveToStorage(Bitmap bitmapImage){
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dir = new File(file_path + "//" + getString(R.string.app_name));
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String pictureName = "Image-" + imageNameFormat.format(System.currentTimeMillis()) + ".jpg";
        File file = new File(dir, pictureName);

        // A save in the same second as an earlier one deletes that earlier file first.
        if (file.exists()) file.delete();

        // A write failure is only printed: neither the gallery scan nor the toast runs, and
        // saveImagePopUpImage still goes on to auth.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            galleryAddPic(file.getAbsolutePath());
            Toast.makeText(this, getString(R.string.image_success_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImagePopUpImage(){
        Drawable drawable = ivPopUp.getDrawable();
        // Nothing is saved while the image is still loading or when it is not a still picture.
        if (drawable instanceof BitmapDrawable) saveToStorage(((BitmapDrawable) drawable).getBitmap());
        // Auth opens after the attempt whether or not anything was saved.
        startAuthActivity();
    }

    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // saveImagePopUpImage() already opens the auth screen
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImagePopUpImage();
        } else {
            // A denied or empty answer still moves on to auth. grantResults[0] is the answer for
            // WRITE_EXTERNAL_STORAGE, the first permission requested.
            startAuthActivity();
        }
    }

    public void createDialog(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // The custom layout supplies its own buttons, so their listeners are set on the inflated
        // view after the dialog is shown, not through the builder.
        View mView = getLayoutInflater().inflate(R.layout.dialog_save, null);
        alertDialog.setView(mView);

        Button btnPositive = mView.findViewById(R.id.btn_positive_save_dialog);
        Button btnNegative = mView.findViewById(R.id.btn_negative_save_dialog);

        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        // Save runs checkPermission, which either saves and opens auth right away or waits for the
        // permission answer. The dialog is dismissed in both cases.
        btnPositive.setOnClickListener(v -> {
            checkPermission();
            dialog.dismiss();
        });

        // Cancel skips saving and goes straight to auth.
        btnNegative.setOnClickListener(v -> {
            startAuthActivity();
            dialog.dismiss();
        });

    }

    public void checkPermission(){
        // Before API 23 (M), storage permissions are granted at install time, so the image is
        // saved without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int p = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            if (p != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                saveImagePopUpImage();
            }
        } else {
            saveImagePopUpImage();
        }
    }
}
