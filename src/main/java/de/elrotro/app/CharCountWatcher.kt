/*
 * Updates a counter label after every edit, showing the text length out of 160. Above 140
 * characters it switches the label to the accent color.
 */
package de.elrotro.app

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat

// Zeichenzähler für Nachrichtentext.
class CharCountWatcher(
    private val charCount: TextView,
    private val activity: MainActivity
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // A null editable counts as 0, so the label reads "0 / 160".
        val len = editable?.length ?: 0
        charCount.text = "$len / 160"
        // 141 or more uses the accent color; 140 or less uses the fixed ARGB color. For example,
        // 150 is shown in the accent color.
        charCount.setTextColor(
            if (len > 140) ContextCompat.getColor(activity, R.color.accent)
            else Color.parseColor("#66FFFFFF")
        )
    }
}
