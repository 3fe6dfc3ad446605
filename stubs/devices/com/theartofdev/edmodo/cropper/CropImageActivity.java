/*
 * Stand-in for the image cropper's screen (not served): it checks that the picked image can be
 * read and hands it back uncropped, or answers the error code with what went wrong.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            in.read();
            setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT, source));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.ERROR, e));
        }
        finish();
    }
}
