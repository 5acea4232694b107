package de.elrotro.app;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sends a close click for one of three sheets to its MainActivity handler, with the stored BottomSheetDialog.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    // Selects the MainActivity handler that onClick dispatches to.
    public final int kind;

    public final BottomSheetDialog dialog;

    public ChoiceClickListener(BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity.hotspotSheetCloseClick(dialog, view);
                break;
            case 1:
                MainActivity.docSheetCloseClick(dialog, view);
                break;
            // Any kind other than 0 or 1 is handled as the notify sheet.
            default:
                MainActivity.notifySheetCloseClick(dialog, view);
                break;
        }
    }
}
