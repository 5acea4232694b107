/*
 * Loads the hotspot list from a fixed endpoint and fetches single thumbnail images, both on the IO
 * dispatcher. loadHotspots maps each JSON item to a HotspotEntry and derives its thumbnail URL
 * from the item's name, which callers can pass to loadThumb. Failures are swallowed without
 * logging: the list call returns an empty list and the thumbnail call returns null.
 */
package de.elrotro.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object HotspotManager {

    private const val API_URL      = "https://fernweh-life.example/profile/hotspots/get_hotspots.php"
    private const val THUMB_BASE   = "https://fernweh-life.example/profile/hotspots/thumb/"

    // Hotspots vom Server laden
    suspend fun loadHotspots(): List<HotspotEntry> = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(API_URL).openConnection() as HttpURLConnection).apply {
                connectTimeout = 8000
                readTimeout    = 8000
                setRequestProperty("User-Agent", "Fernweh-App/1.0 Android")
            }
            val json = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }

            val obj = JSONObject(json)
            // A missing or false "success" flag gives an empty list, just like a failure.
            if (!obj.optBoolean("success", false)) return@withContext emptyList()

            val arr     = obj.getJSONArray("hotspots")
            val list    = mutableListOf<HotspotEntry>()

            for (i in 0 until arr.length()) {
                val h = arr.getJSONObject(i)
                // The name also forms the thumbnail URL: a name of "alps" gives THUMB_BASE +
                // "alps.jpg", and a missing name gives THUMB_BASE + ".jpg".
                val name = h.optString("name")
                list.add(HotspotEntry(
                    name        = name,
                    title       = h.optString("title"),
                    description = h.optString("description"),
                    region      = h.optString("region"),
                    mapsUrl     = h.optString("maps_url"),
                    thumbUrl    = THUMB_BASE + name + ".jpg"
                ))
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    // Thumbnail laden und als Bitmap zurückgeben
    suspend fun loadThumb(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                readTimeout    = 5000
            }
            // decodeStream returns null for data it cannot decode, so a null result can mean an
            // unreadable image as well as a failed request.
            try { conn.inputStream.use { BitmapFactory.decodeStream(it) } } finally { conn.disconnect() }
        } catch (e: Exception) {
            null
        }
    }
}
