/*
 * Robolectric tests cover the live camera source. One back camera is registered before the app
 * starts, the camera view is opened, and the preview surface is announced by calling its holder's
 * callbacks by hand. Private fields of ViewSongSource and CameraPreview are read by reflection to
 * reach the opened camera and the worker executor. The tests check the permission notice, a
 * preview frame becoming a song at the chosen tempo, the release of a camera whose preview fails,
 * and the speed choice kept across restarts. There is no setup method, so each test grants
 * permissions itself and one can leave the camera permission out.
 */
package com.valmetro.picturesong.source.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;

import com.valmetro.picturesong.MainActivity;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.TestApp;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.settings.Prefs;
import com.valmetro.picturesong.source.SpeedDialog;
import com.valmetro.soundparty.android.shared.StorageCheck;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ViewSongSourceTest {

    @After
    public void finish() {
        TestApp.finish();
    }

    /** Starts the app on the camera view source, with a back camera on the device. */
    private static ActivityController<MainActivity> startOnCameraView() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera 0, facing back and turned 90 degrees.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The camera must be registered before start, while the source is still looking for one.
        ActivityController<MainActivity> controller = TestApp.start();
        controller.get().findViewById(R.id.navigateView).performClick();
        return controller;
    }

    /** Tells the source its preview surface is there, as the window would. */
    private static void surfaceReady(MainActivity activity) {
        // The surface view sits inside the view of the source's fragment.
        SurfaceView surfaceView = (SurfaceView) TestApp.source(activity, R.id.viewSongSource).asFragment().getView().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surfaceView)).getFakeSurfaceHolder();
        // Each registered callback gets created and then changed, in the order the window gives
        // them; the 320 by 240 size matches the frame sent later.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 240);
        }
    }

    /** A private field of the camera view source's parts. */
    private static Object field(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
        // getDeclaredField only finds fields declared on that exact class, so the caller must pass
        // the class that declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The camera that the source opened: the host's stand-in for the device. */
    private static Camera openedCamera(MainActivity activity) throws ReflectiveOperationException {
        // The cameraController field holds the CameraPreview whose camera field is read next.
        Object controller = field(ViewSongSource.class, "cameraController", TestApp.source(activity, R.id.viewSongSource));
        return (Camera) field(CameraPreview.class, "camera", controller);
    }

    @Test
    public void deniedPermissionShowsTheNotice() {
        // Only the storage permissions are granted, so the camera permission is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StorageCheck.PERMISSIONS);
        ActivityController<MainActivity> controller = startOnCameraView();
        MainActivity activity = controller.get();
        // A fragment asks for permissions through the system's permission screen.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The camera permission is the first name in the request.
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        // Coming back without a grant leaves the permission refused.
        controller.pause().resume();
        View source = TestApp.source(activity, R.id.viewSongSource).asFragment().getView();
        // The notice replaces the preview, and the button to settings is on screen.
        assertEquals(View.VISIBLE, source.findViewById(R.id.cameraPermissionNeededLayout).getVisibility());
        assertEquals(View.GONE, source.findViewById(R.id.surfaceViewLayout).getVisibility());
        assertTrue(source.findViewById(R.id.takeMeToSettingsButton).isShown());
    }

    @Test
    public void frameBecomesASongOnThePlayerWithTheChosenTempo() throws Exception {
        TestApp.grantPermissions();
        MainActivity activity = startOnCameraView().get();
        activity.findViewById(R.id.buttonOne).performClick();
        TestApp.dialog(activity, SpeedDialog.TAG).findViewById(R.id.fastSpeedRadioButton).performClick();
        // Choosing the fast button stores the tempo name "Normal" under VIEW_TEMPO_NAME.
        assertEquals("Normal", Prefs.getString(activity, "VIEW_TEMPO_NAME", ""));
        // The preview surface must exist before a frame can be sent.
        surfaceReady(activity);

        // 320 * 240 * 3 / 2 = 115200 bytes, the size of one 320 by 240 frame at 12 bits per pixel.
        shadowOf(openedCamera(activity)).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        // Gives the worker time to turn the frame into a song.
        TestApp.runForASecond();
        activity.findViewById(R.id.playButton).performClick();
        TestApp.runForASecond();
        // A non-empty name shows the player has a song.
        assertNotEquals("", SongPlayer.INSTANCE.getSongName());

        // The sequencer's next step comes one step of the song's tempo (Normal: 150 ms) later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, running the next step leaves the following step scheduled, and
        // its distance from now gives the tempo.
        shadowOf(Looper.getMainLooper()).runToNextTask();
        assertEquals(150, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());

        // The worker that made the song ends with the screen.
        ExecutorService worker = (ExecutorService) field(ViewSongSource.class, "executor", TestApp.source(activity, R.id.viewSongSource));
        // Finishing the app ends the activity and with it the source's executor.
        TestApp.finish();
        // awaitTermination returns true only if the executor was shut down and its tasks ended
        // within the second.
        assertTrue(worker.awaitTermination(1, TimeUnit.SECONDS));
    }

    @Test
    public void cameraIsReleasedWhenItsPreviewCannotStart() throws Exception {
        // Camera 0 is registered with default info, and no activity is started.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // A frame callback that does nothing, since this test never looks at frames.
        CameraPreview preview = new CameraPreview(frame -> { });
        // The first start passes no view, and afterwards the camera field holds a camera that the
        // test reads next.
        preview.startCamera(Surface.ROTATION_0, null, null, false);
        Camera camera = (Camera) field(CameraPreview.class, "camera", preview);
        try {
            // A layout without the preview's surface.
            preview.startCamera(Surface.ROTATION_0, new View(RuntimeEnvironment.getApplication()), null, true);
            // Reaching this line means no exception was thrown, which fails the test.
            fail();
        } catch (CameraUnavailableException expected) {
            // The camera that was open must be released when the preview cannot start.
            assertTrue(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void speedChoiceComesBackAfterARestart() {
        TestApp.grantPermissions();
        ActivityController<MainActivity> controller = startOnCameraView();
        controller.get().findViewById(R.id.buttonOne).performClick();
        // The slow choice is made, then the activity is destroyed entirely.
        TestApp.dialog(controller.get(), SpeedDialog.TAG).findViewById(R.id.slowSpeedRadioButton).performClick();
        controller.pause().stop().destroy();

        MainActivity activity = TestApp.start().get();
        activity.findViewById(R.id.buttonOne).performClick();
        RadioButton slow = TestApp.dialog(activity, SpeedDialog.TAG).findViewById(R.id.slowSpeedRadioButton);
        // The new activity's dialog shows slow checked, so the choice was read back from
        // preferences.
        assertTrue(slow.isChecked());
    }
}
