package com.valmetro.picturesong.source;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.valmetro.picturesong.settings.Prefs;
import com.valmetro.picturesong.settings.Settings;

/**
 * Base class for all sources. The containing activity must implement {@link HostCallbacks}.
 */
public abstract class BaseSourceFragment extends Fragment implements SourceContract {

  private final Settings config;
  private final String tag;
  private boolean visibleToUser;

  /**
   * The config object is created once here and kept; later loads and sets copy into it in place.
   */
  @SuppressLint("ValidFragment") public BaseSourceFragment() {
    this.setRetainInstance(true);
    this.config = createDefaultConfig();
    // getConfigTag is called from the constructor, so an override must not rely on subclass
    // fields.
    this.tag = getConfigTag();
    this.visibleToUser = false;
  }

  protected Settings createDefaultConfig() {
    // A copy, since loads and sets copy into the config in place.
    return new Settings(Settings.DEFAULT);
  }

  protected String getConfigTag() {
    return "";
  }

  protected abstract void onVisible();

  /**
   * These notify methods cast the activity; onActivityCreated checks the cast first and throws if it would fail.
   */
  protected void notifyPrimary(int iconId, int labelId, boolean enabled) {
    ((HostCallbacks) this.getActivity()).onPrimaryChange(iconId, labelId, enabled);
  }

  protected void notifySecondary(int iconId, int labelId, boolean enabled) {
    ((HostCallbacks) this.getActivity()).onSecondaryChange(iconId, labelId, enabled);
  }

  protected void notifyTertiary(int iconId, int labelId, boolean enabled) {
    ((HostCallbacks) this.getActivity()).onTertiaryChange(iconId, labelId, enabled);
  }

  protected void notifyMoreOptions(boolean enabled) {
    ((HostCallbacks) this.getActivity()).onMoreOptionsChange(enabled);
  }

  @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // Fails fast when the host cannot receive the notify callbacks.
    if (!(this.getActivity() instanceof HostCallbacks)) {
      throw new IllegalStateException(
          "Containing Activity must implement interface " + HostCallbacks.class.getName());
    }
  }

  @Override public final Fragment asFragment() {
    return this;
  }

  @Override public boolean isActive() {
    return this.visibleToUser;
  }

  /**
   * The tag that the layout gives this source's fragment; MainActivity saves it and also uses it as
   * the start of the music settings title.
   */
  @Override public String getSourceTag() {
    return this.getTag();
  }

  @Override public void onTertiaryAction() {
    // Do nothing
  }

  @Override public void onPrimaryAction() {
    // Do nothing
  }

  @Override public void onSecondaryAction() {
    // Do nothing
  }

  @Override public void refresh() {
    // Subclass implements
  }

  @Override public Settings getConfig() {
    return this.config;
  }

  /**
   * Reloads the saved config and refreshes the source if it is active.
   */
  @Override public void onResume() {
    // Reads the saved settings into the config and calls onVisible only when the source is active.
    super.onResume();
    Prefs.loadSetting(this.getContext(), tag, this.config);
    if (this.isActive()) {
      this.onVisible();
    }
  }

  protected void savePrefInt(String key, int value) {
    Prefs.putInt(this.getContext(), key, value);
  }

  protected Integer loadPrefInt(String key, int def) {
    return Prefs.getInt(this.getContext(), key, def);
  }

  protected void savePrefString(String key, String value) {
    Prefs.putString(this.getContext(), key, value);
  }

  protected String loadPrefString(String key, String def) {
    return Prefs.getString(this.getContext(), key, def);
  }

  protected void savePrefBoolean(String key, boolean value) {
    Prefs.putBoolean(this.getContext(), key, value);
  }



  /**
   * Copies into the held config instead of replacing it, then saves it under this source's tag.
   */
  @Override public void setConfig(Settings config) {
    this.config.copyFrom(config);
    Prefs.putSetting(this.getContext(), tag, this.config);
  }

  public final FragmentManager getSupportFragmentManager() {return ((FragmentActivity) this.getActivity()).getSupportFragmentManager();}

  /**
   * Becoming visible always calls onVisible; becoming hidden only clears the flag.
   */
  @Override public void setVisibleToUser(boolean visibleToUser) {
    this.visibleToUser = visibleToUser;
    if (visibleToUser) {
      this.onVisible();
    }
  }
}
