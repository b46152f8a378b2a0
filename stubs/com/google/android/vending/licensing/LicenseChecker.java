// Stand-in for the Play licensing library's com.google.android.vending.licensing.LicenseChecker (a licence server, not served by any registry here).
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Asks the licence server whether this app is licensed. No licence server can be reached here,
 * so the answer is always that it is not.
 */
public class LicenseChecker {
    /** The reason given when the app is not licensed. */
    public static final int NOT_LICENSED = 1;

    /**
     * Key unchecked; the library rejects one it cannot parse.
     */
    public LicenseChecker(Context context, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
