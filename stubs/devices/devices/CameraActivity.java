/*
 * Stand-in for the device's camera app: answers MediaStore.ACTION_IMAGE_CAPTURE by writing a small
 * JPEG picture of a card to the EXTRA_OUTPUT URI it was given.
 */
package devices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.OutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike a camera app, nothing is shown: a fixed drawn picture is saved and the activity
        // finishes at once.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(230, 240, 255));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawRect(8, 8, 56, 70, paint);
        paint.setTextSize(14);
        canvas.drawText("AADHAAR", 64, 40, paint);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
