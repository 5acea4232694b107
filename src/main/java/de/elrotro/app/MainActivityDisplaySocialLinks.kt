/*
 * Fills the social card with one inflated row per link, or hides the card when the list is empty.
 * The links and a loaded flag are stored on the activity. Icon loading runs in lifecycle-scope
 * coroutines, so rows appear before their icons arrive.
 */
package de.elrotro.app

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Zeigt Social-Links als Liste (Icon + Label)
 */
fun MainActivity.displaySocialLinks(links: List<SocialLink>) {
    // An empty list only hides the card, leaving the stored links and the old rows untouched.
    if (links.isEmpty()) {
        tileSocialCard.visibility = View.GONE
        return
    }

    // Links merken
    socialLinks = links
    socialLinksLoaded = true

    // Icons parallel nachladen
    lifecycleScope.launch {
        loadSocialIcons(links)
    }

    tileSocialCard.visibility = View.VISIBLE
    // Clearing first stops repeated calls from stacking new rows onto earlier ones.
    tileSocialLinks.removeAllViews()

    for (link in links) {
        val view = layoutInflater.inflate(R.layout.item_social_link, tileSocialLinks, false)

        val iconView = view.findViewById<ImageView>(R.id.socialIcon)
        val labelView = view.findViewById<TextView>(R.id.socialLabel)
        val handleView = view.findViewById<TextView>(R.id.socialHandle)

        labelView.text = link.label

        // Handle anzeigen (z.B. @username)
        if (link.handle.isNotEmpty()) {
            handleView.text = link.handle
            handleView.visibility = View.VISIBLE
        }

        // Icon nachladen
        lifecycleScope.launch {
            // Each coroutine holds its own row's views, so every icon lands in the right row
            // whatever order the loads finish in.
            loadSocialIcon(link, iconView, labelView)
        }

        view.setOnClickListener(ItemClickListener(this, link, 0))

        tileSocialLinks.addView(view)

        // Trennlinie zwischen Einträgen (nicht nach letztem)
        if (link != links.last()) {
            val divider = View(this)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            )
            // Sizes are raw pixels: the line is 1 pixel tall and indented 72 pixels from the left.
            params.setMargins(72, 0, 0, 0)
            divider.layoutParams = params
            divider.setBackgroundColor(0x11FFFFFF) // Subtil weiß
            tileSocialLinks.addView(divider)
        }
    }

}
