/*
 * Fetches the document list from a fixed endpoint on the IO dispatcher and maps each JSON item to
 * a DocEntry. Network, HTTP and parse failures all yield an empty list, as does a response without
 * a true "success" flag, so callers cannot tell an error from having no documents.
 */
package de.elrotro.app

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object DocManager {
    private const val API_URL = "https://fernweh.example/api/get_docs.php"

    suspend fun loadDocs(): List<DocEntry> = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(API_URL).openConnection() as HttpURLConnection).apply {
                // Connecting and reading each give up after 8 seconds, throwing an exception that
                // the catch turns into an empty list.
                connectTimeout = 8000
                readTimeout    = 8000
                setRequestProperty("User-Agent", "Fernweh-App/1.0 Android")
            }
            // An HTTP error status makes inputStream throw, which ends in the catch below after
            // the connection is released.
            val json = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }

            val obj = JSONObject(json)
            if (!obj.optBoolean("success", false)) return@withContext emptyList()

            val arr  = obj.getJSONArray("docs")
            val list = mutableListOf<DocEntry>()

            for (i in 0 until arr.length()) {
                // A missing "docs" array or an element that is not an object throws and discards
                // the whole list, not just that item, while missing fields become empty strings
                // through optString.
                val d = arr.getJSONObject(i)
                list.add(DocEntry(
                    title       = d.optString("title"),
                    description = d.optString("description"),
                    type        = d.optString("type"),
                    price       = d.optString("price"),
                    emoji       = d.optString("emoji"),
                    url         = d.optString("url"),
                    buttonText  = d.optString("button_text")
                ))
            }
            list
        } catch (e: Exception) {
            Log.e("DocManager", "Fehler: ${e.message}")
            emptyList()
        }
    }
}
