/*
 * Map function that ignores its input and returns the Notification it was built with.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.functions.Function

class NotificationProvider(
    val notification: Notification
) : Function<Notification, Notification> {
    override fun apply(t: Notification): Notification {
        return notification
    }
}
