// Stand-in for the Android support library's android.support.v4.app.Fragment (not served by any registry here).
package android.support.v4.app;

/**
 * A fragment: the framework's, whose layout tags, lifecycle, arguments, target fragments and child
 * managers all serve as they are.
 */
public class Fragment extends android.app.Fragment {
}
