/*
 * Consumer that warns about build steps the pipeline skipped after repeated failures: a single
 * skipped step is named, several are counted and listed in lowercase, and with none nothing is
 * logged.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.functions.Consumer
import ir.dorravo.notification.utils.log.Plog

class SkippedStepsLogger(
    val pipeline: NotificationBuildPipeline
) : Consumer<Notification> {

    override fun accept(t: Notification) {
        // Testing for size 1 first means failedSteps[0] is only read when the list holds an
        // element.
        if (pipeline.failedSteps.size == 1) {
            Plog.warn(
                "Notification",
                "Skipped notification build '${pipeline.failedSteps[0].name.lowercase()}'" +
                        " step due to too many failures",
                "Message Id" to pipeline.message.messageId
            )
        } else if (pipeline.failedSteps.isNotEmpty()) {
            Plog.warn(
                "Notification",
                "Skipped ${pipeline.failedSteps.size} notification build steps due to too many failures",
                "Message Id" to pipeline.message.messageId,
                "Skipped Steps" to pipeline.failedSteps.map { it.name.lowercase() }
            )
        }
    }
}
