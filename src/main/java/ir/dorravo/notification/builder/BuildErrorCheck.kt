/*
 * Gates the build on collected step errors: an empty list emits the builder unchanged, while any
 * errors fail the Single with one error wrapped by the pipeline.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

class BuildErrorCheck(
    val steps: BuildSteps,
    val builder: Notification.Builder
) : Function<List<Throwable>, Single<Notification.Builder>> {

    override fun apply(t: List<Throwable>): Single<Notification.Builder> {
        return if (t.isEmpty()) {
            Single.just(builder)
        } else {
            Single.error(steps.pipeline.wrapErrors(t))
        }
    }
}
