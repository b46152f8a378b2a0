/*
 * Shows a song settings dialog to an activity that implements SettingsHost: key, complexity, and
 * either an instrument group (ensemble) or a single instrument (solo). Every change is written
 * into newSettings and sent to the host at once through applySettings. So OK only dismisses, while
 * Cancel, back or a touch outside sends back oldSettings, the snapshot taken when the dialog first
 * opened. Both snapshots are saved in the instance-state bundle, so a recreated dialog keeps the
 * edits and can still revert. The spinners are filled and preselected first, and their listeners
 * are attached only in onShow. In the limited version the solo choice and complexity are locked.
 */
package com.valmetro.picturesong.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.valmetro.picturesong.R;
import com.valmetro.soundparty.android.shared.AppVersion;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.library.SoundLibrary;
import com.valmetro.soundparty.core.midi.Instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SettingsDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Tag under which show() adds the dialog to the host's fragment manager.
     */
    public final static String TAG = "f";

    /**
     * The hosting activity is cast to this type in several places, so an activity that does not
     * implement it fails with a ClassCastException.
     */
    public interface SettingsHost {
        FragmentManager getSupportFragmentManager();
        Settings getCurrentSettings();
        void applySettings(final Settings settings);
    }

    /**
     * oldSettings is what Cancel restores, while newSettings collects every edit and is sent to
     * the host after each one.
     */
    private final Settings oldSettings = new Settings();
    private final Settings newSettings = new Settings();

    private Spinner keysSpinner;
    private Spinner complexitySpinner;
    private RadioButton ensembleRadioButton;
    private Spinner ensembleSpinner;
    private RadioButton soloRadioButton;
    private Spinner soloSpinner;

    /**
     * settingsSource is stored under "SOURCE" and later starts the dialog title.
     */
    public static void show(final SettingsHost hostActivity, final String settingsSource) {
        SettingsDialog dialog = new SettingsDialog();
        Bundle args = new Bundle();
        args.putString("SOURCE", settingsSource);
        dialog.setArguments(args);
        dialog.show(hostActivity.getSupportFragmentManager(), TAG);
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // check if we're recreating the dialog
        if (savedInstanceState == null) {  // populate dialog from current settings
            // Read only here: on recreation the bundle wins, so edits made before the rotation are
            // not lost, and the host may not have its source back yet.
            Settings currSettings = ((SettingsHost)getActivity()).getCurrentSettings();
            // Both copies start equal, so applyOldSettings sends nothing if the user cancels
            // without a change.
            oldSettings.copyFrom(currSettings);
            newSettings.copyFrom(currSettings);
        }
        else  {  // recreating dialog, populate from bundle (preserves current settings and keeps track of old ones for onCancel)
            // restore old settings
            oldSettings.setKeyName(savedInstanceState.getString("OLD_KEYS_NAME"));
            // These keys must match the ones written in onSaveInstanceState.
            oldSettings.setComplexity(savedInstanceState.getInt("OLD_COMPLEXITY"));
            oldSettings.setEnsemble(savedInstanceState.getBoolean("OLD_USE_ENSEMBLE"));
            oldSettings.setGroupName(savedInstanceState.getString("OLD_ENSEMBLE_NAME"));
            oldSettings.setInstrument(savedInstanceState.getString("OLD_SOLO_SOUND_NAME"));

            // restore new settings
            newSettings.setKeyName(savedInstanceState.getString("NEW_KEYS_NAME"));
            newSettings.setComplexity(savedInstanceState.getInt("NEW_COMPLEXITY"));
            newSettings.setEnsemble(savedInstanceState.getBoolean("NEW_USE_ENSEMBLE"));
            newSettings.setGroupName(savedInstanceState.getString("NEW_ENSEMBLE_NAME"));
            newSettings.setInstrument(savedInstanceState.getString("NEW_SOLO_SOUND_NAME"));
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_song_settings, null);

        keysSpinner = (Spinner) dialogLayout.findViewById(R.id.keysSpinner);
        // Position 0 is "(any)"; the real keys follow.
        ArrayList<String> keysNames = new ArrayList<>(buildKeyNames());
        ArrayAdapter<String> keysAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, keysNames);
        keysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        keysSpinner.setAdapter(keysAdapter);
        // The initial selections come from newSettings, so on recreation the spinners show the
        // edits made so far.
        selectKey(newSettings.getKeyName());

        complexitySpinner = (Spinner) dialogLayout.findViewById(R.id.complexitySpinner);
        ArrayAdapter<Complexity> complexityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Complexity.VALUES);
        complexityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        complexitySpinner.setAdapter(complexityAdapter);
        // If no entry matches, the spinner stays on its first entry.
        selectComplexity(newSettings.getComplexity());

        ensembleRadioButton = (RadioButton) dialogLayout.findViewById(R.id.ensembleRadioButton);
        ensembleSpinner = (Spinner) dialogLayout.findViewById(R.id.ensembleSpinner);
        List<GroupItem> ensembleList = buildEnsembleOptions();
        ArrayAdapter<GroupItem> ensembleAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ensembleList);
        ensembleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ensembleSpinner.setAdapter(ensembleAdapter);
        selectEnsemble(newSettings.getGroupName());

        soloRadioButton = (RadioButton) dialogLayout.findViewById(R.id.soloRadioButton);
        soloSpinner = (Spinner) dialogLayout.findViewById(R.id.soloSpinner);
        ArrayAdapter<InstrumentOption> soloAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, InstrumentOption.ALL_INSTRUMENTS);
        soloAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        soloSpinner.setAdapter(soloAdapter);
        // selectSolo parses the stored name with Instrument.valueOf, so the name must be an exact
        // constant name.
        selectSolo(newSettings.getInstrument());

        // Also writes the mode into newSettings, the value it already holds.
        setEnsembleMode(newSettings.isEnsemble());

        // The complexity spinner still shows the stored value but cannot be changed, and the solo
        // radio button cannot be picked.
        if(AppVersion.CURRENT.isLimited()) {
            // disable in the limited version
            soloRadioButton.setEnabled(false);
            complexitySpinner.setClickable(false);
            complexitySpinner.setEnabled(false);
            complexitySpinner.setAlpha(0.2f);
            dialogLayout.findViewById(R.id.fullVersionNoticeTextView).setVisibility(View.VISIBLE);
        }

        // The source string, then a space, then the localized music string.
        String title = getArguments().getString("SOURCE") + " " + getString(R.string.music);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setView(dialogLayout)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // Each change was already sent to the host, so there is nothing left to apply.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // new settings are already applied
                    dismiss();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Reverts here because dismiss() does not trigger onCancel.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // revert to old settings
                    applyOldSettings();
                    dismiss();
                }
            })
            .create();

        // put listeners in place only after we've setup the default state of the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The setup selections above ran with no listener attached, so they did not call
                // applySettings.
                keysSpinner.setOnItemSelectedListener(SettingsDialog.this);
                complexitySpinner.setOnItemSelectedListener(SettingsDialog.this);

                ensembleRadioButton.setOnClickListener(SettingsDialog.this);
                ensembleSpinner.setOnItemSelectedListener(SettingsDialog.this);

                // With no listeners, the solo controls cannot change the settings in the limited
                // version.
                if(!AppVersion.CURRENT.isLimited()) {
                    // disable in the limited version
                    soloRadioButton.setOnClickListener(SettingsDialog.this);
                    soloSpinner.setOnItemSelectedListener(SettingsDialog.this);
                }
            }
        });

        // A touch outside cancels the dialog, which goes through onCancel and so reverts the
        // settings.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both snapshots are saved, so after recreation Cancel can still revert to the settings
        // from when the dialog first opened.
        super.onSaveInstanceState(outState);

        // old settings
        outState.putString("OLD_KEYS_NAME", oldSettings.getKeyName());
        outState.putInt("OLD_COMPLEXITY", oldSettings.getComplexity());
        outState.putBoolean("OLD_USE_ENSEMBLE", oldSettings.isEnsemble());
        outState.putString("OLD_ENSEMBLE_NAME", oldSettings.getGroupName());
        outState.putString("OLD_SOLO_SOUND_NAME", oldSettings.getInstrument());

        // new settings
        outState.putString("NEW_KEYS_NAME", newSettings.getKeyName());
        outState.putInt("NEW_COMPLEXITY", newSettings.getComplexity());
        outState.putBoolean("NEW_USE_ENSEMBLE", newSettings.isEnsemble());
        outState.putString("NEW_ENSEMBLE_NAME", newSettings.getGroupName());
        outState.putString("NEW_SOLO_SOUND_NAME", newSettings.getInstrument());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back or an outside touch, but not on the buttons, which call dismiss().
        super.onCancel(dialog);

        // revert to old settings
        applyOldSettings();
    }

    @Override
    public void onClick (final View v) {
        // Only the two radio buttons are registered for clicks.
        switch (v.getId()) {
            case R.id.ensembleRadioButton:
                setEnsembleMode(true);
                break;
            case R.id.soloRadioButton:
                // Kept as a second guard, although the solo button gets no listener in the limited
                // version.
                if(!AppVersion.CURRENT.isLimited()) { // disable in the limited version
                    setEnsembleMode(false);
                }
                break;
            default:
                break;
        }

        // update settings
        ((SettingsHost)getActivity()).applySettings(newSettings);
    }

    @Override
    public void onItemSelected (final AdapterView<?> parent, final View view, final int pos, final long id) {
        // Each spinner writes one field: the key as its shown text (including "(any)"), complexity
        // as its int value, the ensemble as the group's key, and the solo sound as the Instrument
        // constant's name.
        switch (parent.getId()) {
            case R.id.keysSpinner: {
                final String selectedKeysName = keysSpinner.getItemAtPosition(pos).toString();
                newSettings.setKeyName(selectedKeysName);
                break;
            }
            case R.id.complexitySpinner: {
                final int complexity = ((Complexity)complexitySpinner.getItemAtPosition(pos)).getValue();
                newSettings.setComplexity(complexity);
                break;
            }
            case R.id.ensembleSpinner: {
                final String ensembleKey = ((GroupItem)ensembleSpinner.getItemAtPosition(pos)).getGroup().getKey();
                newSettings.setGroupName(ensembleKey);
                break;
            }
            case R.id.soloSpinner: {
                // Stored as name(), the form that selectSolo reads back with valueOf.
                final String soloSoundName = ((InstrumentOption)soloSpinner.getItemAtPosition(pos)).getInstrument().name();
                newSettings.setInstrument(soloSoundName);
                break;
            }
        }

        // update settings
        ((SettingsHost)getActivity()).applySettings(newSettings);
    }

    @Override
    public void onNothingSelected (final AdapterView<?> parent) {
        // do nothing
    }

    /**
     * Returns early if the current selection already matches. Otherwise it scans every position;
     * with no break, the last match wins, and with no match the selection stays where it is.
     */
    private void selectComplexity(final Integer complexity) {
        // The compare unboxes the Integer, so a null complexity fails here.
        if (((Complexity) complexitySpinner.getSelectedItem()).getValue() != complexity) {
            for (int i = 0; i < complexitySpinner.getCount(); i++) {
                final Complexity storedValue = (Complexity) complexitySpinner.getItemAtPosition(i);
                if (storedValue.getValue() == complexity) {
                    complexitySpinner.setSelection(i, false);
                }
            }
        }
    }

    /**
     * Position 0 is always "(any)". After it come the default sound's theme names, in library
     * order, filtered to Settings.THEMES in the limited version.
     */
    private Collection<String> buildKeyNames() {
        List<String> names = new ArrayList<>();
        names.add("(any)");
        // The themes come from the library's default sound, so keys that belong only to other
        // sounds are never offered.
        for(Theme keyName : SoundLibrary.instance.getDefaultSound().getThemes()) {
            String name = keyName.getName();
            if(AppVersion.CURRENT.isLimited()) {
                if(Settings.THEMES.contains(name)) {
                    // the limited version offers only these keys
                    names.add(name);
                }
            }
            else {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Groups are filtered by isAvailable for the current version and then put in GroupItem's
     * natural order, so a list position is not an InstrumentGroup ordinal.
     */
    private List<GroupItem> buildEnsembleOptions() {
        List<GroupItem> list = new ArrayList<>();
        for(InstrumentGroup group : InstrumentGroup.values()) {
            if(group.isAvailable(AppVersion.CURRENT.isLimited())) {
                // only the groups available in this version
                list.add(new GroupItem(getContext(), group));
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Uses Settings.equals, so the host is called only if something was edited; for example, a key
     * change followed by Cancel sends oldSettings once.
     */
    private void applyOldSettings() {
        if (!newSettings.equals(oldSettings)) {
            ((SettingsHost)getActivity()).applySettings(oldSettings);
        }
    }

    /**
     * A key that is not in the list, such as one filtered out in the limited version, leaves
     * "(any)" shown while newSettings keeps the stored key until the user picks one.
     */
    private void selectKey(final String key) {
        if (!keysSpinner.getSelectedItem().equals(key)) {
            for (int i = 0; i < keysSpinner.getCount(); i++) {
                if (keysSpinner.getItemAtPosition(i).equals(key)) {
                    keysSpinner.setSelection(i, false);
                }
            }
        }
    }

    private void selectEnsemble(final String ensembleName) {
        if (!((GroupItem)ensembleSpinner.getSelectedItem()).getGroup().getKey().equals(ensembleName)) {
            for (int i = 0; i < ensembleSpinner.getCount(); i++) {
                if (((GroupItem)ensembleSpinner.getItemAtPosition(i)).getGroup().getKey().equals(ensembleName)) {
                    ensembleSpinner.setSelection(i, false);
                }
            }
        }
    }

    private void selectSolo(final String soundName) {
        // valueOf throws IllegalArgumentException for a name with no matching constant.
        Instrument instrument = Instrument.valueOf(soundName);
        if (!((InstrumentOption)soloSpinner.getSelectedItem()).getInstrument().equals(instrument)) {
            for (int i = 0; i < soloSpinner.getCount(); i++) {
                if (((InstrumentOption)soloSpinner.getItemAtPosition(i)).getInstrument().equals(instrument)) {
                    soloSpinner.setSelection(i, false);
                }
            }
        }
    }

    /**
     * Updates newSettings and both sets of widgets, but does not notify the host; onClick does
     * that afterwards. It checks one radio button and unchecks the other, and it disables the
     * spinner for the mode not in use and dims it to alpha 0.2.
     */
    private void setEnsembleMode(final boolean useEnsemble) {
        newSettings.setEnsemble(useEnsemble);

        ensembleRadioButton.setChecked(useEnsemble);
        ensembleSpinner.setClickable(useEnsemble);
        ensembleSpinner.setEnabled(useEnsemble);
        ensembleSpinner.setAlpha(useEnsemble ? 1.0f : 0.2f);

        soloRadioButton.setChecked(!useEnsemble);
        soloSpinner.setClickable(!useEnsemble);
        soloSpinner.setEnabled(!useEnsemble);
        soloSpinner.setAlpha(useEnsemble ? 0.2f : 1.0f);
    }
}
