package de.elrotro.app

import M2.C_2
import android.widget.TextView
import android.widget.Toast

suspend fun MainActivity.downloadFailed(sheetButton: TextView?, response: C_2) {
    // With no sheet button, only the toast is shown.
    sheetButton?.isEnabled = true
    sheetButton?.text = "↩ Erneut versuchen"
    Toast.makeText(this, "Download fehlgeschlagen (HTTP ${response.g})", Toast.LENGTH_LONG).show()
}
