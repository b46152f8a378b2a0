package com.valmetro.picturesong.source.image;

import android.content.Context;

import com.b.a.c.b.a.k;
import com.b.a.f_2;

/**
 * Glide module that configures cache sizes for image loading.
 */
public final class ImageGlideModule extends com.b.a.e.a {

    @Override
    public void a(Context context, f_2 registry) {
        super.a(context, registry);
        // Zero-sized caches turn off in-memory caching of decoded images.
        registry.a(new com.b.a.c.b.b.g(0L));
        registry.a(new k(0L));
        // The disk cache is given a one-byte size, leaving it practically unused.
        registry.a(new com.b.a.c.b.b.f(context,1L));
    }
}
