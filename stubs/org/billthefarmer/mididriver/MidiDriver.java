// Stand-in for the billthefarmer MIDI driver (a synthesizer device, not served by any registry here): it logs what it is sent.
package org.billthefarmer.mididriver;

import android.util.Log;

/**
 * A MIDI device with no sound: start() tells the listener at once, and each message written is
 * logged under {@link #TAG} as its bytes in hex ("90 3c 64"), so a run can read what was played.
 */
public class MidiDriver {
    public static final String TAG = "MidiDriver";

    public interface OnMidiStartListener {
        void onMidiStart();
    }

    private OnMidiStartListener listener = null;

    public void setOnMidiStartListener(OnMidiStartListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onMidiStart();
        }
    }

    public void stop() {
    }

    public void write(byte[] message) {
        StringBuilder text = new StringBuilder();
        for (byte b : message) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(String.format("%02x", b & 0xff));
        }
        Log.i(TAG, text.toString());
    }
}
