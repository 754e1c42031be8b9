/*
 * Copies the message's badge count onto the builder as the notification number when the pipeline
 * runs this step; a null badge state does nothing.
 */
package ir.dorravo.notification.builder

import android.app.Notification

import ir.dorravo.notification.utils.log.Plog

internal class BadgeLambda(
    val holder: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        holder.pipeline.apply {
            message.badgeState?.let { badgeNumber: Int ->
                if (badgeNumber > 0)
                    builder.setNumber(badgeNumber)
                else
                    Plog.warn(
                        "Notification",
                        "Notification badge value should not be less than 1 otherwise it will be ignored"
                    )
            }
        }
    }
}
