/*
 * Holds one scheduled stream and derives display text from it. platformEmoji and platformLabel map
 * the platform key to an emoji and a name, with unknown keys falling to a default. weekday turns
 * the date string into a German two-letter weekday abbreviation.
 */
package de.elrotro.app

import java.util.Calendar

data class StreamEntry(
    val date: String,
    val start: String,
    val end: String,
    val title: String,
    val platform: String,
    val isToday: Boolean
) {
    fun platformEmoji() = when (platform) {
        "tiktok" -> "📱"
        "unzensiert" -> "📺"
        "life" -> "🔴"
        else -> "🎥"
    }
    fun platformLabel() = when (platform) {
        "tiktok" -> "TikTok"
        "unzensiert" -> "StreamPortal.example"
        "life" -> "MainChannel.example"
        else -> "Alle Plattformen"
    }
    fun weekday(): String {
        val parts = date.split(".")
        if (parts.size != 3) return ""
        val cal = Calendar.getInstance()
        // The date parts are read as day, month and year. Calendar months are zero-based, hence
        // the minus one.
        cal.set(parts[2].toInt(), parts[1].toInt() - 1, parts[0].toInt())
        return when (cal.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "Mo"
            Calendar.TUESDAY -> "Di"
            Calendar.WEDNESDAY -> "Mi"
            Calendar.THURSDAY -> "Do"
            Calendar.FRIDAY -> "Fr"
            Calendar.SATURDAY -> "Sa"
            Calendar.SUNDAY -> "So"
            else -> ""
        }
    }
}
