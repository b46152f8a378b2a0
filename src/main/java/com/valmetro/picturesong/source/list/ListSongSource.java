/*
 * Shows the saved song list as one of the song sources and tracks the selected song plus one song
 * waiting to be saved. Selection and deletion events from the child SongListFragment update
 * selectedSong, push it to the shared SongPlayer and refresh the action buttons through onVisible,
 * but only while the fragment is active. promptSaveSong holds a new song in pendingSong until the
 * save dialog reports a name through onSongSaved. Storage events go to the containing activity,
 * which onActivityCreated requires to implement ListSongHost.
 */
package com.valmetro.picturesong.source.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valmetro.picturesong.R;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.source.BaseSourceFragment;
import com.valmetro.soundparty.android.shared.AppVersion;
import com.valmetro.soundparty.android.shared.ShareSongDialog;
import com.valmetro.soundparty.android.shared.songlist.SaveSongDialog;
import com.valmetro.soundparty.android.shared.songlist.SongListFragment;
import com.valmetro.soundparty.android.shared.songlist.SongListListener;
import com.valmetro.soundparty.library.SoundEditor;
import com.valmetro.soundparty.library.SoundLibrary;
import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListSongSource extends BaseSourceFragment implements SongListListener, SaveSongDialog.Listener {
    private SongListFragment songListFragment = null;
    /**
     * SoundFile.EMPTY is a sentinel, compared by reference throughout, that means nothing is
     * selected.
     */
    private SoundFile selectedSong = SoundFile.EMPTY;
    /**
     * Song passed to promptSaveSong; it is named and added to the list only when onSongSaved runs.
     */
    private SoundFile pendingSong = SoundFile.EMPTY;

    /**
     * Rename and delete, returned by getMenuActionIds only while a song is selected.
     */
    private static final Set<Integer> menuActionIds = new HashSet<Integer>() {{
        add(com.valmetro.picturesong.R.id.action_rename);
        add(com.valmetro.picturesong.R.id.action_delete);
    }};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.song_source_list,container, false);

        songListFragment = (SongListFragment) getChildFragmentManager().findFragmentById(R.id.songListFragment);
        songListFragment.setListener((SongListListener)this);
        // The editor reports to the list fragment and gets a selection listener that ignores every
        // call.
        songListFragment.setEditor(new SoundEditor(songListFragment, NoOpSongListener.noOpListener, SoundLibrary.instance));

        return root;
    }

    /**
     * Must be implemented by the containing activity, because the storage callbacks below cast
     * getActivity() to it.
     */
    public interface ListSongHost {
        void onStorageReady(Sound sound);
        void onStorageError(String message);
        void onStorageRefused();
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // Puts this tab's selection back into the shared player each time the tab becomes
            // visible.
            SongPlayer.INSTANCE.setSong(selectedSong);
        }
    }

    /**
     * When the list is full, shows a toast with the limit, and pendingSong stays stored but is
     * never added. Example: with a limit of 5 and 5 songs the toast appears; with 4 songs the
     * dialog opens with a suggested name and every existing file name.
     */
    public void promptSaveSong(SoundFile newSong) {
        pendingSong = newSong;

        int totalSongs = songListFragment.getSongCount();
        int songLimit = songListFragment.getSongLimit();
        if (totalSongs >= songLimit) {
            String toastMessage = getString(R.string.basic_version_song_limit_is)+ " " +songLimit;
            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
        } else {
            String suggestedSongName = songListFragment.suggestSongName(getString(R.string.app_name));
            SaveSongDialog.show(this, suggestedSongName,
                    SoundLibrary.instance.getFileNames().toArray(new String[]{}),
                    getString(R.string.save_song_as), getString(R.string.save));
        }
    }

    @Override
    public void onMenuAction(int actionId) {
        // Song actions need a selection; with none, the action id is ignored.
        if (selectedSong != SoundFile.EMPTY) {
            if (actionId == R.id.action_delete) {
                songListFragment.deleteSong(selectedSong.getName());
            } else if (actionId == R.id.action_rename) {
                songListFragment.renameSong(selectedSong.getName());
            }
        }
    }

    @Override
    public void onPrimaryAction() {
        if (selectedSong != SoundFile.EMPTY) {
            ShareSongDialog.show(getSupportFragmentManager(), getString(R.string.app_name), selectedSong.getName(), new SongFormatter(SoundLibrary.instance).format(selectedSong));
        }
    }

    @Override
    public void onSecondaryAction() {
        songListFragment.clearSelection();
    }

    @Override
    public void onStorageRefused() {
        ((ListSongHost)getActivity()).onStorageRefused();
    }

    @Override
    protected void onVisible() {
        notifySecondary(R.drawable.ic_import_white_24dp, R.string.import_song, true);
        notifyTertiary(0,0,false);
        // Share and the overflow options need both a selection and a non-empty list.
        boolean primaryEnabled = (selectedSong != SoundFile.EMPTY) && (songListFragment.getSongCount() > 0);
        notifyPrimary(R.drawable.ic_share_white_24dp, R.string.share_song, primaryEnabled);
        notifyMoreOptions(primaryEnabled);
    }

    @Override
    public void setSelectedSong(SoundFile song) {
        selectedSong = song;
        if (isActive()) {
            // Replaces the player's song only when the name differs, so selecting the song already
            // in the player again does not reset it.
            if (! SongPlayer.INSTANCE.getSongName().equals(song.getName())) {
                SongPlayer.INSTANCE.clearSongInfo();
                SongPlayer.INSTANCE.setSong(song);
            }
            onVisible();
        }
    }

    @Override
    public void onStorageError(String message) {
        ((ListSongHost)getActivity()).onStorageError(message);
    }

    @Override
    public void onSongDeleted(String songRemoved) {
        // Whatever was removed, the selection is cleared, since the selected song is what delete
        // and rename act on.
        selectedSong = SoundFile.EMPTY;
        if (isActive()) {
            SongPlayer.INSTANCE.setSong(selectedSong);
            onVisible();
        }
    }

    @Override
    public void onSongSaved(String songSaved, String originalName) {
        // Takes the name chosen in the dialog, which may differ from the suggested one.
        pendingSong.setName(songSaved);

        songListFragment.addSong(pendingSong);
        Toast.makeText(getActivity(), getString(R.string.song_saved_as)+" \"" + songSaved +"\"", Toast.LENGTH_SHORT).show();
        if (isActive()) {
            onVisible();
        }
    }

    @Override
    public Set<Integer> getMenuActionIds() {
        if (selectedSong != SoundFile.EMPTY) {
            return menuActionIds;
        }
        return Collections.emptySet();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Fails early so that the later casts in the storage callbacks cannot fail.
        if (! (activity instanceof ListSongHost)) {
            throw new IllegalStateException("Containing Activity must implement interface "+ ListSongHost.class.getName());
        }
    }

    @Override
    public SoundFile getSong() {
        return selectedSong;
    }

    @Override
    public void onStorageLoaded(int position) {
        // The host is told storage is ready, with the library's default sound; position is not
        // used.
        Sound sound = SoundLibrary.instance.getDefaultSound();
        ((ListSongHost)getActivity()).onStorageReady(sound);
    }

    @Override
    public void onSelectionCountChanged(int selectionCount) {
        if (isActive()) {
            // A count of zero clears the selection and the player; any other count keeps the
            // current selectedSong, which setSelectedSong maintains.
            if (selectionCount == 0) {
                selectedSong = SoundFile.EMPTY;
                SongPlayer.INSTANCE.setSong(selectedSong);
            }
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The limited version caps the list at the resource value; otherwise the cap is
        // Integer.MAX_VALUE, so the limit branch in promptSaveSong is not reached in practice.
        if (AppVersion.CURRENT.isLimited()) {
            int songLimit = getResources().getInteger(R.integer.basic_version_song_limit);
            songListFragment.setSongLimit(songLimit);
        } else {
            songListFragment.setSongLimit(Integer.MAX_VALUE);
        }
    }
}
