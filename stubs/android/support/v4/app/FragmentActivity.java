// Stand-in for the Android support library's android.support.v4.app.FragmentActivity (not served by any registry here).
package android.support.v4.app;

import android.app.Activity;

/**
 * An activity whose fragments are reached through a support {@link FragmentManager}.
 */
public class FragmentActivity extends Activity {
    /**
     * A new wrapper on each call; the library returns the same manager every time.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
