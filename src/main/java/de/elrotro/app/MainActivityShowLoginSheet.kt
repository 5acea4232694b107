package de.elrotro.app

/**
 * Lädt Social Media Links für Login-Bottom-Sheet
 * Icons werden parallel nachgeladen
 */
suspend fun MainActivity.showLoginSheetLoad() {
    // Only delegates to loadSocialLinks; nothing else happens here.
    loadSocialLinks()
}
