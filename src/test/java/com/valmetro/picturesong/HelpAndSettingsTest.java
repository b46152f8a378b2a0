/*
 * Checks the help and settings screens that MainActivity's action bar opens. Each test grants
 * permissions and starts MainActivity first, and TestApp.finish destroys the activities it started
 * and the player afterwards. open clicks a menu item, checks which activity the started intent
 * names and builds that activity from the intent. views walks the window's view tree to find
 * widgets of a type, and page reads the HTML last loaded into the first WebView found. The
 * settings test then goes back to the still-running main activity to see the chosen background on
 * its drawing.
 */
package com.valmetro.picturesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.valmetro.picturesong.midi.SongPlayer;
import com.valmetro.picturesong.source.drawing.DrawingView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingsTest {
    private MainActivity main;

    @Before
    public void start() {
        TestApp.grantPermissions();
        main = TestApp.start().get();
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    /** Chooses the action bar item and starts the activity it opens. */
    private <T extends Activity> T open(int itemId, Class<T> activityClass) {
        // Under Robolectric, clicking the item only records the launch; getNextStartedActivity
        // takes that intent, and the target activity must then be built from it here.
        shadowOf(main).clickMenuItem(itemId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs work posted during setup, such as the page load, before the caller reads the new
        // activity's views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first walk that adds a matching view before visiting its children, so the list follows
     * layout order; the tab title list and the index-4 click below rely on that order.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static List<View> views(Activity activity, Class<?> type) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static String page(Activity activity) {
        // Takes the first WebView in tree order; if the screen has none, get(0) throws.
        WebView webView = (WebView) views(activity, WebView.class).get(0);
        // The WebView shadow keeps the arguments of the last loadDataWithBaseURL call, so this is
        // the HTML text handed to the view, not a rendered page.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpShowsItsTabsTheTipsPageAndSharesTheApp() {
        // Playback is started first, so the check after opening help shows that opening it leaves
        // the player stopped.
        main.findViewById(R.id.playButton).performClick();
        HelpActivity help = open(R.id.action_help, HelpActivity.class);
        assertFalse(SongPlayer.INSTANCE.isPlaying());

        List<String> titles = new ArrayList<>();
        for (View tab : views(help, Button.class)) {
            titles.add(((Button) tab).getText().toString());
        }
        assertEquals("[Version, FAQ, Sharing, Features, Tips, About]", titles.toString());
        assertTrue(page(help).contains(help.getString(R.string.full_version_price)));

        // Index 4 is the fifth button in tree order, "Tips" in the title list above.
        views(help, Button.class).get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(help).contains("<h2>Tips</h2>"));

        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does, so
        // the send intent is unwrapped before its extras are checked.
        shadowOf(help).clickMenuItem(1);
        Intent send = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(help.getString(R.string.share_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(help.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backgroundColorSummaryFollowsTheChoiceAndTheDrawingClearsToIt() {
        SettingsActivity settings = open(R.id.action_settings, SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference color = (ListPreference) fragment.findPreference(settings.getString(R.string.drawing_background_color_key));
        assertEquals("White", color.getSummary().toString());

        String black = settings.getString(R.string.black_color_value);
        // The change listener is called directly because setValue does not run it; it must return
        // true, which accepts the value, and setValue then stores it so the summary can follow.
        assertTrue(color.getOnPreferenceChangeListener().onPreferenceChange(color, black));
        color.setValue(black);
        assertEquals("Black", color.getSummary().toString());

        // The main activity is still alive under the settings activity; clear repaints the drawing
        // with the background colour just chosen, checked at pixel (1, 1).
        DrawingView drawing = (DrawingView) TestApp.source(main, R.id.drawingSongSource).asFragment().getView();
        drawing.clear();
        assertEquals(Color.BLACK, drawing.getVisibleBitmap().getPixel(1, 1));
    }
}
