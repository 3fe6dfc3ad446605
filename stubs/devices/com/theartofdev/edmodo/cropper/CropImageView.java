/* Stand-in for the image cropper com.theartofdev.edmodo:android-image-cropper (not served). */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
