/*
 * Runs displayStreamZeiten on the entries in a coroutine tied to the activity lifecycle.
 */
package de.elrotro.app

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Zeigt die geladenen Stream-Zeiten an
 */
fun MainActivity.loadStreamZeiten(entries: List<StreamEntry>) {
    lifecycleScope.launch {
        displayStreamZeiten(entries)
    }
}
