/*
 * Re-enables the sheet button for a retry and shows a short failure toast without a status code.
 */
package de.elrotro.app

import android.widget.TextView
import android.widget.Toast

suspend fun MainActivity.downloadFailedWithoutStatus(sheetButton: TextView?) {
    sheetButton?.isEnabled = true
    sheetButton?.text = "↩ Erneut versuchen"
    Toast.makeText(this, "Download fehlgeschlagen", Toast.LENGTH_SHORT).show()
}
