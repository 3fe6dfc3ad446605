/*
 * Wraps the Universal Image Loader singleton with shared display options and two methods that show
 * a URL in an ImageView. Both initialise the loader lazily with the default configuration for the
 * view's context, then display with defaultOptions. reloadImage first empties the disk and memory
 * caches, so the image is fetched again. An OutOfMemoryError during display is printed and
 * answered by clearing the memory cache, with no retry.
 */
package app.config;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentevex.R;

public class ImageLoaderHelper {

    /**
     * Fades in over 300 ms only for images fetched from the network, not for those from disk or
     * memory cache. A transparent drawable shows while loading, for an empty URI and on failure.
     */
    public static final DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new FadeInBitmapDisplayer(300, true, false, false))
            .showImageForEmptyUri(R.drawable.ic_transparent)
            .showImageOnLoading(R.drawable.ic_transparent)
            .showImageOnFail(R.drawable.ic_transparent)
            .cacheOnDisk(true).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888);


    /**
     * Built before the displayer is replaced on the next line, so these options keep the fade-in.
     */
    public static final DisplayImageOptions defaultOptions = imageOptions.build();
    // Reuses the shared builder, so imageOptions keeps this displayer afterwards.
    public static final DisplayImageOptions roundedOptions = imageOptions.displayer(new RoundedBitmapDisplayer(500)).build();


    public static void loadImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader loader = loader(view);
        try {
            loader.displayImage(url, view, defaultOptions, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            loader.clearMemoryCache();
        }
    }

    public static void reloadImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader loader = loader(view);
        try {
            // Clears the caches for every image, not just for this URL.
            loader.clearDiskCache();
            loader.clearMemoryCache();
            loader.displayImage(url, view, defaultOptions, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            loader.clearMemoryCache();
        }
    }

    /** The shared loader, set up with the defaults on first use. */
    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is initialised once, and later calls reuse that first configuration whatever
        // view is passed.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
        }
        return loader;
    }
}
