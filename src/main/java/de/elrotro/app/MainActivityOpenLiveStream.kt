package de.elrotro.app

/**
 * Öffnet Live-Stream
 */
private fun MainActivity.openLiveStream(targetUrl: String) {
    // Custom Tab öffnen
    openCustomTab(targetUrl)
}
