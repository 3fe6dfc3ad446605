package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept apart from the user's session.
 */
public class AppSettings {

    public final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
}
