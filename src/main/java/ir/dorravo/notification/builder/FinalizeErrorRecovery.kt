package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns a finalize-step error into the pipeline's wrapped error form, so the build still fails.
 */
class FinalizeErrorRecovery(
    val finalizer: BuilderFinalizer
) : Function<Throwable, Single<Notification>> {
    override fun apply(t: Throwable): Single<Notification> = Single.error(finalizer.pipeline.wrapErrors(listOf(t)))
}
