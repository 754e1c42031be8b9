package ir.dorravo.notification.builder

import android.app.Notification
import java.util.concurrent.Callable

/**
 * The finalize step: the configured builder makes the notification.
 */
class BuilderFinalizeCallable(
    val finalizer: BuilderFinalizer,
    val builder: Notification.Builder
) : Callable<Notification> {
    override fun call(): Notification = builder.build()
}
