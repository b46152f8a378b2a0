package com.valmetro.picturesong.source.image;

import android.support.v4.app.i;

import com.b.a.e_2;

/**
 * Gives access to the app's own request manager, with the typed builders used in this package.
 */
public final class ImageRequests {
    public static ImageRequestManager getRequestManager(i fragment){
        // The cast works only if the loader has been set up to create ImageRequestManager
        // instances.
        return (ImageRequestManager) e_2.a(fragment);
    }
}
