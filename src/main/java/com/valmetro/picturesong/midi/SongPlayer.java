package com.valmetro.picturesong.midi;

import android.util.Log;

import com.valmetro.soundparty.android.shared.midi.ChannelDriver;
import com.valmetro.soundparty.android.shared.midi.PlayerCallback;
import com.valmetro.soundparty.core.driver.Drivers;
import com.valmetro.soundparty.core.sequencer.Sequencer;
import com.valmetro.soundparty.core.sequencer.SequencerListener;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.core.song.SongPosition;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.core.track.Track;

import java.util.ArrayList;
import java.util.List;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Plays a sound file.
 */
public class SongPlayer implements SequencerListener, MidiDriver.OnMidiStartListener {
  public static final SongPlayer INSTANCE = new SongPlayer();

  /**
   * Every slot of the placeholder list refers to this same one track, so it must not be mutated.
   */
  private static final Track placeholderTrack =
      new Track(Drivers.PLACEHOLDER);
  private static final List<Track> placeholderTracks = new ArrayList<Track>();

  private final MidiDriver midiDriver = new MidiDriver();
  private PlayerCallback playerCallback = PlayerCallback.NONE;
  private Action listener = Action.NOOP;

  private Sequencer sequencer = null;
  /**
   * Until onMidiStart builds real tracks, this holds nine entries of the shared placeholder track.
   */
  private List<Track> tracks = placeholderTracks;
  private boolean created = false;

  private String songName = "";
  private Theme songInfo = null;
  private Tempo tempo = null;

  static {
    for (int ii = 0; ii < 9; ++ii) {
      placeholderTracks.add(placeholderTrack);
    }
  }

  private SongPlayer() {
    // Private
  }

  /**
   * The listener runs on every fourth tick only, e.g. ticks 0, 4 and 8 but not 1 to 3.
   */
  @Override public void onMidiTick(int tick, SongPosition position) {
    if (tick % 4 == 0) {
      this.listener.run();
    }
  }

  public void setListener(Action listener) {
    this.listener = listener;
  }

  /**
   * Sets the song to be played.
   * @param song The new parsed sound file handle.
   */
  public synchronized void setSong(SoundFile song) {
    // Before onMidiStart the sequencer is null, so the song is ignored and only a warning is
    // logged.
    if (this.created) {
      songName = song.getName();

      // Update the song info if it changed.
      if (this.songInfo == null) {
        this.songInfo = song.getTheme();
        this.sequencer.setSongInfo(this.songInfo);
      } else if (!this.songInfo.getName().equals(song.getTheme().getName())) {
        this.songInfo = song.getTheme();
        this.sequencer.setSongInfo(this.songInfo);
      }

      // Set the song tempo
      if (song.getTempo() != this.tempo) {
        this.tempo = song.getTempo();
        this.sequencer.setTempo(this.tempo);
      }

      // Add the notes, instruments and patches to be those dictated by the song.
      for (int track_idx = 0; track_idx < this.tracks.size(); ++track_idx) {
        Track track = this.tracks.get(track_idx);

        // Set tone color in song.
        AccentLevel toneColor = song.getToneColor(track_idx);
        if (track.getToneColor() != toneColor) {
          track.setToneColor(toneColor);
        }

        // Set instrument in song.
        Instrument instrument = song.getInstrument(track_idx);
        if (!track.getInstrument().getName().equals(instrument.getName())) {
          track.setInstrument(instrument);
        }

        // Set level in song.
        int level = song.getLevel(track_idx);
        if (track.getLevel() != level) {
          track.setLevel(level);
        }

        // Set notes in song.
        Phrase notes = song.getPhrase(track_idx);
        if (track.getNotes() != notes) {
          track.setNotes(notes);
        }
      }
    } else {
      Log.w("Player", "setSong() - Player not created.");
    }
  }

  /**
   * Starts the MIDI driver only while not created; creation finishes asynchronously in
   * onMidiStart.
   */
  public void create(PlayerCallback callback) {
    // Ignored once the player has been created.
    if (!this.created) {
      this.playerCallback = callback;
      this.midiDriver.setOnMidiStartListener(this);
      this.midiDriver.start();
    }
  }

  public boolean isCreated() {
    return this.created;
  }

  public String getSongName() {
    return this.songName;
  }

  /**
   * Returns to the same fields as before creation, so create can start the driver again.
   */
  public void destroy() {
    if (created) {
      this.sequencer.stop();
      this.midiDriver.stop();
      this.sequencer = null;
      this.tracks = placeholderTracks;
      this.created = false;
      this.songName = "";
      this.songInfo = null;
      this.tempo = null;
    }
  }

  /**
   * Driver callback that builds the sequencer and nine tracks, then sets created and notifies the
   * player callback.
   */
  @Override public void onMidiStart() {
    this.sequencer = new Sequencer();
    this.sequencer.setListener(this);

    this.tracks = new ArrayList<Track>(9);
    // Starts at -1 so the first increment gives channel 0.
    int current_channel = -1; // offset for first iteration of looping.
    for (int idx = 0; idx < 9; ++idx) {
      ++current_channel;
      // Channel 9 is skipped.
      if (current_channel == 9) {
        ++current_channel;
      }
      ChannelDriver androidMusicDriver =
          new ChannelDriver(this.midiDriver, current_channel);
      Track track = new Track(androidMusicDriver);
      track.setIndex(idx);
      // Every track starts on level 10 until a song sets its own.
      track.setLevel(10);
      this.sequencer.addTrack(track);
      this.tracks.add(track);
    }

    // Set only once the tracks exist, since other methods check created before using the
    // sequencer.
    this.created = true;
    this.playerCallback.onPlayerReady();
  }

  public void play() {
    if (!this.created) {
      Log.w("Player", "start() - Player not created.");
    } else {
      if (!this.sequencer.isRunning()) {
        this.sequencer.start();
      }
    }
  }

  public void pause() {
    if (!this.created) {
      Log.w("Player", "stop() - Player not created.");
    } else {
      if (this.sequencer.isRunning()) {
        this.sequencer.stop();
      }
    }
  }

  public boolean isPlaying() {
    if (!this.created) {
      Log.w("Player", "isPlaying() - Player not created.");
      return false;
    } else {
      return this.sequencer.isRunning();
    }
  }

  /**
   * Clearing it makes the next setSong push the song info to the sequencer again.
   */
  public synchronized void clearSongInfo() {
    this.songInfo = null;
  }



}
