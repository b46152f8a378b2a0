/*
 * Shows the app's preferences from the preferences XML under the app name as title, and keeps the
 * drawing background color preference's summary in step with its value. On creation it reads the
 * saved color from the default shared preferences, shows "white" or "black" as the summary, and
 * then updates that summary each time the user picks a new color.
 */
package com.valmetro.picturesong.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.preference.PreferenceManager;

import com.valmetro.picturesong.R;
import com.valmetro.soundparty.android.shared.settings.BasePreferenceFragment;

/**
 * Settings class for the app.
 */
public class SettingsFragment extends BasePreferenceFragment {

  private void bindColorPreference(Resources resources, SharedPreferences sharedPreferences) {
    String key = resources.getString(R.string.drawing_background_color_key);
    // With no saved value this defaults to the white value, so a fresh install shows "white".
    String current_value = sharedPreferences.getString(key, resources.getString(R.string.white_color_value));
    final Preference colorPreference = this.findPreference(this.getString(R.string.drawing_background_color_key));
    // Any stored value other than the white value, not only the black one, is summarized as
    // "black".
    String summary = this.getString(current_value.equals(this.getString(R.string.white_color_value)) ? R.string.white : R.string.black);
    colorPreference.setSummary(summary);
    colorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The summary is computed from the incoming value, since the new value is not yet stored;
        // returning true lets the change be saved.
        colorPreference.setSummary(resources.getString(newValue.equals(resources.getString(R.string.white_color_value)) ?
            R.string.white : R.string.black));
        return true;
      }
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context context = this.getContext();
    Resources resources = this.getResources();
    SharedPreferences sharedPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);

    bindColorPreference(resources, sharedPreferenceManager);
  }

  @Override public String getTitle() {
    return this.getString(R.string.app_name);
  }

  @Override public int getPreferencesXml() {
    return R.xml.preferences;
  }
}
