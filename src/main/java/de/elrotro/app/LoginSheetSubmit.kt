package de.elrotro.app

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the SSO login and hands the result to the main thread.
internal suspend fun submitLogin(
    activity: MainActivity,
    user: String,
    pass: String,
    msgView: TextView,
    view: View,
    btnLogin: Button,
    dialog: Dialog,
) {
    // performSSO runs in the caller's coroutine context.
    val result = activity.ssoManager.performSSO(user, pass)
    // The result handler changes views and dismisses the dialog, so it must run on the main
    // thread.
    withContext(Dispatchers.Main) {
        handleLoginResult(result, activity, user, pass, msgView, view, btnLogin, dialog)
    }
}
