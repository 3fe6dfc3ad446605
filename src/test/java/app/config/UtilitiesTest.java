/*
 * Checks two helpers under Robolectric: the AES hex cipher, through encrypt, decrypt and hex
 * conversion, and the image loader helper, by serving a PNG from a local answering server and
 * loading it into an ImageView twice. Between the two loads the image test swaps the served bytes
 * and counts requests. A count of two and a blue first pixel show that the reload fetched the
 * changed bytes rather than reusing the first result.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void aesRoundTripNeedsThePassword() {
        String hex = AesHexCipher.encryptAes("s3cret", "9000000004|4321");
        // Decoding the hex and encoding it again must give back the same string.
        assertEquals(hex, AesHexCipher.bytesToHex(AesHexCipher.hexToBytes(hex)));
        assertNotEquals("9000000004|4321", hex);
        // Encrypting the same text with the same password a second time must give different hex,
        // so the cipher text is not fixed for a given input.
        assertNotEquals(hex, AesHexCipher.encryptAes("s3cret", "9000000004|4321"));
        assertEquals("9000000004|4321", AesHexCipher.decryptAes("s3cret", hex));
        // A wrong password makes decryption return null rather than some other text.
        assertNull(AesHexCipher.decryptAes("wrong", hex));
        // 'G' is not a hex digit, so conversion returns null; "0aff" shows that lowercase digits
        // are accepted and that ff becomes the signed byte 0xFF.
        assertNull(AesHexCipher.hexToBytes("0G"));
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, AesHexCipher.hexToBytes("0aff"));
    }

    @Test
    public void imageLoadsFromUrlAndReloadsTheChangedImage() throws Exception {
        // The reference lets the test change the served bytes after the server is set up; the
        // supplier reads it on each request.
        AtomicReference<byte[]> image = new AtomicReference<>(png(0xFFFF0000));
        AtomicInteger requests = new AtomicInteger();
        // The server answers each request with status 200 and the current image bytes, counting
        // hits; the path is appended to the base URL it returns.
        String url = AppTest.answering(200, () -> {
            requests.incrementAndGet();
            return image.get();
        }) + "logo.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        List<Bitmap> loaded = new ArrayList<>();
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                loaded.add(bitmap);
            }
        };
        ImageLoaderHelper.loadImage(view, url, listener);
        awaitCount(loaded, 1);
        // The first pixel tells which image arrived: red here, blue after the swap.
        assertEquals(0xFFFF0000, loaded.get(0).getPixel(0, 0));
        image.set(png(0xFF0000FF));
        ImageLoaderHelper.reloadImage(view, url, listener);
        awaitCount(loaded, 2);
        assertEquals(2, requests.get());
        assertEquals(0xFF0000FF, loaded.get(1).getPixel(0, 0));
        // The view itself must show the new bitmap, not only the listener.
        assertEquals(0xFF0000FF, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    private static byte[] png(int color) {
        // A small 4x3 bitmap filled with one ARGB colour, so pixel (0,0) is enough to tell the two
        // images apart.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every round
     * so callbacks posted to it can run; fails if the count is not reached by then.
     */
    private static void awaitCount(List<Bitmap> loaded, int count) throws InterruptedException {
        for (int i = 0; i < 500 && loaded.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, loaded.size());
    }
}
