/*
 * Builds and drives the app's main screen. onCreate wires the menu buttons, then loads the social,
 * stream-time, VOD, hotspot and doc sections in separate coroutines that fill views as their data
 * arrives. While the screen is resumed, a coroutine polls the live status every 30 s and is
 * cancelled on pause; the muted HLS preview lives in player until stopLivePreview releases it.
 * Docs flow from card or sheet into docAction, which opens a premium page, opens a stored PDF, or
 * downloads it into filesDir under the name pdfFile derives. The companion object holds static
 * click handlers that receive the activity, sheet and views they need as parameters.
 */
package de.elrotro.app

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import app.result.PermissionsResultContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The defaults describe an offline stream with empty URLs; checkLiveStatus falls back to exactly
 * this value when a check fails.
 */
data class LiveStatus(val isLive: Boolean = false, val hlsUrl: String = "", val streamUrl: String = "")

// Lädt die Social-Links neu, z.B. nach dem Login.
suspend fun refreshSocialLinks(activity: MainActivity) = activity.loadSocialLinks()

/**
 * Views are looked up by id on demand, so every lookup and every lazy view below needs
 * setContentView in onCreate to have run first.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Used only by checkAndShowOwnerButton to check the stored login against the backend.
     */
    val ssoManager = SSOManager()
    /**
     * Lazy because the manager takes the activity as its context; user and pass are read on each
     * use, so they reflect what is stored at that moment.
     */
    val credentialManager by lazy { CredentialManager(this) }
    /**
     * Replaced as a whole by checkLiveStatus, and read by updateLiveUI, startLivePreview and the
     * live click handlers, so these always see the most recent poll.
     */
    var liveStatus = LiveStatus()
    /**
     * Null whenever no preview is playing: initExoPlayer sets it and stopLivePreview clears it.
     */
    var player: ExoPlayer? = null
    /**
     * Holds the polling job of the current resume; onPause cancels it, so only one loop runs while
     * the screen is in front.
     */
    private var liveCheck: Job? = null
    var socialLinks: List<SocialLink> = emptyList()
    /**
     * showLoginSheet starts showLoginSheetLoad only while this is false.
     */
    var socialLinksLoaded = false
    /**
     * These lazy lookups run at first access, which must come after setContentView, or
     * findViewById finds nothing for a non-null property.
     */
    val tileSocialCard: View by lazy { findViewById(R.id.tileSocialCard) }
    val tileSocialLinks: LinearLayout by lazy { findViewById(R.id.tileSocialLinks) }
    val tileProfilContent: View by lazy { findViewById(R.id.tileProfilContent) }
    val tileProfilLocked: View by lazy { findViewById(R.id.tileProfilLocked) }
    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; the empty callback means the grant result is not acted
     * on here.
     */
    private val permissionRequest = registerForActivityResult(PermissionsResultContract()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The position in this list is the MenuClickListener kind of each button.
        intArrayOf(
            R.id.socialToggle, R.id.socialLogin, R.id.socialRegister, R.id.profileLogin, R.id.profileRegister,
            R.id.liveBanner, R.id.notifyAwareness, R.id.liveTile, R.id.tileProfilContent, R.id.menuHome,
            R.id.loginTile, R.id.registerUrl, R.id.menuSettings, R.id.menuImpressum, R.id.menuDiscover, R.id.menuPrivacy
        ).forEachIndexed { kind, id -> findViewById<View>(id).setOnClickListener(MenuClickListener(this, kind)) }
        // The login tile text is set from the stored user before any network work starts.
        updateLoginTileUI()
        // With a stored user the profile content replaces the locked view; with no user both keep
        // their layout visibility.
        if (credentialManager.user.isNotEmpty()) {
            tileProfilContent.visibility = View.VISIBLE
            tileProfilLocked.visibility = View.GONE
        }
        checkAndShowOwnerButton()
        // Asked on every onCreate; the result callback ignores the answer.
        permissionRequest.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        // Each section loads in its own lifecycleScope coroutine, so a slow source does not hold
        // back the others, and all of them are cancelled when the activity is destroyed.
        lifecycleScope.launch { loadSocialLinks() }
        lifecycleScope.launch { loadStreamZeiten(StreamManager.loadStreams()) }
        lifecycleScope.launch { loadVods() }
        lifecycleScope.launch { displayHotspots(HotspotManager.loadHotspots()) }
        lifecycleScope.launch {
            // The match is exact and case-sensitive: types "free", "premium" and "Free" give 1
            // free doc and 2 premium docs.
            val (freeDocs, premiumDocs) = DocManager.loadDocs().partition { it.type == "free" }
            displayDocs(freeDocs, premiumDocs)
        }
    }

    // The live status is checked whenever the screen comes to the front, then every 30 s.
    override fun onResume() {
        super.onResume()
        // A new job is started on each resume and replaces the reference to the one cancelled in
        // onPause.
        liveCheck = lifecycleScope.launch {
            while (true) {
                // Captured before the check, so applyLiveStatusChange gets the state from before
                // this poll and can compare it with the new one.
                val wasLive = liveStatus.isLive
                runLiveStatusCheck()
                applyLiveStatusChange(wasLive)
                // delay is where the loop suspends; cancelling liveCheck during the wait ends it
                // here.
                delay(30_000)
            }
        }
    }

    override fun onPause() {
        // Stops polling before the activity leaves the foreground.
        liveCheck?.cancel()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the preview player when the activity goes away; it does nothing if none is
        // running.
        stopLivePreview()
        super.onDestroy()
    }

    /**
     * Any exception, whether from the request or from reading the answer, turns into the default
     * status, so a failed check shows as offline.
     */
    suspend fun checkLiveStatus() {
        liveStatus = try {
            val obj = fetchJson(LIVE_URL)
            LiveStatus(obj.optBoolean("is_live"), obj.optString("hls_url"), obj.optString("stream_url"))
        } catch (e: Exception) {
            LiveStatus()
        }
    }

    fun updateLiveUI() {
        findViewById<View>(R.id.liveBanner).visibility = if (liveStatus.isLive) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.liveTile).text = if (liveStatus.isLive) "🔴 Jetzt live!" else "⚫ Offline"
        // The listener is rebuilt on every update, so it carries the stream URL of the latest
        // status.
        findViewById<View>(R.id.externLive).setOnClickListener(ItemClickListener(this, liveStatus.streamUrl, 2))
    }

    fun startLivePreview() = startLivePreviewPlayer(this, liveStatus.hlsUrl)

    fun initExoPlayer(hlsUrl: String) {
        // The preview is muted (volume 0) and renders into the livePreview texture view; prepare
        // and play start it right away.
        player = ExoPlayer.Builder(this).build().apply {
            setVideoTextureView(findViewById(R.id.livePreview))
            setMediaSource(HlsMediaSource.Factory(DefaultHttpDataSource.Factory()).createMediaSource(MediaItem.fromUri(hlsUrl)))
            volume = 0f
            prepare()
            play()
        }
    }

    fun stopLivePreview() {
        // With no player the safe call skips release, so this can be called at any time.
        player?.release()
        player = null
    }

    /**
     * Opens the page in a Custom Tab; openUrl below hands the URL to whichever app handles
     * ACTION_VIEW.
     */
    fun openCustomTab(url: String) = CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))

    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    suspend fun loadSocialLinks() = displaySocialLinks(SocialManager.loadLinks())

    // Warms the icon cache for every link, one after the other.
    suspend fun loadSocialIcons(links: List<SocialLink>) = links.forEach { SocialManager.loadIcon(this, it.iconUrl, it.platform) }

    suspend fun loadVods() = displayVods(VodManager.loadVods())

    fun displayStreamZeiten(entries: List<StreamEntry>) {
        // With no entries the section keeps its layout visibility and no rows or toggle listener
        // are added.
        if (entries.isEmpty()) return
        val container = findViewById<LinearLayout>(R.id.streamContainer)
        val toggle = findViewById<TextView>(R.id.streamToggle)
        findViewById<View>(R.id.streamSection).visibility = View.VISIBLE
        // One row per entry is appended; the container is not cleared first.
        for (e in entries) {
            container.addView(TextView(this).apply {
                text = "${e.weekday()} ${e.date}  ${e.start}–${e.end}\n${e.platformEmoji()} ${e.title} · ${e.platformLabel()}"
                setPadding(0, 12, 0, 12)
                // Only today's rows get the accent colour; the others keep the default text
                // colour.
                if (e.isToday) setTextColor(ContextCompat.getColor(context, R.color.accent))
            })
        }
        toggle.setOnClickListener(OptionClickListener(this, container, toggle, entries))
        // Every row starts shown, so this first toggle folds the list.
        streamZeitenToggleClick(this, container, toggle, entries, toggle)
    }

    /**
     * Shared by the list cards and the doc sheet; it fills every text field and gives the button
     * its own listener.
     */
    fun bindDocCard(card: View, doc: DocEntry) {
        card.findViewById<TextView>(R.id.docEmoji).text = doc.emoji
        card.findViewById<TextView>(R.id.docTitle).text = doc.title
        card.findViewById<TextView>(R.id.docDescription).text = doc.description
        card.findViewById<TextView>(R.id.docPrice).text = doc.price
        val btn = card.findViewById<TextView>(R.id.docButton)
        btn.text = doc.buttonText
        btn.setOnClickListener(DocClickListener(this, doc, btn, 1))
    }

    fun showDocSheet(doc: DocEntry, btn: TextView) {
        // The sheet is already shown when its views are filled in.
        val sheet = openSheet(R.layout.sheet_doc)
        // The sheet layout must contain docCard, or the !! throws.
        val card = sheet.findViewById<View>(R.id.docCard)!!
        bindDocCard(card, doc)
        val sheetBtn = card.findViewById<TextView>(R.id.docButton)
        // Copies the label from the card's button, so the sheet shows whatever text that button
        // has at this moment.
        sheetBtn.text = btn.text
        // Replaces the listener bindDocCard just set, so the sheet's button goes through docAction
        // with the sheet, which it can dismiss.
        sheetBtn.setOnClickListener { docAction(doc, btn, sheetBtn, sheet) }
        // Only a stored PDF can be printed.
        if (!pdfFile(doc.title).exists()) sheet.findViewById<View>(R.id.docPrint)!!.visibility = View.GONE
        sheet.onClick(R.id.docPrint, HotspotClickListener(sheet, this, doc.title, 0))
        sheet.onClick(R.id.docClose, ChoiceClickListener(sheet, 1))
    }

    // A premium package opens its page; a free guide opens its stored PDF or downloads it first.
    fun docAction(doc: DocEntry, cardBtn: TextView, sheetBtn: TextView?, sheet: BottomSheetDialog?) = when {
        doc.type != "free" -> openCustomTab(doc.url)
        pdfFile(doc.title).exists() -> {
            sheet?.dismiss()
            openPdf(doc.title)
        }
        else -> downloadPdf(doc, cardBtn, sheetBtn, sheet)
    }

    /**
     * Each run of non-word characters becomes one underscore, e.g. "Guide: Rom 2" gives
     * "Guide_Rom_2.pdf"; titles that differ only in punctuation share one file.
     */
    fun pdfFile(title: String) = File(filesDir, title.replace(Regex("\\W+"), "_") + ".pdf")

    fun downloadPdf(doc: DocEntry, cardBtn: TextView, sheetBtn: TextView?, sheet: BottomSheetDialog?) {
        // Only the sheet's button is disabled and relabelled; cardBtn is passed on unchanged.
        sheetBtn?.isEnabled = false
        sheetBtn?.text = "⏳ Lädt…"
        // The blocking OkHttp execute runs on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = SocialManager.httpClient.newCall(Request.Builder().url(doc.url).build()).execute()
                // The file is written only for a successful response, so a failed download leaves
                // no file and pdfFile(...).exists() stays false.
                if (response.isSuccessful) pdfFile(doc.title).outputStream().use { response.body!!.byteStream().copyTo(it) }
                response.close()
                // The result handlers change views, so they run back on the main thread.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) downloadSucceeded(cardBtn, sheetBtn, sheet, doc.title)
                    else downloadFailed(sheetBtn, response)
                }
            } catch (e: Exception) {
                // Any exception, for example a network or write error, ends here with no HTTP
                // status to report.
                withContext(Dispatchers.Main) { downloadFailedWithoutStatus(sheetBtn) }
            }
        }
    }

    fun openPdf(title: String) {
        // The authority must match a FileProvider declared for this app; the read-grant flag lets
        // the viewing app open the content URI.
        val uri = FileProvider.getUriForFile(this, "de.elrotro.app.files", pdfFile(title))
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    fun showHotspotSheet(hs: HotspotEntry, card: View) {
        val sheet = openSheet(R.layout.sheet_hotspot)
        sheet.findViewById<TextView>(R.id.hotspotTitle)!!.text = hs.title
        sheet.findViewById<TextView>(R.id.hotspotRegion)!!.text = hs.region
        sheet.findViewById<TextView>(R.id.hotspotDescription)!!.text = hs.description
        // Takes the card's current drawable, so the sheet shows the thumbnail if the card's
        // background load has already set it.
        sheet.findViewById<ImageView>(R.id.hotspotThumb)!!.setImageDrawable(card.findViewById<ImageView>(R.id.hotspotThumb).drawable)
        sheet.onClick(R.id.hotspotMaps, ItemClickListener(this, hs, 4))
        sheet.onClick(R.id.hotspotClose, ChoiceClickListener(sheet, 0))
    }

    fun showLoginSheet() {
        val sheet = openSheet(R.layout.sheet_login)
        val user = sheet.findViewById<EditText>(R.id.loginUser)!!
        val pass = sheet.findViewById<EditText>(R.id.loginPass)!!
        val msg = sheet.findViewById<TextView>(R.id.loginMsg)!!
        val btn = sheet.findViewById<Button>(R.id.loginButton)!!
        // A fresh BooleanRef per sheet means the password starts hidden each time the sheet opens,
        // and the flag lives only as long as this sheet.
        sheet.onClick(R.id.loginEye, HotspotClickListener(Ref.BooleanRef(), pass, sheet.findViewById<ImageButton>(R.id.loginEye), 2))
        sheet.onClick(R.id.loginClear, OptionClickListener(this, user, pass, msg))
        sheet.onClick(R.id.loginRegister, ActionClickListener(sheet, this, 0))
        btn.setOnClickListener { view ->
            btn.isEnabled = false
            btn.text = "Verbinde…"
            lifecycleScope.launch(Dispatchers.IO) {
                // The user name is trimmed but the password is passed as typed.
                submitLogin(this@MainActivity, user.text.toString().trim(), pass.text.toString(), msg, view, btn, sheet)
            }
        }
        if (!socialLinksLoaded) lifecycleScope.launch { showLoginSheetLoad() }
    }

    fun showMsg(view: TextView, text: String, isError: Boolean) {
        view.text = text
        // isError picks the first colour, otherwise the second; the view is made visible in case
        // it was hidden.
        view.setTextColor(Color.parseColor(if (isError) "#FF6B6B" else "#66BB6A"))
        view.visibility = View.VISIBLE
    }

    fun updateLoginTileUI() {
        val user = credentialManager.user
        // An empty stored user means logged out and gives the plain login label.
        findViewById<TextView>(R.id.loginTile).text = if (user.isEmpty()) "👤 Login" else "👤 Eingeloggt als $user"
    }

    // The owner's button shows when the backend's login answer for the stored login names the owner.
    fun checkAndShowOwnerButton() {
        val user = credentialManager.user
        val pass = credentialManager.pass
        lifecycleScope.launch {
            // The && short-circuits: with no stored user no request is sent and the button is
            // hidden.
            val owner = user.isNotEmpty() && ssoManager.performSSO(user, pass).owner
            findViewById<View>(R.id.notifyAwareness).visibility = if (owner) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the success field of the answer; any exception returns false.
     */
    suspend fun sendPushNotification(msg: String): Boolean = try {
        fetchJson(SEND_URL, "user" to credentialManager.user, "pass" to credentialManager.pass, "message" to msg).optBoolean("success")
    } catch (e: Exception) {
        false
    }

    /**
     * Sets the layout and shows the sheet at once, so callers look up its views on an already
     * shown dialog.
     */
    private fun openSheet(layout: Int) = BottomSheetDialog(this).apply {
        setContentView(layout)
        show()
    }

    /**
     * The !! throws if the sheet's layout lacks the id.
     */
    private fun BottomSheetDialog.onClick(id: Int, listener: View.OnClickListener) = findViewById<View>(id)!!.setOnClickListener(listener)

    /**
     * The static handlers receive the activity and views as parameters instead of capturing them.
     */
    companion object {
        const val LIVE_URL = "https://fernweh.example/api/live_status.php"
        const val SEND_URL = "https://fernweh.example/api/send_push.php"
        const val REGISTER_URL = "https://streamportal.example/register"
        const val PROFILE_URL = "https://streamportal.example/profile/"
        const val IMPRESSUM_URL = "https://fernweh.example/impressum"
        const val PRIVACY_URL = "https://fernweh.example/datenschutz"
        const val DISCOVER_URL = "https://fernweh-life.example/"
        // The number of stream rows that stay visible when the list is folded.
        const val STREAMS_FOLDED = 3

        @JvmStatic fun toggleSocialTileClick(activity: MainActivity, view: View) {
            val links = activity.tileSocialLinks
            // Flips the social links between shown and gone on each tap.
            links.visibility = if (links.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        @JvmStatic fun socialLoginClick(activity: MainActivity, view: View) = activity.showLoginSheet()
        @JvmStatic fun socialRegisterClick(activity: MainActivity, view: View) = activity.openCustomTab(REGISTER_URL)
        @JvmStatic fun profileLoginClick(activity: MainActivity, view: View) = activity.showLoginSheet()
        @JvmStatic fun profileRegisterClick(activity: MainActivity, view: View) = activity.openCustomTab(REGISTER_URL)
        @JvmStatic fun liveBannerClick(activity: MainActivity, view: View) = activity.openLiveStream(activity.liveStatus.streamUrl)
        @JvmStatic fun liveTileClick(activity: MainActivity, view: View) = activity.openLiveStream(activity.liveStatus.streamUrl)
        @JvmStatic fun profileTileClick(activity: MainActivity, view: View) = activity.openProfile(PROFILE_URL + activity.credentialManager.user)
        @JvmStatic fun homeClick(activity: MainActivity, view: View) = activity.findViewById<ScrollView>(R.id.mainScroll).scrollTo(0, 0)
        @JvmStatic fun loginTileClick(activity: MainActivity, view: View) = activity.showLoginSheet()
        @JvmStatic fun registerUrlClick(activity: MainActivity, view: View) = activity.openCustomTab(REGISTER_URL)
        @JvmStatic fun impressumClick(activity: MainActivity, view: View) = activity.openCustomTab(IMPRESSUM_URL)
        @JvmStatic fun discoverClick(activity: MainActivity, view: View) = activity.openCustomTab(DISCOVER_URL)
        @JvmStatic fun privacyClick(activity: MainActivity, view: View) = activity.openCustomTab(PRIVACY_URL)

        @JvmStatic fun settingsSheetClick(activity: MainActivity, view: View) = with(activity) {
            val sheet = openSheet(R.layout.sheet_settings)
            val push = sheet.findViewById<CompoundButton>(R.id.settingsPush)!!
            // The switch starts on when the preference has never been written.
            push.isChecked = getSharedPreferences("ah_secure_prefs", MODE_PRIVATE).getBoolean("ah_push_enabled", true)
            // Each change starts updatePushSetting in the activity's lifecycleScope.
            push.setOnCheckedChangeListener { _, isChecked -> lifecycleScope.launch { updatePushSetting(activity, isChecked) } }
            sheet.onClick(R.id.settingsClearCache, ItemClickListener(this, sheet.findViewById<TextView>(R.id.settingsClearCache), 3))
            sheet.onClick(R.id.settingsLogin, ActionClickListener(sheet, this, 1))
            sheet.onClick(R.id.settingsImpressum, ActionClickListener(sheet, this, 2))
            sheet.onClick(R.id.settingsPrivacy, ActionClickListener(sheet, this, 3))
        }
        @JvmStatic fun settingsLoginClick(sheet: BottomSheetDialog, activity: MainActivity, view: View) {
            sheet.dismiss()
            activity.showLoginSheet()
        }
        @JvmStatic fun settingsImpressumClick(sheet: BottomSheetDialog, activity: MainActivity, view: View) {
            sheet.dismiss()
            activity.openCustomTab(IMPRESSUM_URL)
        }
        @JvmStatic fun privacySettingsClick(sheet: BottomSheetDialog, activity: MainActivity, view: View) {
            sheet.dismiss()
            activity.openCustomTab(PRIVACY_URL)
        }
        @JvmStatic fun loginSheetRegisterClick(sheet: BottomSheetDialog, activity: MainActivity, view: View) {
            sheet.dismiss()
            activity.openCustomTab(REGISTER_URL)
        }
        @JvmStatic fun clearCacheClick(activity: MainActivity, label: TextView, view: View) {
            SocialManager.clearIconCache(activity)
            label.text = "✓ Cache geleert"
        }

        @JvmStatic fun notifyAwarenessClick(activity: MainActivity, view: View) = with(activity) {
            val sheet = openSheet(R.layout.sheet_notify)
            val text = sheet.findViewById<EditText>(R.id.notifyText)!!
            val counter = sheet.findViewById<TextView>(R.id.notifyCounter)!!
            text.addTextChangedListener(CharCountWatcher(counter, this))
            sheet.onClick(R.id.notifySend, OptionClickListener(text, counter, this, sheet))
            sheet.onClick(R.id.notifyClose, ChoiceClickListener(sheet, 2))
        }
        @JvmStatic fun sendNotifyClick(text: EditText, counter: TextView, activity: MainActivity, sheet: BottomSheetDialog, view: View) {
            // Surrounding whitespace is dropped before the empty check, so a message of only
            // spaces is refused.
            val msg = text.text.toString().trim()
            if (msg.isEmpty()) {
                Toast.makeText(activity, "Bitte eine Nachricht eingeben.", Toast.LENGTH_SHORT).show()
                return
            }
            val btnSend = view as TextView
            // The send button is disabled before the IO coroutine starts, so it cannot be tapped
            // twice while sending.
            btnSend.isEnabled = false
            btnSend.text = "Sende…"
            activity.lifecycleScope.launch(Dispatchers.IO) { sendNotifyMessage(activity, msg, sheet, btnSend) }
        }

        @JvmStatic fun openSocialLink(activity: MainActivity, link: SocialLink, view: View) = activity.openUrl(link.url)
        @JvmStatic fun openVod(activity: MainActivity, vod: VodEntry, view: View) = activity.openUrl(vod.videoUrl)
        @JvmStatic fun externLiveClick(activity: MainActivity, url: String, view: View) = activity.openLiveStream(url)
        @JvmStatic fun hotspotMapsClick(activity: MainActivity, hs: HotspotEntry, view: View) = activity.openUrl(hs.mapsUrl)
        @JvmStatic fun hotspotDetailsClick(activity: MainActivity, hs: HotspotEntry, card: View, view: View) = activity.showHotspotSheet(hs, card)
        @JvmStatic fun docPrimaryClick(activity: MainActivity, doc: DocEntry, btn: TextView, view: View) = activity.showDocSheet(doc, btn)
        @JvmStatic fun docSecondaryClick(activity: MainActivity, doc: DocEntry, btn: TextView, view: View) = activity.docAction(doc, btn, null, null)

        @JvmStatic fun printClick(sheet: BottomSheetDialog, activity: MainActivity, title: String, view: View) {
            sheet.dismiss()
            val file = activity.pdfFile(title)
            val printManager = activity.getSystemService(PRINT_SERVICE) as PrintManager
            printManager.print(title, object : PrintDocumentAdapter() {
                // Reports the layout as done and changed in one step, named after the file and
                // typed as a document.
                override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) =
                    callback.onLayoutFinished(PrintDocumentInfo.Builder(file.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)

                override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                    // Copies the whole file and reports all pages, whatever page ranges were
                    // requested.
                    file.inputStream().use { it.copyTo(FileOutputStream(destination.fileDescriptor)) }
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            }, null)
        }

        @JvmStatic fun passwordVisibilityClick(visible: Ref.BooleanRef, pass: EditText, eye: ImageButton, view: View) {
            visible.element = !visible.element
            // A null transformation shows the password as plain text; the eye's alpha marks the
            // state, full when visible, half when hidden.
            pass.transformationMethod = if (visible.element) null else PasswordTransformationMethod.getInstance()
            eye.alpha = if (visible.element) 1f else 0.5f
        }
        @JvmStatic fun loginSheetClearClick(activity: MainActivity, user: View, pass: View, msg: TextView, view: View) {
            (user as TextView).text = ""
            (pass as TextView).text = ""
            msg.visibility = View.GONE
        }
        @JvmStatic fun streamZeitenToggleClick(activity: MainActivity, container: LinearLayout, label: TextView, entries: List<*>, view: View) {
            // The fold state is read from the last row: 5 entries all shown gives expand false, so
            // rows 3 and 4 are hidden and the label reads "Alle 5 anzeigen"; the next tap finds
            // the last row gone and shows all of them with "Weniger anzeigen".
            val expand = container.getChildAt(container.childCount - 1).visibility != View.VISIBLE
            for (i in STREAMS_FOLDED until container.childCount) container.getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
            // With 3 or fewer entries the loop has nothing to hide and the label is hidden.
            label.visibility = if (entries.size > STREAMS_FOLDED) View.VISIBLE else View.GONE
            label.text = if (expand) "Weniger anzeigen" else "Alle ${entries.size} anzeigen"
        }

        @JvmStatic fun hotspotSheetCloseClick(sheet: BottomSheetDialog, view: View) = sheet.dismiss()
        @JvmStatic fun docSheetCloseClick(sheet: BottomSheetDialog, view: View) = sheet.dismiss()
        @JvmStatic fun notifySheetCloseClick(sheet: BottomSheetDialog, view: View) = sheet.dismiss()
        // Unlike the handlers above, this takes no clicked view, only the dialog to dismiss.
        @JvmStatic fun dismissDialog(sheet: BottomSheetDialog) = sheet.dismiss()
        @JvmStatic fun dismissDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
