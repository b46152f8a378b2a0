package com.valmetro.picturesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.core.song.SoundFile;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grantPermissions() {
        TestApp.grantPermissions();
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    @Test
    public void startsOnTheLastActiveSource() {
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TestApp.source(activity, R.id.drawingSongSource).isActive());
        assertTrue(TestApp.source(activity, R.id.imageSongSource).asFragment().isHidden());
        assertTrue(TestApp.source(activity, R.id.viewSongSource).asFragment().isHidden());
        assertTrue(TestApp.source(activity, R.id.listSongSource).asFragment().isHidden());
        assertTrue(activity.findViewById(R.id.buttonOne).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonTwo).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonThree).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playButton).getVisibility());
        Bitmap picture = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 160, 30));
        assertNotSame(SoundFile.EMPTY, MusicGenerator.INSTANCE.generate(picture, new Settings(), NormalPattern.DEFAULT));

        activity.findViewById(R.id.navigateImage).performClick();
        controller.pause().stop().destroy();

        MainActivity next = TestApp.start().get();
        assertTrue(TestApp.source(next, R.id.imageSongSource).isActive());
        assertFalse(TestApp.source(next, R.id.drawingSongSource).isActive());
        assertTrue(TestApp.source(next, R.id.drawingSongSource).asFragment().isHidden());
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playButtonPlaysAndPausesTheDrawingsSong() throws InterruptedException {
        MainActivity activity = TestApp.start().get();
        View drawing = TestApp.source(activity, R.id.drawingSongSource).asFragment().getView();
        TestApp.stroke(drawing, 0, 0, drawing.getWidth(), drawing.getHeight());
        TestApp.stroke(drawing, 0, drawing.getHeight() / 3f, drawing.getWidth(), drawing.getHeight() / 3f);
        TestApp.stroke(drawing, drawing.getWidth() / 2f, 0, drawing.getWidth() / 2f, drawing.getHeight());
        TestApp.runForASecond();
        ImageButton play = activity.findViewById(R.id.playButton);
        ShadowLog.clear();

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SongPlayer.INSTANCE.isPlaying());
        assertFalse(TestApp.midi("9").isEmpty());
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(play));

        play.performClick();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SongPlayer.INSTANCE.isPlaying());
        assertTrue(TestApp.midi("9").isEmpty());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, icon(play));
    }
}
