// Stand-in for the Android support library's android.support.v7.preference.PreferenceManager (not served by any registry here).
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default shared preferences: the framework's, so its settings screen writes the same.
 */
public class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
