/*
 * Robolectric tests of the splash handover and the main screen sections: live preview, social
 * links, VODs, stream times and hotspots. Each test starts MainActivity and polls the main looper
 * with waitFor until the network data has been applied to the views, then checks views and started
 * intents. Some tests change server state through backend(). The live flag set that way stays in
 * the server's memory after the test ends.
 */
package de.elrotro.app

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun splashHandsOverToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the paused looper clock by 2 s runs whatever the splash posted within that
        // time, including the start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun liveStatusStartsAndStopsThePreview() {
        // The flag is set before the activity starts, so its first status check already sees the
        // stream as live.
        backend("/api/live_status.php", "live" to "true")
        val main = startMain()
        // The player exists only after the first status answer has been applied.
        waitFor { main.player != null }
        val player = main.player!!
        assertEquals("https://fernweh.example/live/stream.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.liveBanner).visibility)
        // All three live views open the same stream page.
        for (id in intArrayOf(R.id.liveBanner, R.id.liveTile, R.id.externLive)) {
            main.findViewById<View>(id).performClick()
            assertEquals("https://fernweh.example/live", startedUrl(main))
        }
        // Still live at the next check: the running preview stays.
        nextLiveCheck(main)
        // An unchanged live status must not rebuild the player.
        assertSame(player, main.player)
        backend("/api/live_status.php", "live" to "false")
        nextLiveCheck(main)
        // Going offline releases the player and hides the banner.
        assertNull(main.player)
        assertEquals(View.GONE, main.findViewById<View>(R.id.liveBanner).visibility)
        assertEquals("⚫ Offline", main.findViewById<TextView>(R.id.liveTile).text)
        backend("/api/live_status.php", "live" to "true")
        nextLiveCheck(main)
        // Coming back live builds a new player instead of reusing the released one.
        assertNotSame(player, main.player)
    }

    // Lets the 30 s of the check loop pass and waits until its check is applied.
    private fun nextLiveCheck(main: MainActivity) {
        // The comparison is by identity, so any newly assigned status counts as the next check,
        // even if it equals the old one.
        val before = main.liveStatus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor { main.liveStatus !== before }
    }

    @Test
    fun socialLinksShowWithIconsAndOpen() {
        val main = startMain()
        val icons = File(main.cacheDir, "social_icons")
        // Seven children for four links: the link rows sit at indexes 0, 2, 4 and 6, with other
        // views between. The four cached icon files show that every download finished.
        waitFor { main.tileSocialLinks.childCount == 7 && (icons.list()?.size ?: 0) == 4 }
        assertEquals(View.VISIBLE, main.tileSocialCard.visibility)
        // The order follows the server's list, and each platform is derived from its URL.
        assertEquals(listOf("whatsapp_group", "telegram_group", "youtube", "website"), main.socialLinks.map { it.platform })
        // Telegram is the second link, so its row is at index 2.
        val telegram = main.tileSocialLinks.getChildAt(2)
        assertEquals("@fernweh", telegram.findViewById<TextView>(R.id.socialHandle).text)
        // Icons are set only after they have been fetched and decoded, so this waits for a
        // BitmapDrawable in every link row.
        waitFor { (0..6 step 2).all { main.tileSocialLinks.getChildAt(it).findViewById<ImageView>(R.id.socialIcon).drawable is BitmapDrawable } }
        telegram.performClick()
        assertEquals("https://t.me/fernweh", startedUrl(main))
        main.findViewById<View>(R.id.socialToggle).performClick()
        assertEquals(View.GONE, main.tileSocialLinks.visibility)
        // An empty list hides the whole card, not just the rows.
        main.displaySocialLinks(emptyList())
        assertEquals(View.GONE, main.tileSocialCard.visibility)
    }

    @Test
    fun platformRulesAndIconCache() {
        // The private method is reached by reflection and called on the SocialManager object as
        // receiver.
        val platformFromUrl = SocialManager::class.java.getDeclaredMethod("platformFromUrl", String::class.java).apply { isAccessible = true }
        mapOf(
            "https://chat.whatsapp.com/x" to "whatsapp_group", "https://whatsapp.com/channel/x" to "whatsapp",
            "https://signal.group/#x" to "signal_group", "https://t.me/x" to "telegram_group",
            "https://telegram.org/x" to "telegram", "https://youtu.be/x" to "youtube", "https://reiseblog.example" to "website"
        ).forEach { (url, platform) -> assertEquals(url, platform, platformFromUrl.invoke(SocialManager, url)) }
        val context = RuntimeEnvironment.getApplication()
        runBlocking {
            // An empty icon URL gives null before any request is made.
            assertNull(SocialManager.loadIcon(context, "", "youtube"))
            // This must run before the successful load: the server answers 404 for an unknown
            // slug, and nothing is cached yet for youtube.
            assertNull(SocialManager.loadIcon(context, "https://cdn.simpleicons.org/unknown", "youtube"))
            assertTrue(SocialManager.loadIcon(context, "https://cdn.simpleicons.org/youtube", "youtube") != null)
            // The cache is keyed by platform, so no request is made for the second URL.
            assertTrue(SocialManager.loadIcon(context, "https://cdn.simpleicons.org/unknown", "youtube") != null)
        }
    }

    @Test
    fun vodsShowAndOpen() {
        val main = startMain()
        val container = main.findViewById<LinearLayout>(R.id.vodContainer)
        // This waits on the third card's thumbnail as well as the count, since images load after
        // the cards are added.
        waitFor { container.childCount == 3 && container.getChildAt(2).findViewById<ImageView>(R.id.vodThumb).drawable != null }
        assertEquals("3 Videos", main.findViewById<TextView>(R.id.vodCount).text)
        val card = container.getChildAt(0)
        assertEquals("Lissabon bei Nacht", card.findViewById<TextView>(R.id.vodTitle).text)
        assertEquals("1:02:15", card.findViewById<TextView>(R.id.vodDuration).text)
        assertEquals("👁 1520", card.findViewById<TextView>(R.id.vodViews).text)
        card.performClick()
        assertEquals("https://fernweh.example/vod/1", startedUrl(main))
    }

    @Test
    fun streamTimesFoldAndMarkToday() {
        val main = startMain()
        val rows = main.findViewById<LinearLayout>(R.id.streamContainer)
        val toggle = main.findViewById<TextView>(R.id.streamToggle)
        waitFor { rows.childCount == 4 }
        // The server turns its {today+N} placeholders into real dates, so the first row is today's
        // entry in every run.
        val today = rows.getChildAt(0) as TextView
        assertTrue(today.text.contains("🔴 Reiseplanung live · MainChannel.example"))
        // Today's row is marked with the accent colour.
        assertEquals(ContextCompat.getColor(main, R.color.accent), today.currentTextColor)
        assertTrue((rows.getChildAt(2) as TextView).text.contains("📺 Fragerunde · StreamPortal.example"))
        // Folded, the list shows three rows, and the toggle offers to show all four.
        assertEquals(View.GONE, rows.getChildAt(3).visibility)
        assertEquals("Alle 4 anzeigen", toggle.text)
        toggle.performClick()
        assertEquals(View.VISIBLE, rows.getChildAt(3).visibility)
        assertEquals("Weniger anzeigen", toggle.text)
        toggle.performClick()
        assertEquals(View.GONE, rows.getChildAt(3).visibility)
    }

    @Test
    fun weekdayOfADate() {
        // The date is read as dd.MM.yyyy: 21.12.2026 is a Monday, so the result is "Mo". A date in
        // another format gives an empty string.
        assertEquals("Mo", StreamEntry("21.12.2026", "", "", "", "", false).weekday())
        assertEquals("", StreamEntry("2026-12-21", "", "", "", "", false).weekday())
    }

    @Test
    fun hotspotsShowSheetAndMaps() {
        val main = startMain()
        val container = main.findViewById<LinearLayout>(R.id.hotspotContainer)
        // This waits for the second hotspot's thumbnail, since the sheet opened below reuses that
        // image.
        waitFor { container.childCount == 3 && container.getChildAt(1).findViewById<ImageView>(R.id.hotspotThumb).drawable != null }
        assertEquals("3 Orte", main.findViewById<TextView>(R.id.hotspotCount).text)
        container.getChildAt(1).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Brücke über den Douro", sheet.findViewById<TextView>(R.id.hotspotDescription).text)
        assertTrue(sheet.findViewById<ImageView>(R.id.hotspotThumb).drawable != null)
        sheet.findViewById<View>(R.id.hotspotMaps).performClick()
        // The maps link carries the place name as the query, with spaces encoded as +.
        assertEquals("https://maps.google.com/?q=Ponte+Luis+I", startedUrl(main))
        sheet.findViewById<View>(R.id.hotspotClose).performClick()
        // Close dismisses the sheet dialog.
        assertTrue(!sheet.isShowing)
    }
}
