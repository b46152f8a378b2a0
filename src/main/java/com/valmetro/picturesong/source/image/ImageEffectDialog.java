/*
 * Lets the user pick one image effect from a radio list in a dialog and hands the choice back to
 * the fragment that opened it. show puts the current effect's enum name into the arguments and
 * makes the host fragment the target. onCreateDialog builds the view, checks the matching button
 * and only then attaches the listener. onCheckedChanged maps the tapped button back to an
 * ImageEffect, closes the dialog and passes the effect to setEffect on the target.
 */
package com.valmetro.picturesong.source.image;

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
import com.valmetro.soundparty.android.shared.AppVersion;

public class ImageEffectDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Fragment manager tag under which show adds the dialog.
     */
    public static final String TAG = "f";
    /**
     * Built in onCreateDialog and dismissed from onCheckedChanged, so a selection is handled only
     * after the dialog exists.
     */
    private AlertDialog dialog =  null;

    /**
     * Implemented by whatever opens the dialog: asFragment becomes the target fragment, and that
     * fragment must cast back to this interface once an effect is chosen.
     */
    public interface ImageEffectDialogHost {
        Fragment  asFragment();
        FragmentManager getSupportFragmentManager();
        void setEffect(ImageEffect newEffect);
    }

    public static void show(ImageEffectDialogHost host, ImageEffect effect) {
        ImageEffectDialog effectDialog = new ImageEffectDialog();
        effectDialog.setTargetFragment(host.asFragment(),0);
        Bundle args = new Bundle();
        // The effect is stored as its enum name string so it survives the fragment being recreated
        // from its arguments.
        args.putString("IMAGE_EFFECT_NAME",effect.name());
        effectDialog.setArguments(args);
        effectDialog.show(host.getSupportFragmentManager(), TAG);
    }

    /**
     * Reads the name stored by show, so it relies on show having set the arguments. A name with no
     * matching button here leaves the group unchecked.
     */
    private void checkCurrentEffect(View root) {
        Bundle args = getArguments();
        String effectName = args.getString("IMAGE_EFFECT_NAME");
        RadioGroup group = (RadioGroup)root.findViewById(R.id.radioGroup);

        int radioId;
        if (effectName.equals(ImageEffect.None.name())) {
            radioId = R.id.noneRadioButton;
        } else if (effectName.equals(ImageEffect.Invert.name())) {
            radioId = R.id.invertRadioButton;
        } else if (effectName.equals(ImageEffect.VegasNights.name())) {
            radioId = R.id.vegasNightsRadioButton;
        } else if (effectName.equals(ImageEffect.Alien.name())) {
            radioId = R.id.alienRadioButton;
        } else if (effectName.equals(ImageEffect.Negative.name())) {
            radioId = R.id.negativeRadioButton;
        } else if (effectName.equals(ImageEffect.Grayscale.name())) {
            radioId = R.id.grayscaleRadioButton;
        } else if (effectName.equals(ImageEffect.BlackAndWhite.name())) {
            radioId = R.id.blackAndWhiteRadioButton;
        } else {
            return;
        }
        group.check(radioId);
    }

    /**
     * Inflated with a null parent because the dialog supplies the container later, hence the lint
     * suppression.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_image_effect_chooser, null);
        // The full version shows the four extra effects and hides the full-version notice; the
        // limited version keeps the layout as inflated.
        if (! AppVersion.CURRENT.isLimited()) {
            root.findViewById(R.id.blackAndWhiteRadioButton).setVisibility(View.VISIBLE);
            root.findViewById(R.id.negativeRadioButton).setVisibility(View.VISIBLE);
            root.findViewById(R.id.alienRadioButton).setVisibility(View.VISIBLE);
            root.findViewById(R.id.vegasNightsRadioButton).setVisibility(View.VISIBLE);
            root.findViewById(R.id.fullVersionNoticeTextView).setVisibility(View.GONE);
        }

        // Checking before the listener is attached keeps this first selection from firing
        // onCheckedChanged, which would dismiss the dialog at once.
        checkCurrentEffect(root);

        RadioGroup group = root.findViewById(R.id.radioGroup);
        group.setOnCheckedChangeListener(this);

        dialog = new AlertDialog.Builder( getActivity())
                .setTitle(R.string.filter)
                .setView(root)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                }).create();
        // Tapping outside closes the dialog without changing the effect, the same as the cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ImageEffect newEffect;
        switch(checkedId) {
            case R.id.noneRadioButton: {
                newEffect = ImageEffect.None;
                break;
            }
            case R.id.invertRadioButton: {
                newEffect = ImageEffect.Invert;
                break;
            }
            case R.id.alienRadioButton: {
                newEffect = ImageEffect.Alien;
                break;
            }
            case R.id.vegasNightsRadioButton: {
                newEffect = ImageEffect.VegasNights;
                break;
            }
            case R.id.negativeRadioButton: {
                newEffect = ImageEffect.Negative;
                break;
            }
            case R.id.grayscaleRadioButton: {
                newEffect = ImageEffect.Grayscale;
                break;
            }
            case R.id.blackAndWhiteRadioButton: {
                newEffect = ImageEffect.BlackAndWhite;
                break;
            }
            // An unknown id falls back to None rather than leaving newEffect unset.
            default: {
                newEffect = ImageEffect.None;
                break;
            }
        }
        dialog.dismiss();
        // The target set in show must implement ImageEffectDialogHost, or this cast throws.
        ImageEffectDialogHost host = (ImageEffectDialogHost)getTargetFragment();
        host.setEffect(newEffect);
    }
}
