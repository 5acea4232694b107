package de.elrotro.app;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sends a click to one of four MainActivity handlers, passing the stored BottomSheetDialog and the activity.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects the MainActivity handler that onClick dispatches to.
    public final int kind;

    public final BottomSheetDialog dialog;

    public final MainActivity activity;

    public ActionClickListener(BottomSheetDialog dialog, MainActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.loginSheetRegisterClick(dialog, activity, view);
                break;
            case 1:
                MainActivity.settingsLoginClick(dialog, activity, view);
                break;
            case 2:
                MainActivity.settingsImpressumClick(dialog, activity, view);
                break;
            // Any kind other than 0, 1 or 2 goes to privacySettingsClick, so an unknown value is
            // not rejected.
            default:
                MainActivity.privacySettingsClick(dialog, activity, view);
                break;
        }
    }
}
