/*
 * Click listener with three constructors, each of which fixes kind and what the shared fields
 * hold. Kind 0 holds two views and a label for loginSheetClearClick. Kind 1 holds a LinearLayout,
 * a label and a list for streamZeitenToggleClick. Kind 2 holds an EditText, a label and a
 * BottomSheetDialog for sendNotifyClick. onClick casts target and extra back to the types their
 * constructor stored.
 */
package de.elrotro.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public final class OptionClickListener implements View.OnClickListener {
    // Selects the MainActivity handler that onClick dispatches to; set by the constructor used.
    public final int kind;

    public final View target;

    public final TextView label;

    public final MainActivity activity;

    public final Object extra;

    /**
     * Sets kind 2; target is the EditText and extra is the dialog.
     */
    public OptionClickListener(EditText target, TextView label, MainActivity activity, BottomSheetDialog extra) {
        this.kind = 2;
        this.target = target;
        this.label = label;
        this.activity = activity;
        this.extra = extra;
    }

    /**
     * Sets kind 0; extra holds a second view, which is passed to the handler after target.
     */
    public OptionClickListener(MainActivity activity, View target, View extra, TextView label) {
        this.kind = 0;
        this.activity = activity;
        this.target = target;
        this.extra = extra;
        this.label = label;
    }

    /**
     * Sets kind 1; the list is carried in extra, and target must be a LinearLayout.
     */
    public OptionClickListener(MainActivity activity, LinearLayout target, TextView label, List extra) {
        this.kind = 1;
        this.activity = activity;
        this.target = target;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MainActivity.loginSheetClearClick(activity, target, (View) extra, label, view);
                break;
            }
            case 1: {
                MainActivity.streamZeitenToggleClick(activity, (LinearLayout) target, label, (List) extra, view);
                break;
            }
            // Kind 2 lands here. extra must be the BottomSheetDialog given to the first constructor, or the
            // cast throws ClassCastException.
            default: {
                MainActivity.sendNotifyClick((EditText) target, label, activity, (BottomSheetDialog) extra, view);
                break;
            }
        }
    }
}
