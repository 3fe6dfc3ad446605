/*
 * Fetches a drawable by resource id through ContextCompat; the private constructor stops instances
 * being made.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    private ResourceUtils() {
    }
}
