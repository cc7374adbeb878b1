/*
 * Shows one remote image full screen and lets the user save it to the shared Pictures folder.
 * onCreate builds the image address from the CONTENT_IMAGE extra and loads it with Glide while a
 * loading view is shown, and the save icon stays hidden until that load succeeds. Tapping the icon
 * opens a confirmation dialog. Its Save button runs checkPermission, which either saves at once or
 * asks for storage permission; onRequestPermissionsResult then continues the save once permission
 * is granted.
 */
package com.lordera.tv.clw.activities;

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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MotivationImageActivity extends AppCompatActivity {

    /**
     * Intent extra key holding a path that is appended to the image host address. The caller must
     * set it, because onCreate reads it from the extras without a null check.
     */
    public static final String CONTENT_IMAGE = "CONTENT_IMAGE";
    /**
     * Request code that checkPermission sends and onRequestPermissionsResult checks, so this
     * screen recognises the answer to its own storage request.
     */
    private final int REQUEST_CODE = 123;
    @BindView(R.id.fullScreenImageView)
    TouchImageView fullScreenImageView;
    @BindView(R.id.download_image_view)
    ImageView downloadImageView;
    /**
     * Names saved files with second resolution, so two saves within the same second produce the
     * same file name.
     */
    private SimpleDateFormat imageNameFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    @OnClick(R.id.download_image_view)
    public void downloadImageByClick(){
        createDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation_image);
        ButterKnife.bind(this);
        // Hidden until Glide reports the image ready, so a save cannot start before
        // fullScreenImageView holds a drawable.
        downloadImageView.setVisibility(View.GONE);

        LoadingViewMaterial.show(this, getString(R.string.title_loading));

        String url = getIntent().getExtras().getString(CONTENT_IMAGE);

        // The full address is plain string concatenation of the fixed host and the extra's value.
        String urlSplash = "http://images.example:8888/" + url;

        // Both callbacks return false, so Glide still applies the result, or its error handling,
        // to fullScreenImageView itself. The callbacks only hide the loading view and, on success,
        // reveal the save icon.
        Glide.with(this).load(urlSplash).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(MotivationImageActivity.this, R.string.title_error, Toast.LENGTH_SHORT).show();
                LoadingViewMaterial.hide();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LoadingViewMaterial.hide();
                downloadImageView.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(fullScreenImageView);

        fullScreenImageView.setMaxZoom(4f);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading view here too, in case the screen closes before either Glide callback
        // has run.
        LoadingViewMaterial.hide();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the answer for WRITE_EXTERNAL_STORAGE, the first permission in the
        // request. A denial or an empty result leaves the screen as it is.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImagePopUpImage();
        }
    }

    public void createDialog(){

        String message;
        // The dialog text depends on whether write permission is already held. Without it the
        // explanatory text is used, because pressing Save will then bring up the system permission
        // prompt.
        int p = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (p == PackageManager.PERMISSION_GRANTED) {
            message = getString(R.string.download_pop_up_dialog_title);
        } else {
            message = getString(R.string.download_pop_up_dialog_title_with_explanations);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        checkPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);

        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    public void checkPermission(){
        // Before API 23 (M), storage permissions are granted at install time, so the image is
        // saved directly. From M on, the answer to the request arrives later in
        // onRequestPermissionsResult.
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

    public void saveImagePopUpImage(){
        Drawable drawable = fullScreenImageView.getDrawable();
        // Only a still picture (a BitmapDrawable) is saved; an animated one is not.
        if (drawable instanceof BitmapDrawable) saveToStorage(((BitmapDrawable) drawable).getBitmap());
    }

    private void saveToStorage(Bitmap bitmapImage){
        // The folder is Pictures/<app_name> in shared external storage, created on first use.
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dir = new File(file_path + "//" + getString(R.string.app_name));
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String pictureName = "Image-" + imageNameFormat.format(System.currentTimeMillis()) + ".jpg";
        File file = new File(dir, pictureName);

        // An existing file with the same timestamped name is removed, so the new picture replaces
        // it.
        if (file.exists()) file.delete();

        // try-with-resources closes the stream, and the bitmap is written as a JPEG at quality
        // 100. The gallery scan and the success toast run only if nothing threw; a failure is only
        // printed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            galleryAddPic(file.getAbsolutePath());
            Toast.makeText(this, getString(R.string.image_success_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
}
