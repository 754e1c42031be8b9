/*
 * Runs the SOUND_DOWNLOAD step on a built Notification; success, or a null step from runStep,
 * yields the same notification, while step errors remain errors, wrapped by BuildErrorRecovery.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

class SoundDownloadStep(
    val pipeline: NotificationBuildPipeline
) : Function<Notification, Single<Notification>> {

    override fun apply(t: Notification): Single<Notification> {
        return pipeline.runStep(
            BuildStep.SOUND_DOWNLOAD,
            Single.defer(SoundPlaybackCallable(pipeline, t))
        )?.onErrorResumeNext(BuildErrorRecovery(this))
            ?.map(NotificationProvider(t))
            ?: Single.just(t)
    }
}
