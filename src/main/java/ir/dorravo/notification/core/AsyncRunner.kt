package ir.dorravo.notification.core

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread after the current one is done, such as the start-up steps that
 * must not hold up the app's own start.
 */
object AsyncRunner {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun run(block: () -> Unit) {
        handler.post(block)
    }
}
