/*
 * Holds a shared driver whose note-on, note-off and program-change calls all do nothing, for
 * tracks that must have a driver.
 */
package com.valmetro.soundparty.core.driver;

/**
 * Shared drivers.
 */
public final class Drivers {
    /** A driver that sends nothing. */
    public static final Driver PLACEHOLDER = new Driver() {
        @Override
        public void noteOn(int note, int velocity) {
        }

        @Override
        public void noteOff(int note) {
        }

        @Override
        public void programChange(int program) {
        }
    };

    private Drivers() {
    }
}
