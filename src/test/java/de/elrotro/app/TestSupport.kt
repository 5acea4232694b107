package de.elrotro.app

import android.app.Activity
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Runs the main looper until the condition holds; the backend stand-in answers on other threads.
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

// Asks the backend stand-in directly, to set or read its state.
fun backend(path: String, vararg form: Pair<String, String>) = runBlocking { fetchJson("https://fernweh.example$path", *form) }

fun startedUrl(activity: Activity) = shadowOf(activity).nextStartedActivity?.data?.toString()
