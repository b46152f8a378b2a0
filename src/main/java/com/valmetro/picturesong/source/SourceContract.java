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
    void onPrimaryChange(int iconId, int labelId, boolean enabled);
    void onSecondaryChange(int iconId, int labelId, boolean enabled);
    void onTertiaryChange(int iconId, int labelId, boolean enabled);
    void onMoreOptionsChange(boolean enabled);
  }

  /**
   * Returns this source as a fragment.
   */
  Fragment asFragment();

  /**
   * Determines if our fragment is visible.
   */
  boolean isActive();

  void onTertiaryAction();

  void onPrimaryAction();

  void onSecondaryAction();

  void setVisibleToUser(boolean visibleToUser);

  Set<Integer> getMenuActionIds();

  void onMenuAction(int actionId);

  SoundFile getSong();

  String getSourceTag();

  /**
   * The config pair reads and saves the source's settings.
   */
  Settings getConfig();
  void setConfig(Settings config);

  void refresh();
}
