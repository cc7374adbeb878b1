// Stand-in for Android Image Cropper's CropImageView, because the library is not served. Only its
// crop shapes are used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape { OVAL }
}
