// Stand-in for the Android support library's android.support.v7.app.AppCompatActivity (not served by any registry here).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * An activity with the framework's action bar (the app's theme gives it one).
 */
public class AppCompatActivity extends FragmentActivity {
}
