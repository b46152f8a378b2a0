/*
 * Tests the drawing source: its strokes, its colour and weight dialogs, its clear dialog and what
 * survives a restart. Setup grants permissions and starts MainActivity with the drawing source
 * active, and TestApp.finish destroys it and the player. Strokes reach the player through
 * background work, so the tests let it run with runForASecond, or hold its tasks back to run them
 * late. Pixel checks read the view's visible bitmap at the stroke's middle.
 */
package com.valmetro.picturesong.source.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import com.valmetro.picturesong.MainActivity;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.TestApp;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.soundparty.android.shared.StorageCheck;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DrawingSongSourceTest {
    /**
     * Fully opaque ARGB, so it equals what getPixel returns for a pixel painted this colour.
     */
    private static final int BLUE = 0xFF1E88E5;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        TestApp.grantPermissions();
        controller = TestApp.start();
        activity = controller.get();
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    private static DrawingView drawingView(MainActivity activity) {
        return (DrawingView) TestApp.source(activity, R.id.drawingSongSource).asFragment().getView();
    }

    /**
     * Red and the large weight are the selections shown before the clicks; each dialog applies its
     * choice on the click, with no OK pressed.
     */
    private void chooseBlueAndTiny() {
        activity.findViewById(R.id.buttonOne).performClick();
        Dialog colors = TestApp.dialog(activity, ColorChooserDialog.TAG);
        assertTrue(colors.findViewById(R.id.redColorButton).isSelected());
        colors.findViewById(R.id.blueColorButton).performClick();

        activity.findViewById(R.id.buttonTwo).performClick();
        Dialog weights = TestApp.dialog(activity, LineWeightDialog.TAG);
        assertTrue(((RadioButton) weights.findViewById(R.id.largeLineWeightRadioButton)).isChecked());
        weights.findViewById(R.id.tinyLineWeightRadioButton).performClick();
    }

    @Test
    public void strokesBecomeTheSongsOfThePlayer() throws InterruptedException {
        ShadowLog.clear();
        TestApp.runForASecond();
        // Hex text starting with "c" is a program change, 0xC0 to 0xCF, so none means no song
        // reached the player.
        assertTrue("a blank drawing sets no instrument", TestApp.midi("c").isEmpty());

        DrawingView view = drawingView(activity);
        TestApp.stroke(view, 0, 0, view.getWidth(), view.getHeight());
        TestApp.stroke(view, 0, view.getHeight() / 3f, view.getWidth(), view.getHeight() / 3f);
        TestApp.runForASecond();
        assertFalse("the strokes' song sets instruments", TestApp.midi("c").isEmpty());
    }

    @Test
    public void noRenderSetsTheSongOnceTheDrawingIsHidden() throws InterruptedException {
        List<Runnable> renders = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the renders can be finished after the
        // drawing is hidden.
        ShadowPausedAsyncTask.overrideExecutor(renders::add);
        TestApp.runForASecond();
        // Switching to the image source hides the drawing before any render has run.
        activity.findViewById(R.id.navigateImage).performClick();

        for (Runnable render : renders) {
            render.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The player's song name stays empty: renders finished after the drawing was hidden did
        // not hand their song to the player.
        assertEquals("", SongPlayer.INSTANCE.getSongName());
    }

    @Test
    public void drawingIsKeptWithoutStorageAccess() {
        // With storage refused, a DrawingStore saves and loads a drawing directly, and the blue
        // pixel must still come back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(StorageCheck.PERMISSIONS);
        DrawingStore store = new DrawingStore();
        store.setContext(RuntimeEnvironment.getApplication());
        Bitmap drawing = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(BLUE);
        store.saveDrawing(drawing);
        assertEquals(BLUE, store.loadDrawing().getPixel(4, 4));
    }

    @Test
    public void dialogsSetColorAndWeightAndClearOnlyOnOk() {
        chooseBlueAndTiny();
        DrawingView view = drawingView(activity);
        int y = view.getHeight() / 2;
        TestApp.stroke(view, 0, y, view.getWidth(), y);
        assertEquals(BLUE, view.getVisibleBitmap().getPixel(view.getWidth() / 2, y));
        // Six pixels below the line's middle is still white, so the tiny line reaches less than 6
        // pixels below its centre.
        assertEquals(Color.WHITE, view.getVisibleBitmap().getPixel(view.getWidth() / 2, y + 6));

        activity.findViewById(R.id.buttonThree).performClick();
        // Cancelling the clear dialog leaves the stroke in place.
        TestApp.press(TestApp.dialog(activity, ClearDrawingDialog.TAG), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BLUE, view.getVisibleBitmap().getPixel(view.getWidth() / 2, y));

        activity.findViewById(R.id.buttonThree).performClick();
        // Confirming clears the drawing back to white.
        TestApp.press(TestApp.dialog(activity, ClearDrawingDialog.TAG), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, view.getVisibleBitmap().getPixel(view.getWidth() / 2, y));
    }

    @Test
    public void drawingColorAndWeightComeBackAfterARestart() {
        chooseBlueAndTiny();
        DrawingView view = drawingView(activity);
        int y = view.getHeight() / 2;
        TestApp.stroke(view, 0, y, view.getWidth(), y);
        // Destroying the activity and starting a new one checks that the drawing, the chosen
        // colour and the chosen weight were saved.
        controller.pause().stop().destroy();

        activity = TestApp.start().get();
        view = drawingView(activity);
        assertEquals(BLUE, view.getVisibleBitmap().getPixel(view.getWidth() / 2, y));
        activity.findViewById(R.id.buttonOne).performClick();
        assertTrue(TestApp.dialog(activity, ColorChooserDialog.TAG).findViewById(R.id.blueColorButton).isSelected());
        activity.findViewById(R.id.buttonTwo).performClick();
        Dialog weights = TestApp.dialog(activity, LineWeightDialog.TAG);
        assertTrue(((RadioButton) weights.findViewById(R.id.tinyLineWeightRadioButton)).isChecked());
    }
}
