package com.lordera.tv.clw.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Publishes a picture (POST picture/create/) or, once an audio or video is attached, a post with
 * its files (POST feeds/). The description goes with either.
 */
public class PublicationFragment extends BaseAudioPlayerFragment implements ContentHelper.ContentSender {

    public static boolean isEmptyForm = true;
    private static final int PICK_IMAGE = 1;
    private static final int PICK_VIDEO = 2;
    private static final int PICK_AUDIO = 3;

    @BindView(R.id.ivAddPhoto) ImageView ivAddPhoto;
    @BindView(R.id.ivMainImage) ImageView ivMainImage;
    @BindView(R.id.ivAddVideo) ImageView ivAddVideo;
    @BindView(R.id.ivMainVideo) SimpleExoPlayerView ivMainVideo;
    @BindView(R.id.tvPhotoDescriptionTitle) TextView tvPhotoDescriptionTitle;
    @BindView(R.id.etPhotoDescription) MaterialEditText etPhotoDescription;
    @BindView(R.id.ivAddAudio) ImageView ivAddAudio;
    @BindView(R.id.text_view_song_title) SimpleExoPlayerView tvSongTitle;
    @BindView(R.id.btnPublish) Button btnPublish;
    @BindView(R.id.deleteImage) ImageView deleteImage;
    @BindView(R.id.deleteAudio) ImageView deleteAudio;
    @BindView(R.id.deleteVideo) ImageView deleteVideo;
    @BindView(R.id.text_view_bad_video_format) TextView textViewBadVideoFormat;
    @BindView(R.id.text_view_bad_audio_format) TextView textViewBadAudioFormat;

    private File image;
    private File audio;
    private File video;
    private volatile boolean isSending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_publication, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((MainActivityClw) getActivity()).showBackButton(true);
        setTitle(getString(R.string.title_adding_publication));
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        etPhotoDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateEmptyForm();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showChosenFiles();
        return view;
    }

    @OnClick(R.id.ivAddPhoto)
    public void loadImage() {
        pick("image/*", PICK_IMAGE);
    }

    @OnClick(R.id.ivAddVideo)
    public void chooseVideo() {
        pick("video/*", PICK_VIDEO);
    }

    @OnClick(R.id.ivAddAudio)
    public void chooseAudio() {
        pick("audio/*", PICK_AUDIO);
    }

    private void pick(String type, int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String mimeType = getActivity().getContentResolver().getType(uri);
        switch (requestCode) {
            case PICK_IMAGE:
                image = copyToCache(uri, requestCode, mimeType);
                break;
            case PICK_VIDEO:
                // Only mp4 videos are published; another format shows its hint instead.
                boolean isMp4 = "video/mp4".equals(mimeType);
                textViewBadVideoFormat.setVisibility(isMp4 ? View.GONE : View.VISIBLE);
                video = isMp4 ? copyToCache(uri, requestCode, mimeType) : null;
                break;
            case PICK_AUDIO:
                // Only mp3 audio is published; another format shows its hint instead.
                boolean isMp3 = "audio/mpeg".equals(mimeType);
                textViewBadAudioFormat.setVisibility(isMp3 ? View.GONE : View.VISIBLE);
                audio = isMp3 ? copyToCache(uri, requestCode, mimeType) : null;
                break;
        }
        showChosenFiles();
    }

    /**
     * The upload needs a file, so the picked content is copied into the cache, one file per kind.
     */
    private File copyToCache(Uri uri, int requestCode, String mimeType) {
        File file = new File(getActivity().getCacheDir(), "publication_" + requestCode + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
            return null;
        }
        return file;
    }

    private void showChosenFiles() {
        ivMainImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
        deleteImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
        if (image != null) ivMainImage.setImageURI(Uri.fromFile(image));
        ivMainVideo.setVisibility(video != null ? View.VISIBLE : View.GONE);
        deleteVideo.setVisibility(video != null ? View.VISIBLE : View.GONE);
        tvSongTitle.setVisibility(audio != null ? View.VISIBLE : View.GONE);
        deleteAudio.setVisibility(audio != null ? View.VISIBLE : View.GONE);
        updateEmptyForm();
    }

    private void updateEmptyForm() {
        isEmptyForm = image == null && video == null && audio == null
                && etPhotoDescription.getText().toString().isEmpty();
    }

    @OnClick(R.id.deleteImage)
    public void setDeleteImage() {
        image = null;
        showChosenFiles();
    }

    @OnClick(R.id.deleteAudio)
    public void setDeleteAudio() {
        audio = null;
        showChosenFiles();
    }

    @OnClick(R.id.deleteVideo)
    public void setDeleteVideo() {
        video = null;
        showChosenFiles();
    }

    @OnClick(R.id.btnPublish)
    public void publish() {
        if (isSending) return;
        if (!App.getInstance().isOnline()) {
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        String text = etPhotoDescription.getText().toString();
        if (isEmptyForm) {
            etPhotoDescription.setError(getString(R.string.incorrect_content_description_error));
            return;
        }
        isSending = true;
        if (image != null && audio == null && video == null) {
            ContentHelper.getInstance().sendPicture(image, text, this);
        } else {
            ContentHelper.getInstance().sendPost(text, image, audio, video, this);
        }
    }

    @Override
    public void onContentSendSuccess() {
        isSending = false;
        image = null;
        audio = null;
        video = null;
        isEmptyForm = true;
        Toast.makeText(App.getInstance(), R.string.title_published, Toast.LENGTH_SHORT).show();
        if (getActivity() == null) return;
        ((MainActivityClw) getActivity()).hideKeyboard();
        getActivity().onBackPressed();
    }

    @Override
    public void onContentSendFail() {
        isSending = false;
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }
}
