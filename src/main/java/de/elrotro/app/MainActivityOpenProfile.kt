package de.elrotro.app

/**
 * Öffnet das Profil im Custom Tab
 */
fun MainActivity.openProfile(targetUrl: String) {
    // Custom Tab mit Profil
    openCustomTab(targetUrl)
}
