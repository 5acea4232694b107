package de.elrotro.app;

import android.view.View;

/**
 * Sends a click to one of four MainActivity handlers, passing the stored t1.g_2 and the activity.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects the MainActivity handler that onClick dispatches to.
    public final int kind;

    public final t1.g_2 dialog;

    public final MainActivity activity;

    public ActionClickListener(t1.g_2 dialog, MainActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        t1.g_2 dialog = this.dialog;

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
