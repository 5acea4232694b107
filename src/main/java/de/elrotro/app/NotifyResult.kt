package de.elrotro.app

import android.app.Dialog
import android.widget.TextView
import android.widget.Toast

// Shows the outcome of sending a push message in the notify sheet.
internal fun handleNotifyResult(
    ok: Boolean,
    dialog: Dialog,
    activity: MainActivity,
    btnSend: TextView,
) {
    if (ok) {
        dialog.dismiss()
        Toast.makeText(activity, "Nachricht gesendet!", Toast.LENGTH_LONG).show()
    } else {
        // The button is reset only on failure, because on success the dialog is closed.
        btnSend.text = "Jetzt senden"
        btnSend.isEnabled = true
        Toast.makeText(activity, "Fehler beim Senden.", Toast.LENGTH_LONG).show()
    }
}
