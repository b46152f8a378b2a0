/*
 * Robolectric tests cover saving songs from the main activity's overflow menu into the song list,
 * and selecting, sharing, renaming and deleting them. Helpers find the name dialog by its fragment
 * tag, type a name and press its positive button. Listed names are read back from the ListView of
 * the list fragment nested in the list source. Some tests destroy the activity and start a fresh
 * one to show that songs stay in storage.
 */
package com.valmetro.picturesong.source.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetro.picturesong.MainActivity;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.TestApp;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.soundparty.android.shared.ShareSongDialog;
import com.valmetro.soundparty.android.shared.songlist.SaveSongDialog;
import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.library.SoundLibrary;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListSongSourceTest {
    /**
     * Kept so that a test can tear the activity down before starting a new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        TestApp.grantPermissions();
        controller = TestApp.start();
        activity = controller.get();
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    private ListSongSource listSource() {
        return (ListSongSource) TestApp.source(activity, R.id.listSongSource);
    }

    private ListView songList() {
        // The list is the root view of the child fragment with id songListFragment inside the list
        // source.
        return (ListView) listSource().getChildFragmentManager().findFragmentById(R.id.songListFragment).getView();
    }

    private List<String> listedSongs() {
        List<String> names = new ArrayList<>();
        // The count comes from the list's adapter, so rows that are not laid out are counted as
        // well.
        for (int i = 0; i < songList().getCount(); i++) {
            names.add((String) songList().getItemAtPosition(i));
        }
        return names;
    }

    /** The name dialog that the fragment manager shows, with its name typed in. */
    private static Dialog nameDialog(android.app.FragmentManager manager, String name) {
        // Idling the main looper runs the pending fragment commit, so findFragmentByTag then finds
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) manager.findFragmentByTag(SaveSongDialog.TAG)).getDialog();
        // A null name keeps whatever name the dialog suggests.
        if (name != null) {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        }
        return dialog;
    }

    private void saveSong(String name) {
        // The menu choice must succeed, or the test stops here before looking for a dialog.
        assertTrue(TestApp.moreOptions(activity, R.id.action_save_song));
        TestApp.press(nameDialog(activity.getFragmentManager(), name), DialogInterface.BUTTON_POSITIVE);
    }

    private void select(String name) {
        activity.findViewById(R.id.navigateList).performClick();
        // Switching to the list source first makes its list the one searched; a missing name gives
        // position -1.
        int position = listedSongs().indexOf(name);
        // The position is passed as both the position and the row id.
        songList().performItemClick(songList().getChildAt(position), position, position);
    }

    @Test
    public void savedSongIsListedStoredAndSuggestedName() {
        assertTrue(TestApp.moreOptions(activity, R.id.action_save_song));
        Dialog dialog = nameDialog(activity.getFragmentManager(), null);
        EditText name = dialog.findViewById(android.R.id.edit);
        // The first suggested name is "Picture Song 1" when the list is empty.
        assertEquals("Picture Song 1", name.getText().toString());
        TestApp.press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(activity.getString(R.string.song_saved_as) + " \"Picture Song 1\"", ShadowToast.getTextOfLatestToast());
        assertEquals("[Picture Song 1]", listedSongs().toString());
        // A full teardown and a new activity show the list is read back from storage, not kept in
        // memory.
        controller.pause().stop().destroy();
        activity = TestApp.start().get();
        assertEquals("[Picture Song 1]", listedSongs().toString());
    }

    @Test
    public void emptyOrTakenNameIsRefused() {
        saveSong("Tune");
        assertTrue(TestApp.moreOptions(activity, R.id.action_save_song));
        // A name of only spaces counts as empty.
        Dialog dialog = nameDialog(activity.getFragmentManager(), "  ");
        TestApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
        EditText name = dialog.findViewById(android.R.id.edit);
        assertEquals(activity.getString(R.string.song_name_is_empty), name.getError().toString());
        // A refused name keeps the dialog open, so the user can correct it.
        assertTrue(dialog.isShowing());

        // "TUNE" is refused against the saved "Tune", so the taken check ignores case.
        name.setText("TUNE");
        TestApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.song_name_is_taken), name.getError().toString());
        assertEquals("[Tune]", listedSongs().toString());
    }

    @Test
    public void limitedVersionStopsAtTheSongLimit() {
        // The limit is read from resources, so the test follows the configured value.
        int limit = activity.getResources().getInteger(R.integer.basic_version_song_limit);
        // Saves exactly as many songs as the limit allows, the last one filling it.
        for (int i = 1; i <= limit; i++) {
            saveSong("Song " + i);
        }
        assertTrue(TestApp.moreOptions(activity, R.id.action_save_song));
        // Idles first, so a dialog that was about to be added would be found by the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.basic_version_song_limit_is) + " " + limit, ShadowToast.getTextOfLatestToast());
        // At the limit no name dialog is added at all.
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(SaveSongDialog.TAG));
        assertEquals(limit, listedSongs().size());
    }

    @Test
    public void selectedSongPlaysAndIsShared() {
        saveSong("Tune");
        select("Tune");
        assertEquals("Tune", SongPlayer.INSTANCE.getSongName());
        // buttonOne becomes usable once a song is selected.
        assertTrue(activity.findViewById(R.id.buttonOne).isEnabled());

        activity.findViewById(R.id.buttonOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(ShareSongDialog.TAG)).getDialog();
        TestApp.press(share, DialogInterface.BUTTON_POSITIVE);
        // Sharing starts a chooser, and the send intent is carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the selected song in the formatter's text form, starting with its
        // name line.
        assertEquals(new SongFormatter(SoundLibrary.instance).format(listSource().getSong()), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("song Tune\n"));
    }

    @Test
    public void selectedSongIsRenamedAndDeleted() {
        saveSong("Tune");
        select("Tune");
        assertTrue(TestApp.moreOptions(activity, R.id.action_rename));
        // The rename dialog is added to the list source's child fragment manager, not the
        // activity's.
        TestApp.press(nameDialog(listSource().getChildFragmentManager(), "Melody"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Melody]", listedSongs().toString());
        // The rename reaches the library's stored names, not only the list.
        assertEquals("[Melody]", SoundLibrary.instance.getFileNames().toString());

        assertTrue(TestApp.moreOptions(activity, R.id.action_delete));
        assertTrue(listedSongs().isEmpty());
        // With nothing selected the rename choice is no longer available.
        assertFalse(TestApp.moreOptions(activity, R.id.action_rename));
        // Restarting shows that the deletion was stored as well.
        controller.pause().stop().destroy();
        activity = TestApp.start().get();
        assertTrue(listedSongs().isEmpty());
    }
}
