package com.valmetro.soundparty.android.shared.songlist;

import com.valmetro.soundparty.core.song.SoundFile;

/**
 * Told of what happens in a {@link SongListFragment}.
 */
public interface SongListListener {
    /** A song was selected. */
    void setSelectedSong(SoundFile song);

    void renameSong(String songName);

    /** The song of that name was deleted. */
    void onSongDeleted(String songName);

    void onImportClicked();

    void onAddSongSource(int position);

    /** The number of selected songs changed: 0 or 1. */
    void onSelectionCountChanged(int selectionCount);
}
