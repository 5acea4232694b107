/*
 * Builds the list of social links and their round icons. loadLinks fetches a JSON profile over the
 * shared OkHttp client, sorts each link URL into a platform key with platformFromUrl, and maps
 * that key to an icon URL through platformToIcon. loadIcon later takes that icon URL and platform
 * key, renders the downloaded SVG into a white-on-dark circular bitmap, and caches it as a PNG in
 * the app cache directory under the platform key. Both suspend functions switch to the IO
 * dispatcher and catch exceptions, returning null or an empty list. clearIconCache deletes the
 * cached files, so the next loadIcon call downloads again.
 */
package de.elrotro.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

object SocialManager {
    private const val ICON_CACHE_DIR = "social_icons"
    private const val SIMPLEICONS_BASE = "https://cdn.simpleicons.org/"

    // Plattform → SimpleIcons Slug Mapping
    private val platformToIcon = mapOf(
        "whatsapp"       to "whatsapp",
        "whatsapp_group" to "whatsapp",
        "telegram"       to "telegram",
        "telegram_group" to "telegram",
        "signal"         to "signal",
        "signal_group"   to "signal",
        "tiktok"         to "tiktok",
        "instagram"      to "instagram",
        "youtube"        to "youtube",
        "x"              to "x",
        "facebook"       to "facebook",
        "linkedin"       to "linkedin",
        "rumble"         to "rumble",
        "reddit"         to "reddit",
        "snapchat"       to "snapchat",
        "pinterest"      to "pinterest",
        "website"        to "googlechrome",
    )

    /**
     * Shared by loadIcon and loadLinks. Both call the blocking execute() on the IO dispatcher, so
     * these timeouts bound how long a coroutine can wait.
     */
    internal val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * A key missing from platformToIcon gives an empty string, which loadIcon treats as "no icon".
     * For example, "whatsapp_group" gives the slug "whatsapp", which is appended directly to the
     * base.
     */
    private fun iconUrlForPlatform(platform: String): String {
        val slug = platformToIcon[platform] ?: return ""
        return "$SIMPLEICONS_BASE$slug"
    }

    /**
     * The checks run top to bottom and the first substring match wins. That is why each
     * messenger's group-invite host is tested before its plain host, which is a substring of it. A
     * URL that matches nothing becomes "website".
     */
    private fun platformFromUrl(url: String): String {
        // Lowercasing makes the host matching case-insensitive.
        val u = url.lowercase()
        return when {
            u.contains("chat.whatsapp.com") -> "whatsapp_group"
            u.contains("whatsapp.com")      -> "whatsapp"
            u.contains("signal.group")      -> "signal_group"
            u.contains("signal.me")         -> "signal"
            u.contains("t.me") || u.contains("telegram.me") -> "telegram_group"
            u.contains("telegram.org")      -> "telegram"
            u.contains("tiktok.com")        -> "tiktok"
            u.contains("instagram.com")     -> "instagram"
            u.contains("youtube.com") || u.contains("youtu.be") -> "youtube"
            u.contains("x.com") || u.contains("twitter.com") -> "x"
            u.contains("facebook.com") || u.contains("fb.com") -> "facebook"
            u.contains("rumble.com")        -> "rumble"
            u.contains("linkedin.com")      -> "linkedin"
            else                            -> "website"
        }
    }

    /**
     * Removes the whole icon directory. loadIcon recreates it with mkdirs on its next call.
     */
    fun clearIconCache(context: Context) {
        File(context.cacheDir, ICON_CACHE_DIR).deleteRecursively()
    }

