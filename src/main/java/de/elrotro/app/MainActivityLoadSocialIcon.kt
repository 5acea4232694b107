package de.elrotro.app

import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lädt das Social-Media-Icon eines Links nach
 */
suspend fun MainActivity.loadSocialIcon(link: SocialLink, iconView: ImageView, labelView: TextView) {
    val bitmap = SocialManager.loadIcon(this, link.iconUrl, link.platform)
    // Views are changed only on the main thread; a null bitmap keeps the current icon.
    withContext(Dispatchers.Main) {
        bitmap?.let { iconView.setImageBitmap(it) }
        labelView.text = link.label
    }
}
