/*
 * Robolectric tests that drive the main screen through real clicks and check the login, the
 * owner's push sheet and the settings sheet. Each test seeds logins or a push token into the app's
 * preferences before starting the activity. It then waits until backend answers reach the views,
 * and checks the stored values and the opened pages.
 */
package de.elrotro.app

import android.app.Dialog
import android.graphics.Color
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The same file that CredentialManager and TokenManager use, so values written here are what
     * the activity reads at start.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ah_secure_prefs", 0)

    /**
     * Opens the login sheet through the login tile, fills both fields and taps submit without
     * waiting; callers wait on the message line for the outcome.
     */
    private fun submitLogin(main: MainActivity, user: String, pass: String): Dialog {
        main.findViewById<View>(R.id.loginTile).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.loginUser).setText(user)
        sheet.findViewById<EditText>(R.id.loginPass).setText(pass)
        sheet.findViewById<View>(R.id.loginButton).performClick()
        return sheet
    }

    @Test
    fun loginStoresCredentialsAndUnlocksProfile() {
        val main = startMain()
        val sheet = submitLogin(main, "fernweh", "reise123")
        // The greeting shows the backend's nickname, while the stored user name stays exactly as
        // typed.
        waitFor { sheet.findViewById<TextView>(R.id.loginMsg).text == "✓ Eingeloggt als Fernweh" }
        assertEquals("fernweh", main.credentialManager.user)
        // The profile tile unlocks without restarting the activity.
        assertEquals(View.VISIBLE, main.tileProfilContent.visibility)
        assertEquals(View.GONE, main.tileProfilLocked.visibility)
        // The owner button appears because the backend marks this login as the owner.
        waitFor { main.findViewById<View>(R.id.notifyAwareness).visibility == View.VISIBLE }
        // Advances the main looper by 1.5 s so the delayed closing of the sheet runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertFalse(sheet.isShowing)
        main.tileProfilContent.performClick()
        assertEquals("https://streamportal.example/profile/fernweh", startedUrl(main))
        // A new activity reads the stored name into the tile label.
        assertEquals("👤 Eingeloggt als fernweh", startMain().findViewById<TextView>(R.id.loginTile).text)
    }

    @Test
    fun wrongPasswordKeepsTheStoredLogin() {
        prefs.edit().putString("user", "anna").putString("pass", "geheim").apply()
        val main = startMain()
        val sheet = submitLogin(main, "anna", "falsch")
        waitFor { sheet.findViewById<TextView>(R.id.loginMsg).text == "✗ Benutzername oder Passwort falsch" }
        // A rejected login must leave the stored password in place.
        assertEquals("geheim", main.credentialManager.pass)
        // The button is enabled again after the failed attempt.
        assertTrue(sheet.findViewById<View>(R.id.loginButton).isEnabled)
        val pass = sheet.findViewById<EditText>(R.id.loginPass)
        // The first tap shows the password as plain text, and the second masks it again.
        sheet.findViewById<View>(R.id.loginEye).performClick()
        assertNull(pass.transformationMethod)
        sheet.findViewById<View>(R.id.loginEye).performClick()
        assertTrue(pass.transformationMethod is PasswordTransformationMethod)
        // Clear empties the password field.
        sheet.findViewById<View>(R.id.loginClear).performClick()
        assertEquals("", pass.text.toString())
        sheet.findViewById<View>(R.id.loginRegister).performClick()
        assertEquals(MainActivity.REGISTER_URL, startedUrl(main))
    }

    @Test
    fun ownerSendsAPushMessage() {
        prefs.edit().putString("user", "fernweh").putString("pass", "reise123").apply()
        val main = startMain()
        val button = main.findViewById<View>(R.id.notifyAwareness)
        waitFor { button.visibility == View.VISIBLE }
        button.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val text = sheet.findViewById<EditText>(R.id.notifyText)
        val counter = sheet.findViewById<TextView>(R.id.notifyCounter)
        // At 140 characters the counter keeps its dim colour; at 150 it reads "150 / 160" and
        // takes the accent colour.
        text.setText("x".repeat(140))
        assertEquals(Color.parseColor("#66FFFFFF"), counter.currentTextColor)
        text.setText("x".repeat(150))
        assertEquals("150 / 160", counter.text)
        assertEquals(ContextCompat.getColor(main, R.color.accent), counter.currentTextColor)
        // nanoTime makes the text unique, so the check on the backend's message list can't match
        // an earlier run.
        val message = "Heute live aus Lissabon ${System.nanoTime()}"
        text.setText(message)
        sheet.findViewById<View>(R.id.notifySend).performClick()
        // On success the sheet closes and a toast confirms the send.
        waitFor { !sheet.isShowing }
        assertEquals("Nachricht gesendet!", ShadowToast.getTextOfLatestToast())
        assertTrue(backend("/api/send_push.php").getJSONArray("messages").toString().contains(message))
    }

    @Test
    fun emptyOrRefusedMessageIsNotSent() {
        prefs.edit().putString("user", "anna").putString("pass", "geheim").apply()
        val main = startMain()
        // Called directly because the owner button is hidden for this login.
        MainActivity.notifyAwarenessClick(main, main.findViewById(R.id.notifyAwareness))
        val sheet = ShadowDialog.getLatestDialog()
        val send = sheet.findViewById<TextView>(R.id.notifySend)
        // Empty text only shows a toast, and the button stays enabled.
        send.performClick()
        assertEquals("Bitte eine Nachricht eingeben.", ShadowToast.getTextOfLatestToast())
        assertTrue(send.isEnabled)
        sheet.findViewById<EditText>(R.id.notifyText).setText("Hallo")
        send.performClick()
        // A refused send restores the button label and keeps the sheet open.
        waitFor { ShadowToast.getTextOfLatestToast() == "Fehler beim Senden." }
        assertEquals("Jetzt senden", send.text)
        assertTrue(send.isEnabled && sheet.isShowing)
        assertEquals(View.GONE, main.findViewById<View>(R.id.notifyAwareness).visibility)
    }

    @Test
    fun settingsSwitchPushClearCacheAndOpenPages() {
        // A unique token keeps the backend lookup apart from earlier runs.
        val token = "token-${System.nanoTime()}"
        prefs.edit().putString("ah_push_token", token).apply()
        val main = startMain()
        val icons = File(main.cacheDir, "social_icons")
        // Waits until the four social icons are cached, so clearing the cache has something to
        // remove.
        waitFor { (icons.list()?.size ?: 0) == 4 }
        main.findViewById<View>(R.id.menuSettings).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val push = sheet.findViewById<CompoundButton>(R.id.settingsPush)
        // The first tap turns the stored default of on to off, and the second turns it back on.
        // Each round waits until the backend reports the new flag for the token. The default
        // !enabled makes a missing stored key fail the check.
        for (enabled in listOf(false, true)) {
            push.performClick()
            waitFor { runCatching { backend("/api/push_token.php?token=$token").getBoolean("enabled") == enabled }.getOrDefault(false) }
            assertEquals(enabled, prefs.getBoolean("ah_push_enabled", !enabled))
        }
        val clear = sheet.findViewById<TextView>(R.id.settingsClearCache)
        clear.performClick()
        // Clearing removes the whole icon directory.
        assertFalse(icons.exists())
        assertEquals("✓ Cache geleert", clear.text)
        sheet.findViewById<View>(R.id.settingsImpressum).performClick()
        assertEquals(MainActivity.IMPRESSUM_URL, startedUrl(main))
        // Page links in the settings sheet close it.
        assertFalse(sheet.isShowing)
        mapOf(R.id.menuPrivacy to MainActivity.PRIVACY_URL, R.id.menuDiscover to MainActivity.DISCOVER_URL).forEach { (id, url) ->
            main.findViewById<View>(id).performClick()
            assertEquals(url, startedUrl(main))
        }
    }
}
