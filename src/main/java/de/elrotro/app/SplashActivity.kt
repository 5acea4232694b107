/*
 * Shows the splash layout, then after 1.2 s posts a deferred task on the main looper that hands
 * over to MainActivity.
 */
package de.elrotro.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed(DeferredRunnable(1, this), 1200)
    }

    companion object {
        @JvmStatic
        fun finishSplash(splash: SplashActivity) {
            splash.startActivity(Intent(splash, MainActivity::class.java))
            // finish takes the splash off the back stack, so Back from the main screen doesn't
            // return to it.
            splash.finish()
        }
    }
}
