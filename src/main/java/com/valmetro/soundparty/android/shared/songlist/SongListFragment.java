/*
 * Keeps a list of song names and shows it as a single-choice list. register and unregister add and
 * drop names, and each resume refills them from the editor's library. Clicks, renames and deletes
 * go through the editor and are reported to the listener with the selected song and a selection
 * count. The fragment also acts as the error handler for the library load that StorageCheck runs,
 * and retries that check on each resume until it has run. setListener and setEditor must be called
 * before the fragment resumes, since onResume and every click use both.
 */
package com.valmetro.soundparty.android.shared.songlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmetro.soundparty.android.shared.R;
import com.valmetro.soundparty.android.shared.StorageCheck;
import com.valmetro.soundparty.core.NameCollator;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.storage.SoundStorage;
import com.valmetro.soundparty.library.ErrorHandler;
import com.valmetro.soundparty.library.NameRegistry;
import com.valmetro.soundparty.library.SoundEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved songs of the shared library, one of which can be selected. It keeps the names of the
 * songs for its {@link SoundEditor} and tells its {@link SongListListener} what happens.
 * <p>
 * It also runs the {@link StorageCheck}: it asks for storage access, and tells its listener
 * onStorageRefused when access is refused, onStorageError with a message when the library fails
 * to load, and onStorageLoaded once it is loaded.
 */
public class SongListFragment extends Fragment implements NameRegistry, SaveSongDialog.Listener, StorageCheck.Callback, ErrorHandler {
    /**
     * The adapter shows this list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter = null;
    private ListView listView = null;
    private SongListListener listener = null;
    private SoundEditor editor = null;
    /**
     * Only stored and handed back here; nothing in this class checks it.
     */
    private int songLimit = Integer.MAX_VALUE;
    /**
     * Makes the permission request happen at most once, so a refusal is not asked about again on
     * each resume.
     */
    private boolean storageAsked = false;
    /**
     * Set once StorageCheck has run, which stops checkStorage on later resumes.
     */
    private boolean storageChecked = false;
    /**
     * Set by the load error callbacks while StorageCheck.run reloads, before onStorageReady is
     * called.
     */
    private boolean libraryFailed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(names.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume until access is granted, e.g. in the app's settings page.
        if (!storageChecked) {
            checkStorage();
        }
        // Refills the names from the library on each resume, replacing whatever register and
        // unregister had added.
        names.clear();
        names.addAll(editor.getLibrary().getFileNames());
        adapter.notifyDataSetChanged();
    }

    /** Loads the library once access is granted; asks for access once. */
    private void checkStorage() {
        if (StorageCheck.isGranted(getActivity())) {
            storageChecked = true;
            StorageCheck.run(getActivity(), this, this);
        } else if (!storageAsked) {
            storageAsked = true;
            // The request code is not looked at in onRequestPermissionsResult.
            requestPermissions(StorageCheck.PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the grant again instead of reading grantResults, so it goes on only when all the
        // permissions are granted.
        if (StorageCheck.isGranted(getActivity())) {
            checkStorage();
        } else {
            listener.onStorageRefused();
        }
    }

    @Override
    public void onStorageReady(Sound sound) {
        // StorageCheck.run reloads, and so calls loadFailed or noDefaultSound, before
        // onStorageReady; a failed load is therefore reported only as an error.
        if (!libraryFailed) {
            listener.onStorageLoaded(0);
        }
    }

    @Override
    public void loadFailed(String name, Exception e) {
        onLibraryFailed();
    }

    @Override
    public void noDefaultSound(SoundStorage storage) {
        onLibraryFailed();
    }

    private void onLibraryFailed() {
        libraryFailed = true;
        listener.onStorageError(getString(R.string.unable_to_load_the_sounds));
    }

    /**
     * Save, get and remove failures are not reported by this fragment.
     */
    @Override
    public void saveFailed(String name, Exception e) {
    }

    @Override
    public void getFailed(String name, Exception e) {
    }

    @Override
    public void removeFailed(String name, Exception e) {
    }

    public void setListener(SongListListener listener) {
        this.listener = listener;
    }

    public void setEditor(SoundEditor editor) {
        this.editor = editor;
    }

    public int getSongCount() {
        return names.size();
    }

    public int getSongLimit() {
        return songLimit;
    }

    public void setSongLimit(int songLimit) {
        this.songLimit = songLimit;
    }

    /** The base name with the lowest number that no song has yet, e.g. "Picture Song 3". */
    public String suggestSongName(String baseName) {
        // Stops at the first free number: with "Song 1" and "Song 2" listed, "Song" gives "Song
        // 3". The loop ends because the list of names is finite.
        for (int number = 1; ; number++) {
            String name = baseName + " " + number;
            if (indexOf(name) < 0) {
                return name;
            }
        }
    }

    /** Stores the song in the library and lists it. */
    public void addSong(SoundFile song) {
        editor.addItem(song);
    }

    public void deleteSong(String name) {
        // The editor deletes only the selected item, so the song is selected first.
        editor.selectItem(name);
        editor.deleteSelected();
        clearSelection();
        listener.onSongDeleted(name);
    }

    /** Asks for the song's new name. */
    public void renameSong(String name) {
        // All present names count as taken; SaveSongDialog still accepts the song's own original
        // name.
        SaveSongDialog.show(this, name, names.toArray(new String[0]), getString(R.string.rename), getString(R.string.rename));
    }

    @Override
    public void onSongSaved(String newName, String originalName) {
        // The editor renames only the selected item, so the original is selected first.
        editor.selectItem(originalName);
        editor.renameSelected(newName);
        select(newName);
    }

    public void clearSelection() {
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        // A null name clears the editor's selection too.
        editor.selectItem(null);
        listener.onSelectionCountChanged(0);
    }

    private void select(String name) {
        listView.setItemChecked(indexOf(name), true);
        editor.selectItem(name);
        listener.setSelectedSong(editor.findItem(name));
        listener.onSelectionCountChanged(1);
    }

    private int indexOf(String name) {
        for (int i = 0; i < names.size(); i++) {
            // Matches with NameCollator, not equals, so names the collator ranks equal count as
            // one.
            if (NameCollator.INSTANCE.compare(names.get(i), name) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void register(String name) {
        // A name already present is ignored; a new one is added and the list sorted again.
        if (indexOf(name) < 0) {
            names.add(name);
            names.sort(NameCollator.INSTANCE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unregister(String name) {
        int index = indexOf(name);
        // An unknown name is ignored.
        if (index >= 0) {
            names.remove(index);
            adapter.notifyDataSetChanged();
        }
    }
}
