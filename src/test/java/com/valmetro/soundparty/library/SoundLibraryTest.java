/*
 * Tests run SoundLibrary against the app's storage on Robolectric. Each openLibrary call builds a
 * fresh library over the same files and reloads it, so a second instance shows what was really
 * written. Every error callback adds a short line to failures, which tests check to expect no
 * errors or one exact error. SoundEditor is driven with a name registry and selection view that do
 * nothing, to rename and delete the selected song.
 */
package com.valmetro.soundparty.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valmetro.soundparty.android.shared.AppSoundStorage;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.storage.SoundStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every library opened in one test, since each handler adds to this same list.
     */
    private final List<String> failures = new ArrayList<>();

    private SoundLibrary openLibrary() {
        SoundLibrary library = new SoundLibrary();
        library.setStorage(new AppSoundStorage(context));
        library.setErrorHandler(new ErrorHandler() {
            @Override
            public void loadFailed(String name, Exception e) {
                failures.add("load " + name);
            }

            @Override
            public void noDefaultSound(SoundStorage storage) {
                failures.add("no default");
            }

            @Override
            public void saveFailed(String name, Exception e) {
                failures.add("save " + name);
            }

            @Override
            public void getFailed(String name, Exception e) {
                failures.add("get " + name);
            }

            @Override
            public void removeFailed(String name, Exception e) {
                failures.add("remove " + name);
            }
        });
        // Reload runs last, once the storage and the error handler are set.
        library.reload();
        return library;
    }

    private static SoundEditor editor(SoundLibrary library) {
        // The registry and view do nothing, since the test checks only what reaches storage.
        NameRegistry registry = new NameRegistry() {
            @Override
            public void register(String name) {
            }

            @Override
            public void unregister(String name) {
            }
        };
        SelectionView<SoundFile> view = new SelectionView<SoundFile>() {
            @Override
            public void showItem(SoundFile item) {
            }

            @Override
            public void setEnabled(boolean enabled) {
            }
        };
        return new SoundEditor(registry, view, library);
    }

    @Test
    public void savedSongsAreStoredRenamedAndDeleted() {
        SoundLibrary library = openLibrary();
        // The default sound is named "Default".
        Sound sound = library.getDefaultSound();
        assertEquals("Default", sound.getName());

        // The song differs from the default sound in its theme, its tempo and four settings of
        // part 3, so the formatted text shows whether each was stored.
        SoundFile song = new SoundFile(sound);
        song.setName("First");
        song.setTheme(sound.getTheme("Theme 2"));
        song.setTempo(Tempo.Fast);
        song.setInstrument(3, Instrument.Marimba);
        song.setPhrase(3, sound.getPhrase("Melody 7"));
        song.setToneColor(3, AccentLevel.Low);
        song.setLevel(3, 6);
        library.saveFile(song);
        assertTrue(library.getFileNames().contains("First"));

        SoundLibrary reloaded = openLibrary();
        SongFormatter formatter = new SongFormatter(reloaded);
        // Equal text from a reloaded library shows that every field set above was written and read
        // back.
        assertEquals(formatter.format(song), formatter.format(reloaded.getFile("First")));

        SoundEditor editor = editor(reloaded);
        editor.selectItem("First");
        editor.renameSelected("Second");
        assertEquals("[Second]", openLibrary().getFileNames().toString());
        // Only the name line changes: "song First" becomes "song Second".
        assertEquals(formatter.format(song).replace("song First", "song Second"),
                formatter.format(openLibrary().getFile("Second")));

        // The selection follows the rename, and a deleted selection is gone.
        editor.renameSelected("Third");
        assertEquals("[Third]", openLibrary().getFileNames().toString());
        // A second delete with nothing selected must leave storage and failures untouched.
        editor.deleteSelected();
        editor.deleteSelected();
        assertTrue(openLibrary().getFileNames().isEmpty());
        // No error callback ran during saving, renaming or deleting.
        assertTrue(failures.isEmpty());
    }

    @Test
    public void removingAListedSongThatWasNeverLoadedGivesItBack() {
        SoundLibrary library = openLibrary();
        SoundFile song = new SoundFile(library.getDefaultSound());
        song.setName("Kept");
        library.saveFile(song);

        // A fresh library lists "Kept" without having read it, yet removeFile still returns the
        // song with its name.
        assertEquals("Kept", openLibrary().removeFile("Kept").getName());
        assertTrue(openLibrary().getFileNames().isEmpty());
    }

    @Test
    public void unknownDefaultSoundFallsBackToTheEmptySound() {
        SoundLibrary library = openLibrary();
        library.setDefaultSound("Nothing");
        // assertSame checks for the shared EMPTY sound object, not just an equal one.
        assertSame(Sound.EMPTY, library.getDefaultSound());
    }

    @Test
    public void unreadableSongGoesToTheErrorHandler() throws Exception {
        // The file is written straight into the songs folder, where the library looks for stored
        // songs.
        File folder = new File(context.getFilesDir(), "songs");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Broken.song"))) {
            // The text names a theme, "Theme 99", that the test expects the library to fail on
            // when reading the file.
            out.write("song Broken\nsound Default\ntheme Theme 99\n".getBytes("UTF-8"));
        }
        SoundLibrary library = openLibrary();
        // The name is listed from the file alone, before any read.
        assertTrue(library.getFileNames().contains("Broken"));

        // A failed read gives the shared EMPTY song and exactly one "get" failure.
        assertSame(SoundFile.EMPTY, library.getFile("Broken"));
        assertEquals("[get Broken]", failures.toString());
        // The broken file stays listed after the failed read.
        assertFalse(library.getFileNames().isEmpty());
    }
}
