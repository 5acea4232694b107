package de.elrotro.app

/**
 * Öffnet Live-Stream
 */
fun MainActivity.openLiveStream(targetUrl: String) {
    // Custom Tab öffnen
    openCustomTab(targetUrl)
}
