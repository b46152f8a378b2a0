/*
 * Robolectric tests drive the main activity's picture source through its buttons. A test registers
 * an app that answers gallery or camera intents and draws a PNG into the cache folder. The result
 * is fed back through a pause, a received result and a resume, then the activity's work is let
 * run. Each test then checks the shown picture, the song the source builds from it and the name
 * handed to the player. Setup grants permissions and switches to the picture source before every
 * test.
 */
package com.valmetro.picturesong.source.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.valmetro.picturesong.MainActivity;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.TestApp;
import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.source.SourceContract;
import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.library.SoundLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageSongSourceTest {
    /**
     * Kept so that returnResult can pause and resume the same activity that started the other app.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        TestApp.grantPermissions();
        controller = TestApp.start();
        activity = controller.get();
        // Makes the picture source the shown one, so buttonOne, buttonTwo and buttonThree reach
        // it.
        activity.findViewById(R.id.navigateImage).performClick();
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    /** Makes an app that handles the intents of that action, as a gallery or camera app would. */
    private static void installAppFor(String action, String type) throws Exception {
        // One component serves both actions, and addActivityIfNotPresent lets a test call this
        // twice, as cameraResultIsLoadedFromTheFile does.
        ComponentName app = new ComponentName("com.example.pictures", "com.example.pictures.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // A null type leaves the filter matching intents with no data type, which the capture
        // request needs.
        if (type != null) {
            filter.addDataType(type);
        }
        // Implicit intents only resolve to activities whose filter has the default category, so
        // without it the picker would find no app.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void writePicture(OutputStream out, int seed) throws IOException {
        // The colours depend on the seed, so two seeds give different pictures: at x 0, y 0, green
        // is 150 for seed 3 and 350 % 256 = 94 for seed 7.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                picture.setPixel(x, y, Color.rgb((x * seed) % 256, (y * 3 + seed * 50) % 256, (x + y) % 256));
            }
        }
        // The stream is closed here, so callers pass a fresh stream and must not reuse it.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private SourceContract imageSource() {
        return TestApp.source(activity, R.id.imageSongSource);
    }

    /**
     * Compares songs by their notes alone: a copy with a blank name is formatted, so two songs
     * that differ only in name give equal text.
     */
    private static String content(SoundFile song) {
        SoundFile copy = new SoundFile(song);
        copy.setName("");
        return new SongFormatter(SoundLibrary.instance).format(copy);
    }

    /** Returns the result to the source, as coming back from the other app does. */
    private void returnResult(int resultCode, Intent data) throws InterruptedException {
        // Takes the request the source started, so the result answers that exact intent; if the
        // click started nothing this is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Pausing before the result and resuming after it follows the activity going behind the
        // other app and coming back.
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        controller.resume();
        // Gives the source time to decode the picture and build the song before the test asserts.
        TestApp.runForASecond();
    }

    private void pick(File picture) throws Exception {
        // The handler must exist before the click, or the click shows the
        // unable_to_open_picture_selector toast instead of starting an activity.
        installAppFor(Intent.ACTION_GET_CONTENT, "image/*");
        activity.findViewById(R.id.buttonOne).performClick();
        returnResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void pickedPictureBecomesTheSongAndAFilterChangesIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picture), 3);
        pick(picture);

        ImageView imageView = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertNotNull(imageView.getDrawable());
        SoundFile song = imageSource().getSong();
        assertNotEquals(SoundFile.EMPTY, song);
        // The player now holds the song made from the picked picture.
        assertEquals(song.getName(), SongPlayer.INSTANCE.getSongName());

        activity.findViewById(R.id.buttonThree).performClick();
        Dialog filters = TestApp.dialog(activity, ImageEffectDialog.TAG);
        // The alien choice is hidden while the full-version notice is shown.
        assertEquals(View.GONE, filters.findViewById(R.id.alienRadioButton).getVisibility());
        assertEquals(View.VISIBLE, filters.findViewById(R.id.fullVersionNoticeTextView).getVisibility());
        filters.findViewById(R.id.invertRadioButton).performClick();

        assertNotNull(imageView.getColorFilter());
        // The notes change with the filter; content ignores the name, so a renamed song alone
        // would not pass.
        assertNotEquals(content(song), content(imageSource().getSong()));
        assertEquals(imageSource().getSong().getName(), SongPlayer.INSTANCE.getSongName());
    }

    @Test
    public void cameraResultIsLoadedFromTheFile() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picture), 3);
        pick(picture);
        SoundFile picked = imageSource().getSong();

        // The capture request gets its own filter with no type, since it is matched by action
        // only.
        installAppFor(MediaStore.ACTION_IMAGE_CAPTURE, null);
        activity.findViewById(R.id.buttonTwo).performClick();
        // Peeking leaves the request queued for returnResult to take.
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content Uri, so the test writes the picture through the content resolver
        // and not to a path.
        assertEquals("content", output.getScheme());
        writePicture(activity.getContentResolver().openOutputStream(output), 7);
        // No data comes back, so the source has to read the picture from the Uri it handed out.
        returnResult(Activity.RESULT_OK, null);

        // A different song from seed 7 shows the captured file was loaded, not the picked one
        // reused.
        assertNotEquals(content(picked), content(imageSource().getSong()));
    }

    @Test
    public void undecodableFileShowsUnableToLoad() throws Exception {
        // No picture app is registered yet, so the click can only show the selector toast.
        activity.findViewById(R.id.buttonOne).performClick();
        assertEquals(activity.getString(R.string.unable_to_open_picture_selector), ShadowToast.getTextOfLatestToast());

        // The bytes are text, so decoding fails even though the name ends in .png.
        File garbage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garbage.png");
        try (FileOutputStream out = new FileOutputStream(garbage)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        pick(garbage);
        assertEquals(activity.getString(R.string.unable_to_load_picture), ShadowToast.getTextOfLatestToast());
        // An identity check: the source keeps the shared EMPTY object, not an empty copy.
        assertTrue(imageSource().getSong() == SoundFile.EMPTY);
    }
}
