/*
 * Describes one social link entry, including whether it requires login.
 */
package de.elrotro.app

data class SocialLink(
    val platform: String,
    val label: String,
    val handle: String,
    val url: String,
    val iconUrl: String,
    val requiredLogin: Boolean
)
