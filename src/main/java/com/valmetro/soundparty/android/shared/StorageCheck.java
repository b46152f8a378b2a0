package com.valmetro.soundparty.android.shared;

import android.content.Context;

import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.library.SoundLibrary;

/**
 * Opens the app's storage for the shared {@link SoundLibrary} and loads it.
 */
public final class StorageCheck {

    /** Told when the library is loaded, with its default sound. */
    public interface Callback {
        void onStorageReady(Sound sound);
    }

    private StorageCheck() {
    }

    public static void run(Context context, Callback callback) {
        SoundLibrary.instance.setStorage(new AppSoundStorage(context));
        SoundLibrary.instance.reload();
        callback.onStorageReady(SoundLibrary.instance.getDefaultSound());
    }
}
