/*
 * Shows a system notification for each incoming push message unless the user has turned push off,
 * and hands refreshed push tokens to TokenManager together with the current push setting. Both
 * entry points read the "ah_push_enabled" flag from the "ah_secure_prefs" preferences, where a
 * missing key counts as enabled. onMessageReceived resolves the title and body, then
 * showNotification builds the channel, the tap intent and the notification.
 */
package de.elrotro.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AHFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val prefs = getSharedPreferences("ah_secure_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("ah_push_enabled", true)) return
        
        // Title and body prefer the notification payload, then the data payload keys, then a fixed
        // default, so a message with neither still shows text.
        val title = message.notification?.title ?: message.data["title"] ?: "Fernweh"
        val body = message.notification?.body ?: message.data["body"] ?: "Neue Nachricht"
        showNotification(title, body)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is handed over on an IO coroutine whatever the flag's value, with that value
        // passed alongside it.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = getSharedPreferences("ah_secure_prefs", Context.MODE_PRIVATE)
            val enabled = prefs.getBoolean("ah_push_enabled", true)
            TokenManager.registerToken(applicationContext, token, enabled)
        }
    }

    private fun showNotification(title: String, body: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "live_notifications"
        val channel = NotificationChannel(channelId, "Live-Benachrichtigungen", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "Benachrichtigungen wenn Fernweh live geht"
            enableLights(true)
            enableVibration(true)
        }
        // Recreating a channel that already exists with this ID only updates its name and
        // description, so calling this for every message is harmless.
        notificationManager.createNotificationChannel(channel)
        val intent = Intent(this, SplashActivity::class.java).apply {
            // An existing SplashActivity at the top is reused, and activities stacked above an
            // existing instance are cleared.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, which is updated each time.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()
        // The ID is the current millisecond time truncated to Int, so a new notification normally
        // gets its own ID and does not replace earlier ones.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
