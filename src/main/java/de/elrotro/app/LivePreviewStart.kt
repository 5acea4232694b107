/*
 * Starts the live preview by passing the stream URL to initExoPlayer.
 */
package de.elrotro.app

internal fun startLivePreviewPlayer(activity: MainActivity, hlsUrl: String) {
    activity.initExoPlayer(hlsUrl)
}
