package de.elrotro.app

import android.app.Dialog
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the push message and reports the outcome on the main thread.
internal suspend fun sendNotifyMessage(
    activity: MainActivity,
    msg: String,
    dialog: Dialog,
    btnSend: TextView,
) {
    val ok = activity.sendPushNotification(msg)
    // The handler touches dialog and views, so it switches to the main thread.
    withContext(Dispatchers.Main) { handleNotifyResult(ok, dialog, activity, btnSend) }
}
