// Stand-in for the Play licensing library's com.google.android.vending.licensing.LicenseCheckerCallback (a licence server, not served by any registry here).
package com.google.android.vending.licensing;

/**
 * Told what the licence server answered.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    /**
     * Lacks the library's applicationError(int).
     */
    void dontAllow(int reason);
}
