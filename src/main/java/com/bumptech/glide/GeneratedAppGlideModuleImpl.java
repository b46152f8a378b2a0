package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.valmetro.picturesong.source.image.ImageGlideModule;
import com.valmetro.picturesong.source.image.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of what Glide's annotation processor makes: Glide finds the app's
 * module under this name. It hands Glide's calls to {@link ImageGlideModule}, and its request
 * managers are {@link ImageRequestManager}s.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves every call Glide makes, so its options and its components come
     * from the same object.
     */
    private final ImageGlideModule appGlideModule = new ImageGlideModule();

    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set keeps every library module; none is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference must match the factory's parameters; every request manager
        // Glide builds is then an ImageRequestManager.
        return ImageRequestManager::new;
    }
}
