package com.valmetro.soundparty.android.shared;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.library.ErrorHandler;
import com.valmetro.soundparty.library.SoundLibrary;

/**
 * Opens the app's storage for the shared {@link SoundLibrary} and loads it, once the storage
 * {@link #PERMISSIONS} are granted.
 */
public final class StorageCheck {

    /** What the app asks for before it reads or writes its storage. */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Told when the library is loaded, with its default sound. */
    public interface Callback {
        void onStorageReady(Sound sound);
    }

    /**
     * Only static methods; no instances.
     */
    private StorageCheck() {
    }

    /** Whether every one of the {@link #PERMISSIONS} is granted. */
    public static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Loads the library; the error handler is told of what fails while loading and after. */
    public static void run(Context context, ErrorHandler errorHandler, Callback callback) {
        // Storage and error handler are set before reload, so what fails while loading reaches
        // this handler.
        SoundLibrary.instance.setStorage(new AppSoundStorage(context));
        SoundLibrary.instance.setErrorHandler(errorHandler);
        SoundLibrary.instance.reload();
        // The callback runs whether or not loading reported failures; SongListFragment checks for
        // them itself.
        callback.onStorageReady(SoundLibrary.instance.getDefaultSound());
    }
}
