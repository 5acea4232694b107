package de.elrotro.app

object VodManager {
    private const val API_URL = "https://fernweh.example/api/get_vods.php"

    // Any failure yields an empty list, as in DocManager.
    suspend fun loadVods(): List<VodEntry> = try {
        val obj = fetchJson(API_URL)
        val arr = obj.getJSONArray("vods")
        (0 until arr.length()).map { i ->
            val v = arr.getJSONObject(i)
            VodEntry(
                title    = v.optString("title"),
                duration = v.optString("duration"),
                views    = v.optString("views"),
                videoUrl = v.optString("video_url"),
                thumbUrl = v.optString("thumb_url")
            )
        }
    } catch (e: Exception) {
        emptyList()
    }

    // Thumbnails load the same way as the hotspot ones.
    suspend fun loadThumb(url: String) = HotspotManager.loadThumb(url)
}
