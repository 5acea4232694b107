package de.elrotro.app

/**
 * Only thumbUrl is not read from the server; HotspotManager builds it from name.
 */
data class HotspotEntry(
    val name: String,        // Dateiname für Thumbnail
    val title: String,
    val description: String,
    val region: String,
    val mapsUrl: String,
    val thumbUrl: String     // vollst. URL zum Thumbnail
)
