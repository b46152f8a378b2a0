/*
 * Shows a dialog of three radio buttons for picking a playback tempo and reports the choice to the
 * fragment that opened it. The show method stores the current tempo's name in the arguments and
 * sets the caller as target fragment. The dialog checks the button that matches that tempo and
 * offers a cancel button. A click on a radio button maps it back to a tempo, closes the dialog and
 * passes the tempo to the target, which must implement SpeedListener.
 */
package com.valmetro.picturesong.source;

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
import com.valmetro.soundparty.core.sequencer.Tempo;

/**
 * Dialog for choosing the playback speed.
 */
public class SpeedDialog extends DialogFragment implements View.OnClickListener {
  public static final String TAG = "d";
  private AlertDialog dialog = null;

  public static void show(SpeedListener callbacks, Tempo speed) {
    SpeedDialog speedDialog = new SpeedDialog();
    speedDialog.setTargetFragment(callbacks.asFragment(), 0);
    Bundle args = new Bundle();
    // The enum name is saved rather than the object, because arguments hold plain values;
    // selectRadioButton turns it back with Tempo.valueOf.
    args.putString("TEMPO_NAME", speed.name());
    speedDialog.setArguments(args);
    speedDialog.show(callbacks.getSupportFragmentManager(), TAG);
  }

  public interface SpeedListener {
    void onSpeedSelected(Tempo speed);
    FragmentManager getSupportFragmentManager();
    Fragment asFragment();
  }

  private void selectRadioButton(View view) {
    Bundle args = this.getArguments();
    Tempo speed = Tempo.valueOf(args.getString("TEMPO_NAME"));
    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
    int selectedButton;
    // Buttons are offset from tempo names: Slowest checks the slow button, Slow the normal one,
    // Normal the fast one. Any other tempo returns early and leaves no button checked.
    switch (speed) {
      case Slowest:
        selectedButton = R.id.slowSpeedRadioButton;
        break;
      case Slow:
        selectedButton = R.id.normalSpeedRadioButton;
        break;
      case Normal:
        selectedButton = R.id.fastSpeedRadioButton;
        break;
      default:
        return;
    }
    radioGroup.check(selectedButton);
  }

  @SuppressLint("InflateParams") @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = this.getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.dialog_speed_chooser, null);
    view.findViewById(R.id.fastSpeedRadioButton).setOnClickListener(this);
    view.findViewById(R.id.normalSpeedRadioButton).setOnClickListener(this);
    view.findViewById(R.id.slowSpeedRadioButton).setOnClickListener(this);

    this.selectRadioButton(view);

    this.dialog = new AlertDialog.Builder(this.getActivity()).setTitle(R.string.speed).setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        SpeedDialog.this.dismiss();
      }
    }).create();
    // Tapping outside closes the dialog like cancel, so no tempo is reported.
    this.dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override public void onClick(View view) {
    Tempo result;
    int id = view.getId();
    // This is the inverse of selectRadioButton's mapping, so a tap on the normal button gives
    // Slow; an unknown id also gives Slow.
    if (id == R.id.fastSpeedRadioButton) {
      result = Tempo.Normal;
    } else  if (id == R.id.normalSpeedRadioButton) {
      result = Tempo.Slow;
    } else if (id == R.id.slowSpeedRadioButton) {
      result = Tempo.Slowest;
    } else {
      result = Tempo.Slow;
    }
    // The target is cast to SpeedListener after the dismiss, so a target fragment that does not
    // implement it throws a ClassCastException here.
    this.dialog.dismiss();
    ((SpeedListener) this.getTargetFragment()).onSpeedSelected(result);
  }

}
