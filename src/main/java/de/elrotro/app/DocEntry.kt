/*
 * Immutable record of one document listing, filled by DocManager from server JSON.
 */
package de.elrotro.app

data class DocEntry(
    val title: String,
    val description: String,
    val type: String,
    val price: String,
    val emoji: String,
    val url: String,
    val buttonText: String
)
