// Stand-in for QuickImagePick's PickCallback (com.aviadmini:quickimagepick), because it is not served.
package com.aviadmini.quickimagepick;

import android.net.Uri;

import java.util.List;

public interface PickCallback {
    void onImagePicked(PickSource source, int requestCode, Uri uri);

    void onMultipleImagesPicked(int requestCode, List<Uri> uris);

    void onError(PickSource source, int requestCode, String error);

    void onCancel(PickSource source, int requestCode);
}
