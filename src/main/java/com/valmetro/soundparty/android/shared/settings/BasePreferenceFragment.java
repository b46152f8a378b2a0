package com.valmetro.soundparty.android.shared.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * A settings screen made from a preferences xml resource, titled in the action bar.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment {

    public abstract String getTitle();

    public abstract int getPreferencesXml();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXml());
        // Set on every create, so the title follows the settings screen shown last.
        getActivity().setTitle(getTitle());
    }
}
