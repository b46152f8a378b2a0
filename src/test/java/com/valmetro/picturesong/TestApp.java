package com.valmetro.picturesong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.source.SourceContract;

import java.util.ArrayList;
import java.util.List;

import org.billthefarmer.mididriver.MidiDriver;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * What the tests do as a user would: grant the permissions, find a source, draw, read the MIDI
 * messages that reached the driver stand-in.
 */
public final class TestApp {
    /**
     * Every controller a test starts is kept, so that finish() can take down the ones still
     * running.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private TestApp() {
    }

    /** Starts MainActivity, as the launcher would. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller;
    }

    /** Pauses and destroys the activities a test started, which stops their timers, and the player. */
    public static void finish() {
        for (ActivityController<MainActivity> controller : started) {
            // Some tests destroy their own activities; only the ones still alive are taken down
            // here.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // The player is a single shared instance, so it is destroyed to keep one test's song and
        // playback from reaching the next.
        SongPlayer.INSTANCE.destroy();
    }

    /** Lets the timers, the background tasks and the main looper run for about a second. */
    public static void runForASecond() throws InterruptedException {
        // Timers and background tasks run on real threads, so real time must pass. Each idle then
        // delivers what they posted: 10 × 100 ms.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static SourceContract source(MainActivity activity, int id) {
        // Each fragment under a source id must implement SourceContract, or this cast throws.
        return (SourceContract) activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** The dialog that the fragment of that tag shows, once the main looper has run. */
    public static Dialog dialog(MainActivity activity, String tag) {
        // A DialogFragment is shown by a posted transaction, so the looper must run before its
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Opens more options and chooses the item, as a user would; false when the item is not shown.
     */
    public static boolean moreOptions(MainActivity activity, int itemId) {
        activity.findViewById(R.id.moreOptionsButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // findItem returns null for an id that is not in the menu, so itemId must belong to this
        // menu.
        MenuItem item = popup.getMenu().findItem(itemId);
        if (!item.isVisible()) {
            return false;
        }
        // Calls the listener that a tap on the item would call.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Presses a button of the dialog and lets the main looper run its click. */
    public static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a stroke through the points on the view, as a finger would. */
    public static void stroke(View view, float... points) {
        // All events share one time, so the stroke has no duration.
        long time = SystemClock.uptimeMillis();
        // Points are x, y pairs; at least one pair is needed, and an odd count throws. Down goes
        // at the first pair, a move at each further pair, and up at the last.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    /** The MIDI messages the driver stand-in was sent, in hex, whose text starts with the prefix. */
    public static List<String> midi(String prefix) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps messages until it is cleared, so tests clear it before the span they
        // check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MidiDriver.TAG)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
