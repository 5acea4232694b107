package de.elrotro.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StreamManager {
    private const val API_URL = "https://fernweh.example/api/get_streamzeiten.php"

    // Any failure yields an empty list, as in DocManager. An entry is today's when its
    // "dd.MM.yyyy" date is today's date.
    suspend fun loadStreams(): List<StreamEntry> = try {
        val today = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(Date())
        val arr = fetchJson(API_URL).getJSONArray("streams")
        (0 until arr.length()).map { i ->
            val s = arr.getJSONObject(i)
            StreamEntry(
                date     = s.optString("date"),
                start    = s.optString("start"),
                end      = s.optString("end"),
                title    = s.optString("title"),
                platform = s.optString("platform"),
                isToday  = s.optString("date") == today
            )
        }
    } catch (e: Exception) {
        emptyList()
    }
}
