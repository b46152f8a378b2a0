package com.valmetro.soundparty.android.shared.songlist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.valmetro.soundparty.android.shared.R;
import com.valmetro.soundparty.core.NameCollator;

/**
 * Asks for a song's name, prefilled with a suggestion or the song's present name; an empty name,
 * or one that another song has, is refused with a message and the dialog stays open.
 */
public class SaveSongDialog extends DialogFragment {
    public static final String TAG = "SaveSongDialog";

    /** Given the chosen name and the name the dialog was opened with. */
    public interface Listener {
        void onSongSaved(String songName, String originalName);
    }

    private EditText nameText = null;

    /**
     * @param host the fragment, a {@link Listener}, that gets the chosen name
     */
    public static void show(android.app.Fragment host, String name, String[] takenNames, String title, String positiveLabel) {
        SaveSongDialog dialog = new SaveSongDialog();
        // The target fragment is how save() reaches the listener; it is kept when the dialog is
        // rebuilt.
        dialog.setTargetFragment(host, 0);
        Bundle args = new Bundle();
        args.putString("NAME", name);
        args.putStringArray("TAKEN_NAMES", takenNames);
        args.putString("TITLE", title);
        args.putString("POSITIVE_LABEL", positiveLabel);
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        nameText = new EditText(getActivity());
        // With a fixed id, the system saves and restores the typed text.
        nameText.setId(android.R.id.edit);
        nameText.setSingleLine();
        nameText.setHint(R.string.song_name);
        nameText.setText(args.getString("NAME"));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("TITLE"))
                .setView(nameText)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Set here so that a click on it does not close the dialog before the name is checked.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, args.getString("POSITIVE_LABEL"), (DialogInterface.OnClickListener) null);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only once the dialog is shown. This listener takes the place
                // of the one that closes the dialog, so a refused name leaves it open.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> save());
            }
        });
        return dialog;
    }

    private void save() {
        Bundle args = getArguments();
        String originalName = args.getString("NAME");
        // Trimmed, so a name of only blanks counts as empty, and blanks around a name are dropped.
        String name = nameText.getText().toString().trim();
        if (name.isEmpty()) {
            nameText.setError(getString(R.string.song_name_is_empty));
            return;
        }
        for (String taken : args.getStringArray("TAKEN_NAMES")) {
            boolean same = NameCollator.INSTANCE.compare(taken, name) == 0;
            // A match with the original name is allowed: a rename that keeps the name, or that
            // changes only what the collator counts as equal, is not refused.
            if (same && NameCollator.INSTANCE.compare(taken, originalName) != 0) {
                nameText.setError(getString(R.string.song_name_is_taken));
                return;
            }
        }
        // The target fragment must implement Listener, or the cast below throws.
        dismiss();
        ((Listener) getTargetFragment()).onSongSaved(name, originalName);
    }
}
