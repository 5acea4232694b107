/*
 * One video item as VodManager fills it; every field is text.
 */
package de.elrotro.app

data class VodEntry(
    val title: String,
    val duration: String,
    val views: String,
    val videoUrl: String,
    val thumbUrl: String
)
