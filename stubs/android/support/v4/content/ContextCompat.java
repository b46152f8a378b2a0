// Stand-in for the Android support library's android.support.v4.content.ContextCompat (not served by any registry here).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Context helpers; the framework serves each of them on the API levels the app runs on.
 */
public class ContextCompat {
    /**
     * No API-level fallback, unlike the library.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
