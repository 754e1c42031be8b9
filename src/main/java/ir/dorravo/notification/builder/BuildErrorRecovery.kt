/*
 * Error handler that keeps the stream failing but replaces the throwable with the pipeline's
 * wrapped form of a one-element list.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class BuildErrorRecovery(
    val step: SoundDownloadStep
) : Function<Throwable, SingleSource<out Notification>> {
    override fun apply(t: Throwable): Single<Notification> {
        return Single.error(step.pipeline.wrapErrors(listOf(t)))
    }
}
