/*
 * Click listener for one DocEntry row that keeps the activity, the entry and a TextView. kind
 * decides which MainActivity handler receives them with the clicked view: 0 goes to
 * docPrimaryClick and any other value to docSecondaryClick.
 */
package de.elrotro.app;

import android.view.View;
import android.widget.TextView;

public final class DocClickListener implements View.OnClickListener {
    // Selects the handler that onClick dispatches to.
    public final int kind;

    public final MainActivity activity;

    public final DocEntry docEntry;

    public final TextView textView;

    public DocClickListener(MainActivity mainActivity, DocEntry docEntry, TextView textView, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.docEntry = docEntry;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 0 falls to the secondary handler.
        switch (this.kind) {
            case 0:
                MainActivity.docPrimaryClick(activity, docEntry, textView, view);
                break;
            default:
                MainActivity.docSecondaryClick(activity, docEntry, textView, view);
                break;
        }
    }
}
