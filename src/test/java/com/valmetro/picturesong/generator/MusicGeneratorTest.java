/*
 * Checks that MusicGenerator.INSTANCE turns a picture into a song that depends on the picture. The
 * generator is a shared singleton, so the theme set with setTheme stays for every later generate
 * call in the test. Songs are compared as text made by SongFormatter after their name is cleared,
 * and a song counts as silent when no track could sound.
 */
package com.valmetro.picturesong.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.android.shared.AppSoundStorage;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.library.SoundLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicGeneratorTest {

    /**
     * Builds the same 36×36 picture for the same seed; each channel mixes the coordinates and seed
     * modulo 256. At x = 0, y = 0, seed 1 gives rgb(1, 0, 40) and seed 3 gives rgb(3, 0, 120).
     */
    private static Bitmap picture(int seed) {
        int[] colors = new int[36 * 36];
        for (int y = 0; y < 36; y++) {
            for (int x = 0; x < 36; x++) {
                colors[y * 36 + x] = Color.rgb((x * 7 + seed) % 256, (y * 5 * seed) % 256, (x * y + seed * 40) % 256);
            }
        }
        return Bitmap.createBitmap(colors, 36, 36, Bitmap.Config.ARGB_8888);
    }

    private SoundFile generate(Bitmap bitmap) {
        SoundFile song = MusicGenerator.INSTANCE.generate(bitmap, new Settings(), NormalPattern.DEFAULT);
        // Clearing the name keeps it from making otherwise equal songs differ in their formatted
        // text.
        song.setName("");
        return song;
    }

    /**
     * A track is quiet when its instrument is None, its phrase is Phrase.EMPTY or its level is 0;
     * a song with zero tracks counts as silent.
     */
    private static boolean silent(SoundFile song) {
        for (int i = 0; i < song.getTrackCount(); i++) {
            boolean quiet = song.getInstrument(i) == Instrument.None || song.getPhrase(i) == Phrase.EMPTY
                    || song.getLevel(i) == 0;
            if (!quiet) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void songFollowsThePicture() throws Exception {
        MusicGenerator.INSTANCE.setTheme(Sound.EMPTY);
        // assertSame checks identity: with no theme, generate returns the shared SoundFile.EMPTY
        // object itself.
        assertSame(SoundFile.EMPTY, MusicGenerator.INSTANCE.generate(picture(1), new Settings(), NormalPattern.DEFAULT));

        Sound sound = new AppSoundStorage(RuntimeEnvironment.getApplication()).loadSound("Default");
        MusicGenerator.INSTANCE.setTheme(sound);

        SoundFile first = generate(picture(1));
        SoundFile second = generate(picture(3));
        SongFormatter formatter = new SongFormatter(SoundLibrary.instance);

        assertTrue(!silent(first));
        assertEquals(sound, first.getSound());
        assertTrue(first.getTheme().getName().startsWith("Theme "));
        // Seeds 1 and 3 must give different songs, while seed 1 twice must give the same song, so
        // generation is deterministic for a picture.
        assertNotEquals(formatter.format(first), formatter.format(second));
        assertEquals(formatter.format(first), formatter.format(generate(picture(1))));

        Bitmap plain = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        // An all-black picture must yield a song in which no track can sound.
        plain.eraseColor(Color.BLACK);
        assertTrue(silent(generate(plain)));
    }
}
