/*
 * Opens an activity whose whole content is the settings fragment.
 */
package com.valmetro.picturesong;

import android.app.Activity;
import android.os.Bundle;

import com.valmetro.picturesong.settings2.SettingsFragment;

/**
 * Shows the app's settings.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
