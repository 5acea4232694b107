/*
 * On success, stores the credentials, unlocks the profile tile, starts a social-links refresh and
 * posts a DeferredRunnable with the dialog; on failure, it only shows the error message.
 */
package de.elrotro.app

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// Applies the SSO login result to the login sheet on the main thread.
internal fun handleLoginResult(
    result: SSOManager.SSOResult,
    activity: MainActivity,
    user: String,
    pass: String,
    msgView: TextView,
    view: View,
    btnLogin: Button,
    dialog: Dialog,
) {
    if (result.success) {
        activity.credentialManager.saveCredentials(user, pass)
        activity.updateLoginTileUI()
        activity.checkAndShowOwnerButton()
        activity.tileProfilContent.visibility = View.VISIBLE
        activity.tileProfilLocked.visibility = View.GONE
        activity.showMsg(msgView, "✓ Eingeloggt als ${result.nickname}", false)
        // The flag is cleared before the refresh coroutine is launched, so it reads false while
        // the reload runs.
        activity.socialLinksLoaded = false
        activity.lifecycleScope.launch { refreshSocialLinks(activity) }
        // The 1500 ms delay keeps the success message on screen before the runnable runs.
        view.postDelayed(DeferredRunnable(0, dialog), 1500)
    } else {
        activity.showMsg(msgView, "✗ ${result.message}", true)
    }
    // Runs on both branches, so the button is usable again after success or failure.
    btnLogin.isEnabled = true
    btnLogin.text = "Speichern & verbinden"
}
