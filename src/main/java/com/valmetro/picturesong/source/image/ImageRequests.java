/*
 * Fetches a fragment's Glide request manager as ImageRequestManager, which throws
 * ClassCastException if Glide returns another type.
 */
package com.valmetro.picturesong.source.image;

import android.app.Fragment;

import com.bumptech.glide.Glide;

public final class ImageRequests {
    public static ImageRequestManager getRequestManager(Fragment fragment){
        return (ImageRequestManager) Glide.with(fragment);
    }
}
