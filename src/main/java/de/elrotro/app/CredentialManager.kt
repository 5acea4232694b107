/*
 * Stores one user name and password pair in the private "ah_secure_prefs" file, which TokenManager
 * and the settings sheet also use.
 */
package de.elrotro.app

import android.content.Context

// Keeps the login in the app's private preferences.
class CredentialManager(context: Context) {
    private val prefs = context.getSharedPreferences("ah_secure_prefs", Context.MODE_PRIVATE)

    /**
     * Both getters read afresh on each access, so a later save shows at once; a missing key reads
     * as empty.
     */
    val user: String get() = prefs.getString("user", "")!!
    val pass: String get() = prefs.getString("pass", "")!!

    fun saveCredentials(user: String, pass: String) = prefs.edit().putString("user", user).putString("pass", pass).apply()
}
