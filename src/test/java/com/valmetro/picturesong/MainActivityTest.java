/*
 * Tests MainActivity's start-up, its play button and its two error screens. Permissions are
 * granted before each test, and TestApp.finish destroys every activity the test started and the
 * song player. Several tests destroy an activity and start a fresh one, so the second instance can
 * only see what the first one saved, such as the active source or the drawing. Sound is checked
 * through the MIDI messages the driver logs as hex text under its tag in ShadowLog.
 */
package com.valmetro.picturesong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetro.picturesong.accent.NormalPattern;
import com.valmetro.picturesong.generator.MusicGenerator;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.picturesong.source.drawing.DrawingView;
import com.valmetro.soundparty.android.shared.StorageCheck;
import com.valmetro.soundparty.core.song.SoundFile;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
        // Runs the work start-up posted before checking which source is active.
        shadowOf(Looper.getMainLooper()).idle();

        // On a first start the drawing source is active and the other three source fragments are
        // hidden.
        assertTrue(TestApp.source(activity, R.id.drawingSongSource).isActive());
        assertTrue(TestApp.source(activity, R.id.imageSongSource).asFragment().isHidden());
        assertTrue(TestApp.source(activity, R.id.viewSongSource).asFragment().isHidden());
        assertTrue(TestApp.source(activity, R.id.listSongSource).asFragment().isHidden());
        assertTrue(activity.findViewById(R.id.buttonOne).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonTwo).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonThree).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playButton).getVisibility());
        // generate returns SoundFile.EMPTY while the theme is Sound.EMPTY (see
        // MusicGeneratorTest), so getting anything else here shows start-up has given the
        // generator a theme.
        Bitmap picture = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 160, 30));
        assertNotSame(SoundFile.EMPTY, MusicGenerator.INSTANCE.generate(picture, new Settings(), NormalPattern.DEFAULT));

        // Switching to the image source and then destroying the activity; the next start must
        // reopen on the image source.
        activity.findViewById(R.id.navigateImage).performClick();
        controller.pause().stop().destroy();

        MainActivity next = TestApp.start().get();
        assertTrue(TestApp.source(next, R.id.imageSongSource).isActive());
        assertFalse(TestApp.source(next, R.id.drawingSongSource).isActive());
        assertTrue(TestApp.source(next, R.id.drawingSongSource).asFragment().isHidden());
    }

    /**
     * Returns the resource id the button's drawable was created from, so icons compare as
     * R.drawable ids.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playButtonPlaysAndPausesTheDrawingsSong() throws InterruptedException {
        MainActivity activity = TestApp.start().get();
        View drawing = TestApp.source(activity, R.id.drawingSongSource).asFragment().getView();
        // A diagonal, a horizontal line at a third of the height and a vertical line at the middle
        // give the drawing content; a blank drawing sets no instrument (see
        // DrawingSongSourceTest).
        TestApp.stroke(drawing, 0, 0, drawing.getWidth(), drawing.getHeight());
        TestApp.stroke(drawing, 0, drawing.getHeight() / 3f, drawing.getWidth(), drawing.getHeight() / 3f);
        TestApp.stroke(drawing, drawing.getWidth() / 2f, 0, drawing.getWidth() / 2f, drawing.getHeight());
        // Sleeps and idles so the background work that turns the drawing into a song can finish.
        TestApp.runForASecond();
        ImageButton play = activity.findViewById(R.id.playButton);
        // Clearing the log means only messages sent after pressing play are counted.
        ShadowLog.clear();

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SongPlayer.INSTANCE.isPlaying());
        // Hex text starting with "9" is a note-on status byte, 0x90 to 0x9F, on any channel.
        assertFalse(TestApp.midi("9").isEmpty());
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp, icon(play));

        play.performClick();
        // The log is cleared after the second click, so the next two seconds must add no note-on
        // at all.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SongPlayer.INSTANCE.isPlaying());
        assertTrue(TestApp.midi("9").isEmpty());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, icon(play));
    }

    private static DrawingView drawingView(MainActivity activity) {
        return (DrawingView) TestApp.source(activity, R.id.drawingSongSource).asFragment().getView();
    }

    @Test
    public void refusedStorageShowsTheNoticeUntilAccessIsGranted() {
        // With storage refused, start-up asks for it; Robolectric records that request as an
        // activity started for result, read on the next lines.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(StorageCheck.PERMISSIONS);
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity activity = controller.get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(StorageCheck.PERMISSIONS, asked);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Feeds a refusal back through the result of that request intent, the way the framework
        // reports the user's answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        assertEquals(View.GONE, activity.findViewById(R.id.activityMainNormalLayout).getVisibility());
        assertTrue(activity.findViewById(R.id.activityMainTakeMeToSettingsButton).isShown());

        // Access granted in the app's settings page, then back to the app.
        TestApp.grantPermissions();
        // Pausing and resuming makes the activity check storage again; now granted, the normal
        // layout returns.
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.activityMainNormalLayout).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.activityMainStorageErrorLayout).getVisibility());
        DrawingView view = drawingView(activity);
        int y = view.getHeight() / 2;
        // A horizontal stroke through the middle; after destroying and restarting, a non-white
        // pixel on that line shows the drawing was saved and loaded again.
        TestApp.stroke(view, 0, y, view.getWidth(), y);
        controller.pause().stop().destroy();

        MainActivity next = TestApp.start().get();
        assertNotEquals(Color.WHITE, drawingView(next).getVisibleBitmap().getPixel(view.getWidth() / 2, y));
    }

    /** An install whose assets hold no sounds. */
    public static class AppWithoutSounds extends Application {
        /**
         * Handing back the system's AssetManager hides the app's own assets, so the default sound
         * cannot be found.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    @Config(application = AppWithoutSounds.class)
    public void libraryWithoutItsDefaultSoundShowsTheMessage() {
        MainActivity activity = TestApp.start().get();
        assertEquals(View.GONE, activity.findViewById(R.id.activityMainNormalLayout).getVisibility());
        TextView message = activity.findViewById(R.id.activityMainStorageErrorTextView);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.unable_to_load_the_sounds), message.getText().toString());
        assertFalse(activity.findViewById(R.id.activityMainTakeMeToSettingsButton).isShown());
    }
}
