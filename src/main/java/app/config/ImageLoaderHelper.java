package app.config;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rentevex.R;

public class ImageLoaderHelper {

    public static final jj.c_2.b_2 imageOptions = new jj.c_2.b_2()
            .z(kj.d_2.IN_SAMPLE_POWER_OF_2)
            .y(new nj.b_2(300, true, false, false))
            .A(R.drawable.ic_transparent)
            .C(R.drawable.ic_transparent)
            .B(R.drawable.ic_transparent)
            .w(true).v(true)
            .t(Bitmap.Config.ARGB_8888);


    public static final jj.c_2 defaultOptions = imageOptions.u();
    // Reuses the shared builder, so imageOptions keeps this displayer afterwards.
    public static final jj.c_2 roundedOptions = imageOptions.y(new nj.c_2(500)).u();


    public static void loadImage(ImageView view, String url, qj.a_2 listener) {
        jj.d_2 loader = jj.d_2.i();
        try {
            loader.e(url, view, defaultOptions, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            loader.c();
        }
    }

    public static void reloadImage(ImageView view, String url, qj.a_2 listener) {
        jj.d_2 loader = jj.d_2.i();
        try {
            loader.b();
            loader.e(url, view, defaultOptions, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            loader.c();
        }
    }

}
