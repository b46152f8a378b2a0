/*
 * Drives SongPlayer.INSTANCE directly through create, setSong, play and pause, and checks the MIDI
 * messages the driver logs as hex text under its tag in ShadowLog. The player is a singleton, so
 * destroyPlayer resets it after each test. The song has three tracks on channels 0 to 2, and the
 * checks read the status byte (0xCn program change, 0x9n note-on) and the data bytes that follow
 * it.
 */
package com.valmetro.picturesong.midi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valmetro.soundparty.android.shared.AppSoundStorage;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SongPlayerTest {

    /** The MIDI messages the driver stand-in logged, as hex text. */
    private static List<String> midiMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MidiDriver.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * True when any logged message starts with the prefix; the trailing space in "92 " keeps the
     * match to a whole status byte.
     */
    private static boolean sent(String prefix) {
        for (String message : midiMessages()) {
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @After
    public void destroyPlayer() {
        SongPlayer.INSTANCE.destroy();
    }

    @Test
    public void playsTheSongsNotesUntilPaused() throws Exception {
        Sound sound = new AppSoundStorage(RuntimeEnvironment.getApplication()).loadSound("Default");
        final boolean[] ready = {false};
        // The callback has run by the time create returns, so ready is already true.
        SongPlayer.INSTANCE.create(() -> ready[0] = true);
        assertTrue(ready[0]);

        SoundFile song = new SoundFile(sound);
        song.setTheme(sound.getTheme("Theme 1"));
        song.setInstrument(0, Instrument.Piano);
        song.setPhrase(0, sound.getPhrase("Arpeggio 4"));
        song.setLevel(0, 4);
        song.setInstrument(1, Instrument.Flute);
        song.setPhrase(1, sound.getPhrase("Arpeggio 4"));
        song.setToneColor(1, AccentLevel.Low);
        song.setLevel(1, 5);
        song.setInstrument(2, Instrument.Violin);
        song.setPhrase(2, sound.getPhrase("Arpeggio 4"));
        // Level 0 leaves the violin track on channel 2 set up but with nothing to play.
        song.setLevel(2, 0);
        // Program changes are sent as soon as the song is set, before play.
        SongPlayer.INSTANCE.setSong(song);
        // Program changes: Piano (0) on channel 0, Flute (73) on channel 1.
        assertTrue(sent("c0 00"));
        assertTrue(sent("c1 49"));

        SongPlayer.INSTANCE.play();
        // Moves the looper's clock on a second so the player's timed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SongPlayer.INSTANCE.isPlaying());
        // Arpeggio 4 starts on the chord's first tone, C: 0 + 12 x level, at the accent's velocity.
        assertTrue(sent("90 30 64"));
        // 0x3c = 60 = 12 × 5 for the flute's level 5, as 0x30 = 48 = 12 × 4 above is for the
        // piano's level 4; the velocity is 0x46 = 70 with the Low tone colour against 0x64 = 100
        // on the piano track, whose tone colour is left unset.
        assertTrue(sent("91 3c 46"));
        assertFalse("level 0 is silent", sent("92 "));

        SongPlayer.INSTANCE.pause();
        // Clearing the log after pause means any note-on in the next second would have come after
        // pausing.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(SongPlayer.INSTANCE.isPlaying());
        assertFalse(sent("90 "));
        assertFalse(sent("91 "));
    }
}