    /**
     * Cache files are keyed by platform, not by URL. Platforms that share a slug, such as
     * "whatsapp" and "whatsapp_group", therefore still get separate files.
     */
    suspend fun loadIcon(context: Context, iconUrl: String, platform: String): Bitmap? =
        withContext(Dispatchers.IO) {
            if (iconUrl.isEmpty()) return@withContext null
            try {
                // In-App-Cache prüfen
                val cacheDir = File(context.cacheDir, ICON_CACHE_DIR)
                cacheDir.mkdirs()
                val cacheFile = File(cacheDir, "${platform}.png")
                // A cached file skips the network entirely. A zero-length file counts as missing
                // and is fetched again.
                if (cacheFile.exists() && cacheFile.length() > 0)
                    return@withContext BitmapFactory.decodeFile(cacheFile.absolutePath)

                val req = Request.Builder().url(iconUrl).build()
                val resp = httpClient.newCall(req).execute()
                // A non-2xx response is closed here to release the connection. On success, reading
                // bytes() consumes the body fully.
                if (resp.code !in 200..299) { resp.close(); return@withContext null }
                val svgString = resp.body?.bytes()?.toString(Charsets.UTF_8)
                    ?: return@withContext null

                // SVG → Bitmap via AndroidSVG
                val svg = SVG.getFromString(svgString)
                // 128 * 0.15 = 19.2, which truncates to 19 pixels of padding per side. That leaves
                // a 128 - 38 = 90 pixel area for the icon.
                val size = 128
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)

                // Dunkler Hintergrundkreis
                paint.color = Color.parseColor("#2A2A3E")
                // A radius of half the size makes the circle touch all four edges, so only the
                // corners stay transparent.
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

                // SVG mittig skaliert
                val padding = (size * 0.15).toInt()
                val iconSize = size - padding * 2
                val iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
                val iconCanvas = Canvas(iconBitmap)
                // Fixing the document size in pixels makes AndroidSVG draw the image to fill the
                // 90-pixel square.
                svg.setDocumentWidth("${iconSize}px")
                svg.setDocumentHeight("${iconSize}px")
                svg.renderToCanvas(iconCanvas)

                // Weißes Tint
                val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                // SRC_IN keeps only the alpha of the icon pixels and paints them white, so the
                // SVG's own colours are dropped.
                tintPaint.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(iconBitmap, padding.toFloat(), padding.toFloat(), tintPaint)

                // Cache speichern
                cacheFile.outputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                // This call returns the freshly rendered bitmap. Later calls decode the PNG
                // written just above.
                bitmap
            } catch (e: Exception) {
                // Network, parsing and file-write failures all end here and yield null.
                Log.e("SocialManager", "Icon-Fehler ($platform): ${e.message}")
                null
            }
        }

    /**
     * A non-2xx status, an empty body, a missing "links" array or any exception all produce an
     * empty list.
     */
    suspend fun loadLinks(): List<SocialLink> = withContext(Dispatchers.IO) {
        try {
            val token = "YOUR_API_TOKEN"
            // Only a masked form of the token is logged.
            Log.d("SocialManager", "Sende Token: Bearer ***")
            Log.d("SocialManager", "An URL: https://streamportal.example/api/get_profile.php/mainchannel")
            val req = Request.Builder()
                .url("https://streamportal.example/api/get_profile.php/mainchannel")
                .header("Authorization", "Bearer $token")
                .build()
            val resp = httpClient.newCall(req).execute()
            if (resp.code !in 200..299) { Log.e("SocialManager", "HTTP ${resp.code}"); resp.close(); return@withContext emptyList() }

            val json = JSONObject(resp.body?.string() ?: return@withContext emptyList())
            val arr = json.optJSONArray("links") ?: return@withContext emptyList()

            val list = ArrayList<SocialLink>()
            for (i in 0 until arr.length()) {
                val obj   = arr.getJSONObject(i)
                // optString returns "" for a missing key. An entry without "url" therefore
                // classifies as "website".
                val label = obj.optString("label")
                val url   = obj.optString("url")
                // The platform comes from the URL, not the label, and the icon URL follows from
                // that platform key.
                val type  = platformFromUrl(url)
                list.add(
                    SocialLink(
                        platform  = type,
                        label     = label,
                        handle    = obj.optString("handle"),
                        url       = url,
                        iconUrl   = iconUrlForPlatform(type),
                        requiredLogin = true
                    )
                )
            }
            list
        } catch (e: Exception) { Log.e("SocialManager", "Fehler: ${e.message}"); emptyList() }
    }
}
