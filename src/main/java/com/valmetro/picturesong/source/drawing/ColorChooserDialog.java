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

import com.valmetro.picturesong.R;

/**
 * Modal dialog to choose the color that the user draws with.
 *
 */
public class ColorChooserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fragment manager tag used for this fragment.
     */
    public static final String TAG = "b";

    /**
     * The interface between the fragment and the host that shows it.
     */
    public static interface ColorChooserHost {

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
         * Handle color selection by the user.
         *
         * @param colorResourceId The resource id of the selected color.
         */
        void onColorSelected(int colorResourceId);
    }


    /**
     * The inflated dialog to which callbacks are attached based on user interaction with the inflated XML layout.
     */
    private AlertDialog dialog = null;

    /**
     * Show the related dialog.
     *
     * @param parent The host for the modal dialog.
     * @param colorResourceId The color resource id of the currently selected color.
     */
    public static void show(final ColorChooserHost parent, final int colorResourceId) {
        final ColorChooserDialog dialog = new ColorChooserDialog();

        //register the host so the dialog can call back to it
        dialog.setTargetFragment(parent.asFragment(), 0);

        //pass the current color ID to the dialog
        final Bundle args = new Bundle();
        // The key must match the one read in selectCurrentColor or no button is preselected.
        args.putInt("SELECTED_COLOR_RESOURCE_ID", colorResourceId);
        dialog.setArguments(args);

        //show the dialog
        dialog.show(parent.getSupportFragmentManager(), ColorChooserDialog.TAG);
    }

    /**
     * Set the initial color to match the caller's assumed current color.
     *
     * @param dialogView The currently displayed dialog.
     */
    private void selectCurrentColor(final View dialogView) {
        //find the color the previous dialog had selected (if any)
        final int currentColorId = getArguments().getInt("SELECTED_COLOR_RESOURCE_ID");
        //find the view in the dialog for selection matching the current color
        int buttonId = 0;
        // Each case must stay paired with the matching case in onClick so the preselected button
        // maps back to the same color.
        switch (currentColorId) {
            case R.color.drawing_red:
                buttonId = R.id.redColorButton;
                break;
            case R.color.drawing_orange:
                buttonId = R.id.orangeColorButton;
                break;
            case R.color.drawing_yellow:
                buttonId = R.id.yellowColorButton;
                break;
            case R.color.drawing_green:
                buttonId = R.id.greenColorButton;
                break;
            case R.color.drawing_cyan:
                buttonId = R.id.cyanColorButton;
                break;
            case R.color.drawing_blue:
                buttonId = R.id.blueColorButton;
                break;
            case R.color.drawing_purple:
                buttonId = R.id.purpleColorButton;
                break;
            case R.color.drawing_pink:
                buttonId = R.id.pinkColorButton;
                break;
            case R.color.drawing_maroon:
                buttonId = R.id.maroonColorButton;
                break;
            case R.color.drawing_gray:
                buttonId = R.id.grayColorButton;
                break;
            case R.color.drawing_black:
                buttonId = R.id.blackColorButton;
                break;
            case R.color.drawing_white:
                buttonId = R.id.whiteColorButton;
                break;
        }
        //finally mark the button as checked
        if (buttonId > 0) {
            dialogView.findViewById(buttonId).setSelected(true);
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        //construct the dialog view and find the views
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the dialog builder supplies the container.
        final View dialogView = inflater.inflate(R.layout.dialog_color_chooser, null);
        dialogView.findViewById(R.id.redColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.orangeColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.yellowColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.greenColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.cyanColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.blueColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.purpleColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.pinkColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.maroonColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.grayColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.blackColorButton).setOnClickListener(this);
        dialogView.findViewById(R.id.whiteColorButton).setOnClickListener(this);

        //set the initial color to whatever was passed in
        selectCurrentColor(dialogView);

        //cache the "real" dialog object
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.color)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ColorChooserDialog.this.dismiss();
                    }
                })
                .create();
        // Touching outside dismisses without calling the host, so the color is unchanged.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onClick(final View view) {
        //find the color resource selected by the user
        int colorResourceId = 0;
        switch (view.getId()) {
            case R.id.redColorButton:
                colorResourceId = R.color.drawing_red;
                break;
            case R.id.orangeColorButton:
                colorResourceId = R.color.drawing_orange;
                break;
            case R.id.yellowColorButton:
                colorResourceId = R.color.drawing_yellow;
                break;
            case R.id.greenColorButton:
                colorResourceId = R.color.drawing_green;
                break;
            case R.id.cyanColorButton:
                colorResourceId = R.color.drawing_cyan;
                break;
            case R.id.blueColorButton:
                colorResourceId = R.color.drawing_blue;
                break;
            case R.id.purpleColorButton:
                colorResourceId = R.color.drawing_purple;
                break;
            case R.id.pinkColorButton:
                colorResourceId = R.color.drawing_pink;
                break;
            case R.id.maroonColorButton:
                colorResourceId = R.color.drawing_maroon;
                break;
            case R.id.grayColorButton:
                colorResourceId = R.color.drawing_gray;
                break;
            case R.id.blackColorButton:
                colorResourceId = R.color.drawing_black;
                break;
            case R.id.whiteColorButton:
                colorResourceId = R.color.drawing_white;
                break;
        }

        //dismiss this dialog
        dialog.dismiss();

        //notify the host of the change in color
        ((ColorChooserHost) getTargetFragment()).onColorSelected(colorResourceId);
    }
}
