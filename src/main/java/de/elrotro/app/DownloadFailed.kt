/*
 * Re-enables the sheet button as a retry prompt and shows a long toast with the HTTP status code.
 */
package de.elrotro.app

import android.widget.TextView
import android.widget.Toast
import okhttp3.Response

suspend fun MainActivity.downloadFailed(sheetButton: TextView?, response: Response) {
    sheetButton?.isEnabled = true
    sheetButton?.text = "↩ Erneut versuchen"
    Toast.makeText(this, "Download fehlgeschlagen (HTTP ${response.code})", Toast.LENGTH_LONG).show()
}
