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
    // Views are changed only on the main thread; a null bitmap gets the placeholder icon.
    withContext(Dispatchers.Main) {
        labelView.text = link.label
        applySocialLinkIcon(bitmap, iconView, link, labelView)
    }
}
