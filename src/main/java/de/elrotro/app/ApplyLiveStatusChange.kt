/*
 * Refreshes the live UI; starts or stops the preview only when the live flag flipped.
 */
package de.elrotro.app

suspend fun MainActivity.applyLiveStatusChange(wasLive: Boolean) {
    updateLiveUI()
    if (liveStatus.isLive && !wasLive) startLivePreview()
    else if (!liveStatus.isLive && wasLive) stopLivePreview()
}
