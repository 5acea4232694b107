/*
 * Shows the fetched icon, or a placeholder when the bitmap is null. Only in that case is an
 * unlabelled link labelled with its platform name.
 */
package de.elrotro.app

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView

suspend fun MainActivity.applySocialLinkIcon(bitmap: Bitmap?, iconView: ImageView, link: SocialLink, labelView: TextView) {
    if (bitmap != null) iconView.setImageBitmap(bitmap)
    else {
        iconView.setImageResource(R.drawable.ic_social_dummy)
        if (link.label.isEmpty()) labelView.text = link.platform
    }
}
