package com.valmetro.soundparty.android.shared;

import android.content.Context;

/**
 * Holds the app's keys, which the app hands in through its {@link Provider}.
 */
public final class AppKeys {
    public static final AppKeys INSTANCE = new AppKeys();

    /** Gives the app's two keys. */
    public interface Provider {
        String getPrimaryKey();

        String getSecondaryKey();
    }

    /**
     * Null until init is called; init keeps the provider but not the context.
     */
    private Provider provider = null;

    private AppKeys() {
    }

    /**
     * Each call replaces the provider given before.
     */
    public void init(Context context, Provider provider) {
        this.provider = provider;
    }
}
