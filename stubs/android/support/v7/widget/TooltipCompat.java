// Stand-in for the Android support library's android.support.v7.widget.TooltipCompat (not served by any registry here).
package android.support.v7.widget;

import android.view.View;

/**
 * Sets a view's tooltip through the framework.
 */
public class TooltipCompat {
    /**
     * No fallback before API 26, unlike the library.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}
