/*
 * Forwards each dialog button click, with its dialog and button index, to
 * MainActivity.dismissDialogClick.
 */
package de.elrotro.app;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.dismissDialogClick(dialog, which);
    }
}
