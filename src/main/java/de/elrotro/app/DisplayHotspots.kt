/*
 * Fills MainActivity's hotspot section with one card per entry, showing title and region at once
 * and the thumbnail later. Each card starts its own coroutine in lifecycleScope, so thumbnails
 * appear in whatever order their loads finish and stop loading when the activity's lifecycle ends.
 */
package de.elrotro.app

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MainActivity.displayHotspots(hotspots: List<HotspotEntry>) {
    val hotspotSection = findViewById<LinearLayout>(de.elrotro.app.R.id.hotspotSection) ?: return
    val hotspotContainer = findViewById<LinearLayout>(de.elrotro.app.R.id.hotspotContainer) ?: return
    val hotspotCount = findViewById<TextView>(de.elrotro.app.R.id.hotspotCount) ?: return
    // The section is shown even for an empty list, in which case the count reads 0 Orte.
    hotspotSection.visibility = View.VISIBLE; hotspotCount.text = "${hotspots.size} Orte"
    hotspots.forEach { hs ->
        val card = layoutInflater.inflate(de.elrotro.app.R.layout.item_hotspot_card, hotspotContainer, false)
        card.findViewById<TextView>(de.elrotro.app.R.id.hotspotTitle).text = hs.title
        card.findViewById<TextView>(de.elrotro.app.R.id.hotspotRegion).text = hs.region
        card.setOnClickListener(HotspotClickListener(this, hs, card))
        hotspotContainer.addView(card)
        // Load the thumbnail in the background and show it on the main thread
        lifecycleScope.launch {
            // A null bitmap leaves that card without a thumbnail.
            val bitmap = HotspotManager.loadThumb(hs.thumbUrl) ?: return@launch
            withContext(Dispatchers.Main) {
                card.findViewById<ImageView>(de.elrotro.app.R.id.hotspotThumb).setImageBitmap(bitmap) } }
    }
}
