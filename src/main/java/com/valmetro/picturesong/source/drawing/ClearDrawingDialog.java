package com.valmetro.picturesong.source.drawing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.valmetro.picturesong.R;

/**
 * Modal dialog to confirm a destructive clear operation on the user's drawing.
 *
 */
public class ClearDrawingDialog extends DialogFragment  {

    /**
     * Fragment manager tag used for this fragment.
     */
    public static final String TAG = "a";

    /**
     * The interface between the fragment and the host that shows it.
     */
    public static interface ClearDrawingHost {

        /**
         * Get the fragment that receives the dialog's callbacks.
         *
         * @return the fragment to call back
         */
        Fragment asFragment();

        /**
         * Get the fragment manager used to show the dialog.
         *
         * @return the Fragment manager to show the dialog with
         */
        FragmentManager getSupportFragmentManager();

        /**
         * Clear the user's drawing.
         */
        void clearDrawing();
    }

    /**
     * Show the related dialog.
     *
     * @param parent The host for the modal dialog.
     */
    public static void show(final ClearDrawingHost parent) {
        final ClearDrawingDialog dialog = new ClearDrawingDialog();

        //register the host so the dialog can call back to it
        dialog.setTargetFragment(parent.asFragment(), 0);

        //show the dialog
        dialog.show(parent.getSupportFragmentManager(), ClearDrawingDialog.TAG);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        //create the dialog
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.clear_drawing_question)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ((ClearDrawingHost) getTargetFragment()).clearDrawing();

                        // The dialog is dismissed after clearing, so the drawing is cleared even
                        // if dismissal fails.
                        ClearDrawingDialog.this.dismiss();
                    }

                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ClearDrawingDialog.this.dismiss();
                    }
                })
                .create();
        // Touching outside cancels the dialog, with the same effect as the cancel button: nothing
        // is cleared.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

}
