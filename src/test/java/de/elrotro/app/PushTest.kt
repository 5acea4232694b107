/*
 * Robolectric tests of push handling and its helpers. They cover FirebaseMessaging messages turned
 * into notifications, fallback texts, the push switch kept in shared preferences, token
 * registration with the server, and the notification permission request on MainActivity. They also
 * check result parsing in the two activity result contracts and the extras written by
 * MediaStyleApplier. Each test gets its own service instance, and shown notifications are read
 * back from the shadow NotificationManager.
 */
package de.elrotro.app

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import androidx.activity.result.ActivityResult
import androidx.core.app.NotificationCompat
import app.media.MediaStyleApplier
import app.result.IntentResultContract
import app.result.PermissionsResultContract
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val context = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(AHFirebaseMessagingService::class.java).create().get()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(vararg data: Pair<String, String>) {
        // Every pair becomes a string extra of the message bundle, the same form FirebaseMessaging
        // delivers.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        // Each notification's id is the clock's millisecond.
        Thread.sleep(2)
    }

    @Test
    fun pushMessageShowsANotificationThatOpensTheApp() {
        // Keys with the gcm.n. prefix carry the notification payload; the test expects its title
        // and body to be shown as they are.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Live!", "gcm.n.body" to "Fernweh ist live")
        val notification = notifications.single()
        assertEquals("Live!", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Fernweh ist live", notification.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the notification starts SplashActivity, so the app opens through its normal
        // start.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun fallbacksAndSwitchedOffPush() {
        receive("title" to "Daten", "body" to "Nur Daten")
        // A message with no data at all still shows a notification with the default title and
        // text.
        receive()
        val shown = notifications.map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }
        // The check compares sets, because notification order is not checked.
        assertEquals(setOf("Daten" to "Nur Daten", "Fernweh" to "Neue Nachricht"), shown.toSet())
        // With push switched off in these preferences, the next message shows nothing, and the
        // count stays at two.
        context.getSharedPreferences("ah_secure_prefs", 0).edit().putBoolean("ah_push_enabled", false).apply()
        receive("title" to "Aus")
        assertEquals(2, notifications.size)
    }

    @Test
    fun newTokenIsRegisteredWithTheSwitch() {
        // A token unique to each run keeps the server's in-memory map from already holding it.
        val token = "token-${System.nanoTime()}"
        service.onNewToken(token)
        // Registration runs asynchronously. The server answers 400 while the token is unknown, and
        // runCatching counts any failed request as not yet registered.
        waitFor { runCatching { backend("/api/push_token.php?token=$token").getBoolean("enabled") }.getOrDefault(false) }
    }

    @Test
    fun mainAsksForTheNotificationPermissionUnlessGranted() {
        // The first start asks for POST_NOTIFICATIONS; after the permission is granted, a second
        // start asks for nothing.
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(startMain()).lastRequestedPermission.requestedPermissions)
        shadowOf(context).grantPermissions(POST_NOTIFICATIONS)
        assertNull(shadowOf(startMain()).lastRequestedPermission)
    }

    @Test
    fun contractsParseTheirResults() {
        val permissions = PermissionsResultContract()
        // The grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so "a" maps to
        // true and "b" to false.
        val granted = Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf("a", "b"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(0, -1))
        assertEquals(listOf("a" to true, "b" to false), (permissions.parseResult(Activity.RESULT_OK, granted) as Map<*, *>).toList())
        // A cancelled result gives an empty map, even when the intent holds results.
        assertEquals(emptyMap<String, Boolean>(), permissions.parseResult(Activity.RESULT_CANCELED, granted))
        val intents = IntentResultContract()
        val intent = Intent("x")
        // createIntent hands back the very intent it was given.
        assertSame(intent, intents.createIntent(context, intent))
        val result = intents.parseResult(Activity.RESULT_OK, intent) as ActivityResult
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertSame(intent, result.data)
    }

    @Test
    fun mediaStyleCarriesCompactActionsAndToken() {
        val session = MediaSessionCompat(context, "test")
        val style = MediaStyleApplier()
        // Index 0 refers to the Play action added below, which then shows in the compact view.
        style.compactActions = intArrayOf(0)
        style.sessionToken = session.sessionToken
        val notification = NotificationCompat.Builder(context, "media").setSmallIcon(R.drawable.ic_notification)
            .addAction(0, "Play", null).setStyle(style).build()
        assertArrayEquals(intArrayOf(0), notification.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS))
        // The compat session token wraps the platform MediaSession.Token, and that inner token is
        // what ends up in the extras.
        assertEquals(session.sessionToken.token, notification.extras.getParcelable<MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION))
    }
}
