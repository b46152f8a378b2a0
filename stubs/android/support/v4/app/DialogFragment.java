// Stand-in for the Android support library's android.support.v4.app.DialogFragment (not served by any registry here).
package android.support.v4.app;

/**
 * The framework's dialog fragment, shown through a support {@link FragmentManager}.
 */
public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
