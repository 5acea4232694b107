package de.elrotro.app

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads one JSON answer of the backend, as DocManager does; with form fields it is a form POST.
 * An HTTP error status or a broken answer throws, so each caller picks its own fallback.
 */
suspend fun fetchJson(url: String, vararg form: Pair<String, String>): JSONObject = withContext(Dispatchers.IO) {
    val conn = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 8000
        readTimeout    = 8000
        setRequestProperty("User-Agent", "Fernweh-App/1.0 Android")
    }
    if (form.isNotEmpty()) {
        conn.doOutput = true
        conn.outputStream.use { out ->
            out.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray())
        }
    }
    val json = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
    JSONObject(json)
}
