/*
 * Builds MainActivity's free and premium doc lists, each shown only when its list is non-empty.
 * For each list it finds a section, container and count label, sets the count, reveals the
 * section, then inflates one card per entry, binds it with bindDocCard and attaches a
 * DocClickListener.
 */
package de.elrotro.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

 suspend fun MainActivity.displayDocs(freeDocs: List<DocEntry>, premiumDocs: List<DocEntry>) {
     if (freeDocs.isNotEmpty()) {
		 // A bare return exits the whole function, so if any free-section view is missing, the
		 // premium list is never shown either.
		 val docListSection = findViewById<LinearLayout>(de.elrotro.app.R.id.docFreeSection) ?: return
		 val docListContainer = findViewById<LinearLayout>(de.elrotro.app.R.id.docFreeContainer) ?: return
		 val docListCount = findViewById<TextView>(de.elrotro.app.R.id.docFreeCount) ?: return
		 docListCount.text = "${freeDocs.size} Guides"
		 docListSection.visibility = View.VISIBLE
		 freeDocs.forEach { doc ->
			 val card = layoutInflater.inflate(de.elrotro.app.R.layout.item_doc_card, docListContainer, false)
			 bindDocCard(card, doc)
			 val btn = card.findViewById<TextView>(de.elrotro.app.R.id.docButton)
			 card.setOnClickListener(DocClickListener(this, doc, btn, 0))
			 // Inflating with attachToRoot false and adding here keeps the container's layout
			 // params and places cards in list order.
			 docListContainer.addView(card)
		 }
	 }
  if (premiumDocs.isNotEmpty()) {
	 val docListSection = findViewById<LinearLayout>(de.elrotro.app.R.id.docPremiumSection) ?: return
	 val docListContainer = findViewById<LinearLayout>(de.elrotro.app.R.id.docPremiumContainer) ?: return
	 val docListCount = findViewById<TextView>(de.elrotro.app.R.id.docPremiumCount) ?: return
	 // The premium list repeats the free-list steps with its own views and the label Pakete.
	 docListCount.text = "${premiumDocs.size} Pakete"
	 docListSection.visibility = View.VISIBLE
	 premiumDocs.forEach { doc ->
		 val card = layoutInflater.inflate(de.elrotro.app.R.layout.item_doc_card, docListContainer, false)
		 bindDocCard(card, doc)
		 val btn = card.findViewById<TextView>(de.elrotro.app.R.id.docButton)
		 card.setOnClickListener(DocClickListener(this, doc, btn, 0))
		 docListContainer.addView(card)
	 }
 }
}
