package de.elrotro.app

/**
 * Signs in at the sign-in (SSO) service; here that is the plain stand-in in stubs/.
 */
class SSOManager {
    private val API_URL = "https://fernweh.example/api/sso_login.php"

    data class SSOResult(val success: Boolean, val nickname: String, val message: String, val owner: Boolean = false)

    suspend fun performSSO(user: String, pass: String): SSOResult = try {
        val obj = fetchJson(API_URL, "user" to user, "pass" to pass)
        SSOResult(obj.optBoolean("success"), obj.optString("nickname"), obj.optString("message"), obj.optBoolean("owner"))
    } catch (e: Exception) {
        SSOResult(false, "", "Server nicht erreichbar")
    }
}
