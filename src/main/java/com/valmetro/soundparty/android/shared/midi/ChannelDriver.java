/*
 * Turns note-on, note-off and program-change calls into raw MIDI messages for one fixed channel,
 * and writes each to the driver at once.
 */
package com.valmetro.soundparty.android.shared.midi;

import com.valmetro.soundparty.core.driver.Driver;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Sends a track's notes and program changes to the MIDI driver on one channel.
 */
public class ChannelDriver implements Driver {
    private final MidiDriver midiDriver;
    private final int channel;

    public ChannelDriver(MidiDriver midiDriver, int channel) {
        this.midiDriver = midiDriver;
        this.channel = channel;
    }

    @Override
    public void noteOn(int note, int velocity) {
        // The channel goes in the low four bits of the status byte: channel 2 gives 0x92, so only
        // channels 0 to 15 fit.
        midiDriver.write(new byte[]{(byte) (0x90 | channel), (byte) note, (byte) velocity});
    }

    @Override
    public void noteOff(int note) {
        midiDriver.write(new byte[]{(byte) (0x80 | channel), (byte) note, 0});
    }

    @Override
    public void programChange(int program) {
        midiDriver.write(new byte[]{(byte) (0xc0 | channel), (byte) program});
    }
}
