package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

class BuilderFinalizer(val pipeline: NotificationBuildPipeline) :
    Function<Notification.Builder, Single<Notification>> {

    /**
     * Runs the FINALIZE step. If runStep yields null the build cannot go on, so the stream fails
     * with IllegalStateException. Errors from the step are handed to FinalizeErrorRecovery.
     */
    override fun apply(t: Notification.Builder): Single<Notification> {
        return pipeline.runStep(
            BuildStep.FINALIZE,
            Single.fromCallable(BuilderFinalizeCallable(this, t))
        )?.onErrorResumeNext(FinalizeErrorRecovery(this))
            ?: Single.error(IllegalStateException("Cannot continue notification building due to failure in finalize step "))
    }
}
