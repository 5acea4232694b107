/*
 * Switches both buttons to an open label and re-enables the sheet button. It also rewires the
 * sheet button to dismiss the sheet and open the PDF by title. The card button only gets new text
 * here.
 */
package de.elrotro.app

import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun MainActivity.downloadSucceeded(cardButton: TextView?, sheetButton: TextView?, sheetDialog: BottomSheetDialog?, title: String) {
    cardButton?.text = "📄 Öffnen"
    sheetButton?.isEnabled = true
    sheetButton?.text = "📄 Öffnen"
    sheetButton?.setOnClickListener { sheetDialog?.dismiss(); openPdf(title) }
    Toast.makeText(this, "✓ Download abgeschlossen", Toast.LENGTH_SHORT).show()
}
