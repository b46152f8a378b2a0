package com.valmetro.picturesong.source;

/**
 * Speed levels, each with a numeric value.
 */
public enum Speed {
  /**
   * The numbers run from 10 to 100, lowest to highest.
   */
  Lowest(10), Low(18), Normal(33), High(63), Highest(100);

  final int bpm;

  Speed(int bpm) {
    this.bpm = bpm;
  }

  public int getBpm() {
    return this.bpm;
  }
}
