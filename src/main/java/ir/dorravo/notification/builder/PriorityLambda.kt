/*
 * Sets the builder priority from the message on API 16 and above. Any of the five standard levels
 * passes through unchanged, and every other value falls back to PRIORITY_MAX.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import android.os.Build

internal class PriorityLambda(
    val holder: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        holder.pipeline.apply {
            // Below Jelly Bean this step leaves the builder's priority untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // An out-of-range value such as 5 ends up as PRIORITY_MAX, not as the default
                // level.
                when (message.priority) {
                    Notification.PRIORITY_MAX -> builder.setPriority(Notification.PRIORITY_MAX)
                    Notification.PRIORITY_HIGH -> builder.setPriority(Notification.PRIORITY_HIGH)
                    Notification.PRIORITY_DEFAULT -> builder.setPriority(Notification.PRIORITY_DEFAULT)
                    Notification.PRIORITY_LOW -> builder.setPriority(Notification.PRIORITY_LOW)
                    Notification.PRIORITY_MIN -> builder.setPriority(Notification.PRIORITY_MIN)
                    else -> builder.setPriority(Notification.PRIORITY_MAX)
                }
            }
        }
    }
}
