/*
 * Fetches a VOD thumbnail and sets it on the image view on the main thread. A null result leaves
 * the view unchanged.
 */
package de.elrotro.app

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lädt VOD-Thumbnail async
 */
suspend fun loadVodThumbnail(vod: VodEntry, thumbView: ImageView) {
    val bitmap = VodManager.loadThumb(vod.thumbUrl)
    if (bitmap != null) {
        withContext(Dispatchers.Main) {
            thumbView.setImageBitmap(bitmap)
        }
    }
}
