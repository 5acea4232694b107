/*
 * Robolectric tests of the documents section. The first test walks a free guide through
 * downloading, opening and printing. The second checks what a failed download shows. The third
 * checks that a premium package opens its page. Cards fill in only after the network answers, so
 * each test polls with waitFor before it touches views. RecordingPrintManager replaces
 * PrintManager.print, so the test can take the PrintDocumentAdapter that MainActivity hands over
 * and write its output to a file.
 */
package de.elrotro.app

import android.content.Intent
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Robolectric's PrintManager has no print service: this one keeps what is handed to it.
@Implements(PrintManager::class)
class RecordingPrintManager {
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        // Keeps the job name and adapter so a test can later run the adapter's onWrite itself.
        printed += name to adapter
        // No PrintJob is returned; the test needs only the recorded adapter.
        return null
    }

    companion object {
        /**
         * No test clears this list, so single() in the print test expects that test to be the only
         * one that prints.
         */
        val printed = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingPrintManager::class])
class DocsTest {
    @Test
    fun freeGuideDownloadsOpensAndPrints() {
        val main = startMain()
        val free = main.findViewById<LinearLayout>(R.id.docFreeContainer)
        // Both containers fill asynchronously: two free guide cards and one premium card come from
        // the server data.
        waitFor { free.childCount == 2 && main.findViewById<LinearLayout>(R.id.docPremiumContainer).childCount == 1 }
        assertEquals("2 Guides", main.findViewById<TextView>(R.id.docFreeCount).text)
        assertEquals("1 Pakete", main.findViewById<TextView>(R.id.docPremiumCount).text)
        val card = free.getChildAt(0)
        val cardButton = card.findViewById<TextView>(R.id.docButton)
        assertEquals("⬇ Download", cardButton.text)
        // Tapping the card opens a sheet dialog whose own docButton mirrors the card's button.
        card.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val sheetButton = sheet.findViewById<TextView>(R.id.docButton)
        // Print stays hidden until the PDF exists on disk.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.docPrint).visibility)
        // First tap starts the download; the button text changes to the open label only when the
        // file is written.
        sheetButton.performClick()
        waitFor { sheetButton.text == "📄 Öffnen" }
        // The card button is updated as well, so the download updates every button it was given.
        assertEquals("📄 Öffnen", cardButton.text)
        assertTrue(main.pdfFile("Lissabon Guide").readText().startsWith("%PDF"))
        // With the file present, the same button now opens it instead of downloading again.
        sheetButton.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        // The sheet is rebuilt on the next tap, and this time Print is visible.
        card.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.docPrint).performClick()
        val (name, adapter) = RecordingPrintManager.printed.single()
        assertEquals("Lissabon Guide", name)
        val copy = File(main.cacheDir, "printed.pdf")
        // use closes the descriptor after onWrite, so the copy is complete before it is read.
        ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // The comparison below relies on onWrite having written the whole file before it
            // returns.
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, null, object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        assertEquals(main.pdfFile("Lissabon Guide").readText(), copy.readText())
    }

    @Test
    fun failedDownloadsOfferARetry() {
        val main = startMain()
        val free = main.findViewById<LinearLayout>(R.id.docFreeContainer)
        waitFor { free.childCount == 2 }
        val sheetButton = TextView(main)
        val porto = DocEntry("Porto Guide", "", "free", "", "", "https://fernweh.example/docs/porto.pdf", "")
        // A fresh TextView stands in for the sheet button, so the test can watch the retry text
        // without opening a dialog.
        main.downloadPdf(porto, free.getChildAt(1).findViewById(R.id.docButton), sheetButton, null)
        waitFor { sheetButton.text == "↩ Erneut versuchen" }
        // The toast includes the status code when the server answered with an error.
        assertEquals("Download fehlgeschlagen (HTTP 404)", ShadowToast.getTextOfLatestToast())
        // The text is cleared so the next waitFor cannot pass on the old retry text.
        sheetButton.text = ""
        // An unreachable host gives no HTTP status, so the toast carries no code.
        main.downloadPdf(DocEntry("Weg", "", "free", "", "", "https://unreachable.example/weg.pdf", ""), sheetButton, sheetButton, null)
        waitFor { sheetButton.text == "↩ Erneut versuchen" }
        assertEquals("Download fehlgeschlagen", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun premiumPackageOpensItsPage() {
        val main = startMain()
        val premium = main.findViewById<LinearLayout>(R.id.docPremiumContainer)
        waitFor { premium.childCount == 1 }
        // The premium button opens the package's shop page as a view intent rather than
        // downloading anything.
        premium.getChildAt(0).findViewById<View>(R.id.docButton).performClick()
        assertEquals("https://fernweh.example/shop/portugal", startedUrl(main))
    }
}
