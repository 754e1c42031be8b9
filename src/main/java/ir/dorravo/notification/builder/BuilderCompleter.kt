/*
 * Callback that hands one builder to the pipeline's completeBuilder when invoked.
 */
package ir.dorravo.notification.builder

import android.app.Notification

class BuilderCompleter(
    val steps: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        steps.pipeline.completeBuilder(builder)
    }
}
