/*
 * Shows one remote picture full screen in a zoomable view and lets the user save it as a JPEG in
 * the shared Pictures folder. onCreate starts the Glide load behind a loading indicator and
 * reveals the download button only after the image arrives. A tap on the button goes to
 * createDialog and then checkPermission. From there saveImagePopUpImage runs, either directly or
 * through onRequestPermissionsResult once storage permission is granted, and it leads on to
 * saveToStorage and galleryAddPic. The saved bitmap is whatever drawable the view currently shows.
 */
package com.lordera.tv.university.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MotivationImageActivity extends AppCompatActivity {
    /**
     * Links the permission request in checkPermission to its result in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    private final int REQUEST_CODE = 123;
    /**
     * File names are stamped only to the second, so a save at 14:05:09 gives a name ending in
     * "14-05-09.jpg", and a second save in that same second replaces the first file.
     */
    private SimpleDateFormat imageNameFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    /**
     * Intent extra key for the image path, which onCreate appends to a fixed server base URL.
     */
    public static final String CONTENT_IMAGE = "CONTENT_IMAGE";

    @BindView(R.id.fullScreenImageView)
    TouchImageView fullScreenImageView;
    @BindView(R.id.download_image_view)
    ImageView downloadImageView;

    /**
     * Bound through the ViewBinding class; opens the confirmation dialog instead of saving at
     * once.
     */
    @OnClick(R.id.download_image_view)
    public void downloadImageByClick() {
        createDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation_image);
        ButterKnife.bind(this);
        // Hidden until onResourceReady, so saving can't start before the view holds a drawable.
        downloadImageView.setVisibility(View.GONE);
        LoadingViewMaterial.show(this, getString(R.string.title_loading));
        // The path extra is required, because the request URL is built by concatenating it onto
        // the base.
        String url = getIntent().getExtras().getString(CONTENT_IMAGE);
        Glide.with(this)
                .load("http://media-host.example:8888/".concat(url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        Toast.makeText(MotivationImageActivity.this,
                                R.string.title_error, Toast.LENGTH_SHORT)
                                .show();
                        LoadingViewMaterial.hide();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        LoadingViewMaterial.hide();
                        downloadImageView.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still set the drawable on
                        // fullScreenImageView.
                        return false;
                    }
                })
                .into(fullScreenImageView);
        // Caps pinch zoom at four times the fitted size.
        fullScreenImageView.setMaxZoom(4f);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading indicator in case the screen closes while the load is still pending.
        LoadingViewMaterial.hide();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and in the order used by checkPermission that is
        // WRITE_EXTERNAL_STORAGE; a denial, or an empty result from a cancelled request, saves
        // nothing.
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImagePopUpImage();
        }
    }

    /**
     * The message depends on the current permission, and the longer text explains the coming
     * request when write access is missing; the dialog can't be dismissed by back or an outside
     * touch, only by its buttons.
     */
    public void createDialog() {
        String message;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            message = getString(R.string.download_pop_up_dialog_title);
        } else {
            message = getString(R.string.download_pop_up_dialog_title_with_explanations);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void checkPermission() {
        // Below API 23 permissions are granted at install time, so the image is saved at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Asks for write and read access together; the save then resumes in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE);
            } else {
                saveImagePopUpImage();
            }
        } else {
            saveImagePopUpImage();
        }
    }

    public void saveImagePopUpImage() {
        Drawable mDrawable = fullScreenImageView.getDrawable();
        // Only a still picture (a BitmapDrawable) is saved; an animated one is not.
        if (mDrawable instanceof BitmapDrawable) saveToStorage(((BitmapDrawable) mDrawable).getBitmap());
    }

    private void saveToStorage(Bitmap bmp) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        // Folder named after the app under Pictures; java.io.File folds the doubled slash into a
        // single separator.
        File dir = new File(path + "//" + getString(R.string.app_name));
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the stream
            // below throws, the catch prints the trace, and no toast appears.
            dir.mkdirs();
        }
        String fileName = "Image-" + imageNameFormat.format(System.currentTimeMillis()) + ".jpg";
        File file = new File(dir, fileName);
        // An existing file with the same second-stamped name is deleted first, so the new image
        // takes its place.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the bitmap itself is left unchanged.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The success toast appears only when the write and the scan broadcast both finish
            // without throwing.
            galleryAddPic(file.getAbsolutePath());
            Toast.makeText(MotivationImageActivity.this, getString(R.string.image_success_saved),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Asks the media scanner to index the new file so it shows up in gallery apps; the path is
     * passed as a file Uri.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
}
