/*
 * Tests the music settings dialog that more options opens for the drawing source. Setup grants
 * permissions, starts MainActivity and opens the dialog, and TestApp.finish tears everything down.
 * A key chosen in the dialog applies at once to the source's settings, its song and its saved
 * settings; the positive button keeps it, and the negative button restores the settings the dialog
 * opened with. Saved settings are read from Prefs under DRAWING_SONG_SETTINGS, whose first
 * tab-separated field is the key name.
 */
package com.valmetro.picturesong.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.valmetro.picturesong.MainActivity;
import com.valmetro.picturesong.R;
import com.valmetro.picturesong.TestApp;
import com.valmetro.picturesong.source.SourceContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void openSetMusic() {
        TestApp.grantPermissions();
        controller = TestApp.start();
        activity = controller.get();
        assertTrue(TestApp.moreOptions(activity, R.id.action_set_music));
        dialog = TestApp.dialog(activity, SettingsDialog.TAG);
    }

    @After
    public void finish() {
        TestApp.finish();
    }

    private SourceContract drawingSource() {
        return TestApp.source(activity, R.id.drawingSongSource);
    }

    /**
     * Item texts in adapter order, as the dialog lists them.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /**
     * Picks an item by its shown text; idling lets the posted selection callback apply the change.
     */
    private void chooseKey(String key) {
        Spinner keys = dialog.findViewById(R.id.keysSpinner);
        keys.setSelection(items(keys).indexOf(key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String savedKey() {
        // With nothing saved this is "", and split then gives a single empty field.
        return Prefs.getString(activity, "DRAWING_SONG_SETTINGS", "").split("\t")[0];
    }

    @Test
    public void keyChangeReachesTheSourceAndItsSavedSettings() {
        assertEquals("Drawing Music", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // The checks right after choosing show the key is applied before any button is pressed.
        chooseKey("Theme 2");
        assertEquals("Theme 2", drawingSource().getConfig().getKeyName());
        assertEquals("Theme 2", savedKey());
        assertEquals("Theme 2", drawingSource().getSong().getTheme().getName());

        TestApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Theme 2", drawingSource().getConfig().getKeyName());
    }

    @Test
    public void recreatedDialogKeepsTheEditedMode() {
        // Solo, as saved settings may hold it.
        TestApp.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // A copy of the current settings with ensemble off, applied through the activity, stands
        // in for saved solo settings.
        Settings solo = new Settings(drawingSource().getConfig());
        solo.setEnsemble(false);
        activity.applySettings(solo);
        assertTrue(TestApp.moreOptions(activity, R.id.action_set_music));
        dialog = TestApp.dialog(activity, SettingsDialog.TAG);
        // Switching to ensemble inside the reopened dialog is the edit that must outlive the
        // recreation.
        dialog.findViewById(R.id.ensembleRadioButton).performClick();

        // Recreation rebuilds the activity and restores the dialog fragment, so the dialog is
        // fetched again from the new activity.
        controller.recreate();
        activity = controller.get();
        dialog = TestApp.dialog(activity, SettingsDialog.TAG);
        chooseKey("Theme 2");
        // Choosing a key applies the dialog's whole state, so ensemble still on shows the edit
        // survived.
        assertTrue(drawingSource().getConfig().isEnsemble());
        TestApp.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancel goes back to the solo settings the dialog first opened with, not to the state at
        // recreation.
        assertFalse(drawingSource().getConfig().isEnsemble());
    }

    @Test
    public void cancelRevertsToTheOpeningSettings() {
        chooseKey("Theme 3");
        TestApp.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Theme 4 is the key the drawing source had when setup opened the dialog.
        assertEquals("Theme 4", drawingSource().getConfig().getKeyName());
        assertEquals("Theme 4", savedKey());
    }

    @Test
    public void limitedVersionOffersLess() {
        // "(any)" plus four themes; the ensemble list offers All and two ensembles.
        assertEquals("[(any), Theme 1, Theme 2, Theme 3, Theme 4]", items(dialog.findViewById(R.id.keysSpinner)).toString());
        assertEquals("[All, Ensemble 1, Ensemble 2]", items(dialog.findViewById(R.id.ensembleSpinner)).toString());
        // Solo and complexity are disabled and the full-version notice is shown.
        assertFalse(dialog.findViewById(R.id.soloRadioButton).isEnabled());
        assertFalse(dialog.findViewById(R.id.complexitySpinner).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fullVersionNoticeTextView).getVisibility());
    }
}
