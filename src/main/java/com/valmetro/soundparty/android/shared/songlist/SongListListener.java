package com.valmetro.soundparty.android.shared.songlist;

import com.valmetro.soundparty.core.song.SoundFile;

/**
 * Told of what happens in a {@link SongListFragment}.
 */
public interface SongListListener {
    /** A song was selected. */
    void setSelectedSong(SoundFile song);

    /** Storage could not be loaded; the message says why. */
    void onStorageError(String message);

    /** The song of that name was deleted. */
    void onSongDeleted(String songName);

    /** Storage access was refused. */
    void onStorageRefused();

    /** Storage is loaded. */
    void onStorageLoaded(int position);

    /** The number of selected songs changed: 0 or 1. */
    void onSelectionCountChanged(int selectionCount);
}
