package com.valmetro.soundparty.android.shared.util.keys;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The app key stored on this device, and its check with the licence server.
 */
public final class AppKeyStore {
    private static final String TAG = "AppKeyStore";
    /**
     * The preference key the app key is kept under, in the default shared preferences.
     */
    private static final String APP_KEY = "APP_KEY";

    private AppKeyStore() {
    }

    /** The stored app key, or "" when none is stored. */
    public static String read(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(APP_KEY, "");
    }

    /**
     * Asks the licence server about the app key. The app stays the limited version unless the
     * server allows it; the licence server's stand-in never does.
     */
    public static void check(Context context, String appKey) {
        // The answer arrives later through this callback. Both branches only log, so nothing here
        // changes what the app runs.
        new LicenseChecker(context, appKey).checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int reason) {
                Log.i(TAG, "Licensed.");
            }

            @Override
            public void dontAllow(int reason) {
                Log.i(TAG, "Not licensed (" + reason + "): the limited version runs.");
            }
        });
    }
}
