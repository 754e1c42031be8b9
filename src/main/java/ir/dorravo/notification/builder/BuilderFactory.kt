/*
 * Callable that creates a new Notification.Builder from the pipeline's context on every call.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import java.util.concurrent.Callable

class BuilderFactory(val pipeline: NotificationBuildPipeline) : Callable<Notification.Builder> {
    override fun call(): Notification.Builder {
        return Notification.Builder(pipeline.context)
    }
}
