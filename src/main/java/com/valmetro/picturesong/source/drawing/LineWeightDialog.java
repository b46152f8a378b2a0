package com.valmetro.picturesong.source.drawing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.valmetro.picturesong.R;

/**
 * Modal dialog to choose the line weight that the user draws with.
 *
 */
public class LineWeightDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fragment manager tag used for this fragment.
     */
    public static final String TAG = "c";

    /**
     * The interface between the fragment and the host that shows it.
     */
    public static interface LineWeightHost {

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
         * Handle line weight selection by the user.
         *
         * @param lineWeightResourceId The resource id of the selected line weight.
         */
        void onLineWeightSelected(int lineWeightResourceId);
    }

    /**
     * The inflated dialog to which callbacks are attached based on user interaction with the inflated XML layout.
     */
    private AlertDialog dialog = null;

    /**
     * Show the related dialog.
     *
     * @param parent The host for the modal dialog.
     * @param lineWeightResourceId The line weight resource id of the currently selected line weight.
     */
    public static void show(final LineWeightHost parent, final int lineWeightResourceId) {
        final LineWeightDialog dialog = new LineWeightDialog();

        //register the host so the dialog can call back to it
        dialog.setTargetFragment(parent.asFragment(), 0);

        //pass the current line weight ID to the dialog
        final Bundle args = new Bundle();
        // The key must match the one read in selectCurrentWeight or no radio button is checked.
        args.putInt("LINE_WEIGHT_RESOURCE_ID", lineWeightResourceId);
        dialog.setArguments(args);

        //show the dialog
        dialog.show(parent.getSupportFragmentManager(), LineWeightDialog.TAG);
    }

    /**
     * Set the initial line weight to match the caller's assumed current line weight.
     *
     * @param dialogView The currently displayed dialog.
     */
    private void selectCurrentWeight(final View dialogView) {
        //find the line weight the previous dialog had selected (if any)
        final int currentLineWeightId = getArguments().getInt("LINE_WEIGHT_RESOURCE_ID");
        //find the view in the dialog for selection matching the current line weight
        int buttonId = 0;
        // Each case must stay paired with the matching case in onClick so the checked button maps
        // back to the same weight.
        switch (currentLineWeightId) {
            case R.dimen.tiny_line_weight:
                buttonId = R.id.tinyLineWeightRadioButton;
                break;
            case R.dimen.small_line_weight:
                buttonId = R.id.smallLineWeightRadioButton;
                break;
            case R.dimen.medium_line_weight:
                buttonId = R.id.mediumLineWeightRadioButton;
                break;
            case R.dimen.large_line_weight:
                buttonId = R.id.largeLineWeightRadioButton;
                break;
        }
        //finally mark the button as checked
        if (buttonId > 0) {
            // Selection goes through the radio group so any previously checked button is cleared.
            final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
            radioGroup.check(buttonId);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        //construct the dialog view and find the views
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_line_weight_chooser, null);
        dialogView.findViewById(R.id.tinyLineWeightRadioButton).setOnClickListener(this);
        dialogView.findViewById(R.id.smallLineWeightRadioButton).setOnClickListener(this);
        dialogView.findViewById(R.id.mediumLineWeightRadioButton).setOnClickListener(this);
        dialogView.findViewById(R.id.largeLineWeightRadioButton).setOnClickListener(this);

        //set the initial line weight to whatever was passed in
        selectCurrentWeight(dialogView);

        //cache the "real" dialog object
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.line_thickness)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        LineWeightDialog.this.dismiss();
                    }
                })
                .create();
        // Touching outside dismisses without notifying the host, so the weight is unchanged.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onClick(final View view) {
        //find the line weight resource selected by the user
        int lineWeightResourceId = 0;
        switch (view.getId()) {
            case R.id.tinyLineWeightRadioButton:
                lineWeightResourceId = R.dimen.tiny_line_weight;
                break;
            case R.id.smallLineWeightRadioButton:
                lineWeightResourceId = R.dimen.small_line_weight;
                break;
            case R.id.mediumLineWeightRadioButton:
                lineWeightResourceId = R.dimen.medium_line_weight;
                break;
            case R.id.largeLineWeightRadioButton:
                lineWeightResourceId = R.dimen.large_line_weight;
                break;
        }

        //dismiss this dialog
        dialog.dismiss();

        //notify the host of the change in line weight
        ((LineWeightHost) getTargetFragment()).onLineWeightSelected(lineWeightResourceId);
    }

}
