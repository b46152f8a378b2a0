package com.valmetro.picturesong.source;

import android.support.v4.app.Fragment;

import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.core.song.SoundFile;

import java.util.Set;

/**
 * Contract for music sources.
 */
public interface SourceContract {

  /**
   * The activity that holds a source fragment must implement this, or BaseSourceFragment throws in
   * onActivityCreated.
   */
  interface HostCallbacks {
    void onPrimaryChange(int start, int direction, boolean resetRoom);
    void onSecondaryChange(int start, int direction, boolean resetRoom);
    void onTertiaryChange(int start, int direction, boolean resetRoom);
    void onVisibilityChange(boolean isNowVisible);
  }

  /**
   * Returns this source as a fragment.
   */
  Fragment asFragment();

  /**
   * Determines if our fragment is visible.
   */
  boolean isActive();

  void onReady();

  void onShow();

  void onHide();

  void setVisibleToUser(boolean visibleToUser);

  Set<Integer> getSelectedIndices();

  void setTrack(int trackIdx);

  SoundFile getSong();

  String getSongTitle();

  /**
   * The config pair reads and saves the source's settings.
   */
  Settings getConfig();
  void setConfig(Settings config);

  void onReset();
}
