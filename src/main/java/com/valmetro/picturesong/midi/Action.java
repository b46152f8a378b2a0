package com.valmetro.picturesong.midi;

/**
 * Represents an action to run. Can be the value of the listener.
 */
public interface Action {
  /**
   * Shared do-nothing action, so callers can hold a listener without null checks.
   */
  Action NOOP = new Action() {
    @Override public void run() {
      // Do nothing.
    }
  };
  void run();
}
