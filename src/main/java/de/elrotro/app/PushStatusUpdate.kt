package de.elrotro.app

// Forwards the push switch state to the token manager.
internal suspend fun updatePushSetting(activity: MainActivity, isChecked: Boolean) {
    // The on and off states both go through this same call.
    TokenManager.updatePushStatus(activity, isChecked)
}
