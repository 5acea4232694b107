/*
 * Delegates straight to checkLiveStatus and returns whatever it returns.
 */
package de.elrotro.app

suspend fun MainActivity.runLiveStatusCheck() = checkLiveStatus()
