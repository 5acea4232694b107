package de.elrotro.app

import android.content.Context
import android.util.Log

/**
 * Keeps the push token and the push switch in "ah_secure_prefs" and reports both to the backend.
 */
object TokenManager {
    private const val API_URL = "https://fernweh.example/api/push_token.php"

    suspend fun registerToken(context: Context, token: String, enabled: Boolean) {
        context.getSharedPreferences("ah_secure_prefs", Context.MODE_PRIVATE).edit().putString("ah_push_token", token).apply()
        send(token, enabled)
    }

    suspend fun updatePushStatus(context: Context, enabled: Boolean) {
        val prefs = context.getSharedPreferences("ah_secure_prefs", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("ah_push_enabled", enabled).apply()
        // Without a token the backend has nothing to switch; the stored flag still counts.
        send(prefs.getString("ah_push_token", null) ?: return, enabled)
    }

    private suspend fun send(token: String, enabled: Boolean) {
        try {
            fetchJson(API_URL, "token" to token, "enabled" to enabled.toString())
        } catch (e: Exception) {
            Log.e("TokenManager", "Fehler: ${e.message}")
        }
    }
}
