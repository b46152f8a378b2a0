/*
 * Packs the app name, song name and song text into the dialog's arguments and shows a confirm
 * dialog titled with the song. Its share button sends the text as a plain-text send intent through
 * a chooser.
 */
package com.valmetro.soundparty.android.shared;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Shows a song's text and sends it to another app.
 */
public class ShareSongDialog extends DialogFragment {
    public static final String TAG = "ShareSongDialog";

    /**
     * The values go in the arguments, not in fields, because the fragment manager keeps arguments
     * when it recreates the dialog.
     */
    public static void show(FragmentManager manager, String appName, String songName, String songText) {
        ShareSongDialog dialog = new ShareSongDialog();
        Bundle args = new Bundle();
        args.putString("APP_NAME", appName);
        args.putString("SONG_NAME", songName);
        args.putString("SONG_TEXT", songText);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so that the click listener below can read the same bundle.
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("SONG_NAME"))
                .setMessage(R.string.share_song)
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // For example, APP_NAME "Maker" and SONG_NAME "Intro" give the subject
                        // "Maker: Intro".
                        intent.putExtra(Intent.EXTRA_SUBJECT, args.getString("APP_NAME") + ": " + args.getString("SONG_NAME"));
                        intent.putExtra(Intent.EXTRA_TEXT, args.getString("SONG_TEXT"));
                        // The chooser shows the list of apps each time instead of using a saved
                        // default.
                        startActivity(Intent.createChooser(intent, getString(R.string.share_song)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
