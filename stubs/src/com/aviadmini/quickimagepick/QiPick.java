// Stand-in for QuickImagePick's QiPick (com.aviadmini:quickimagepick), because it is not served. It
// starts the system's gallery or camera pick for the fragment, and handleActivityResult hands the
// picked image's uri to the callback.
package com.aviadmini.quickimagepick;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class QiPick {
    static final int REQUEST_CODE = 4717;

    public static Request in(Fragment fragment) {
        return new Request(fragment);
    }

    public static void handleActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data, PickCallback callback) {
        if (requestCode != REQUEST_CODE) return;
        // A gallery pick hands back the image's uri; a camera shot without an output file does not.
        PickSource source = data != null && data.getData() != null ? PickSource.GALLERY : PickSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel(source, requestCode);
        } else if (source == PickSource.CAMERA) {
            callback.onError(source, requestCode, "No image picked");
        } else {
            callback.onImagePicked(source, requestCode, data.getData());
        }
    }

    public static class Request {
        private final Fragment fragment;

        Request(Fragment fragment) {
            this.fragment = fragment;
        }

        public void fromMultipleSources(String title, PickSource... sources) {
            Intent[] intents = new Intent[sources.length];
            for (int i = 0; i < sources.length; i++) {
                intents[i] = sources[i] == PickSource.CAMERA
                        ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            Intent chooser = Intent.createChooser(intents[0], title);
            Parcelable[] others = new Parcelable[intents.length - 1];
            System.arraycopy(intents, 1, others, 0, others.length);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, others);
            fragment.startActivityForResult(chooser, REQUEST_CODE);
        }

        public void fromMultipleSources(int titleResId, PickSource... sources) {
            fromMultipleSources(fragment.getString(titleResId), sources);
        }

        public void fromGallery() {
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
        }
    }
}
