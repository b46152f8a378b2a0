package com.valmetro.soundparty.android.shared;

/**
 * The version of the app that runs: the limited (basic) one unless a licence check allowed the
 * full version. The licence server's stand-in always refuses, so it stays limited.
 */
public final class AppVersion {
    /**
     * The constructor is private and this is the only instance, so isLimited always returns true.
     */
    public static final AppVersion CURRENT = new AppVersion(true);

    private final boolean limited;

    private AppVersion(boolean limited) {
        this.limited = limited;
    }

    public boolean isLimited() {
        return limited;
    }
}
