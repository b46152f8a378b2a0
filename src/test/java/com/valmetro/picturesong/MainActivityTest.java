package com.valmetro.picturesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.source.SourceContract;
import com.valmetro.soundparty.core.song.SoundFile;

import java.time.Duration;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void destroyPlayer() {
        SongPlayer.INSTANCE.destroy();
    }

    private static SourceContract source(MainActivity activity, int id) {
        return (SourceContract) activity.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void startsOnTheLastActiveSource() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(source(activity, R.id.drawingSongSource).isActive());
        assertTrue(source(activity, R.id.imageSongSource).asFragment().isHidden());
        assertTrue(source(activity, R.id.viewSongSource).asFragment().isHidden());
        assertTrue(source(activity, R.id.listSongSource).asFragment().isHidden());
        assertTrue(activity.findViewById(R.id.buttonOne).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonTwo).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonThree).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playButton).getVisibility());
        Bitmap picture = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 160, 30));
        assertNotSame(SoundFile.EMPTY, MusicGenerator.INSTANCE.generate(picture, new Settings(), NormalPattern.DEFAULT));

        activity.findViewById(R.id.navigateImage).performClick();
        controller.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(source(next, R.id.imageSongSource).isActive());
        assertFalse(source(next, R.id.drawingSongSource).isActive());
        assertTrue(source(next, R.id.drawingSongSource).asFragment().isHidden());
    }

    /** Draws a stroke through the points on the view, as a finger would. */
    static void stroke(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    private static int noteOns() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MidiDriver.TAG)) {
            if (item.msg.startsWith("9")) {
                count++;
            }
        }
        return count;
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playButtonPlaysAndPausesTheDrawingsSong() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawing = source(activity, R.id.drawingSongSource).asFragment().getView();
        stroke(drawing, 0, 0, drawing.getWidth(), drawing.getHeight());
        stroke(drawing, 0, drawing.getHeight() / 3f, drawing.getWidth(), drawing.getHeight() / 3f);
        stroke(drawing, drawing.getWidth() / 2f, 0, drawing.getWidth() / 2f, drawing.getHeight());
        SongPlayer.INSTANCE.setSong(source(activity, R.id.drawingSongSource).getSong());
        ImageButton play = activity.findViewById(R.id.playButton);
        ShadowLog.clear();

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SongPlayer.INSTANCE.isPlaying());
        assertTrue(noteOns() > 0);
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(play));

        play.performClick();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SongPlayer.INSTANCE.isPlaying());
        assertEquals(0, noteOns());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, icon(play));
    }
}
