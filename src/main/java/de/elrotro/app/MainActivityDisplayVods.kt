/*
 * Shows the VOD section with a count and appends one clickable card per entry. Each card's
 * thumbnail is filled in later by its own coroutine.
 */
package de.elrotro.app

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Zeigt gefundene VODs an
 */
fun MainActivity.displayVods(vods: List<VodEntry>) {
    // If any of the three views is missing from the current layout, the function returns without
    // changing anything.
    val vodSection = findViewById<LinearLayout>(R.id.vodSection) ?: return
    val vodContainer = findViewById<LinearLayout>(R.id.vodContainer) ?: return
    val vodCount = findViewById<TextView>(R.id.vodCount) ?: return

    vodSection.visibility = View.VISIBLE
    vodCount.text = "${vods.size} Videos"

    // Cards are appended without clearing the container, so each call adds to the cards already
    // shown. An empty list still shows the section with "0 Videos".
    for (vod in vods) {
        val view = layoutInflater.inflate(R.layout.item_vod_card, vodContainer, false)
        val title = view.findViewById<TextView>(R.id.vodTitle)
        val duration = view.findViewById<TextView>(R.id.vodDuration)
        val views = view.findViewById<TextView>(R.id.vodViews)
        val thumb = view.findViewById<ImageView>(R.id.vodThumb)

        title.text = vod.title
        duration.text = vod.duration
        views.text = "\uD83D\uDC41 ${vod.views}"

        // Klick → Video öffnen
        view.setOnClickListener(ItemClickListener(this, vod, 1))

        vodContainer.addView(view)

        // Thumbnail async nachladen
        lifecycleScope.launch {
            loadVodThumbnail(vod, thumb)
        }
    }
}
