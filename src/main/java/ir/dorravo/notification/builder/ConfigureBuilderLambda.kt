package ir.dorravo.notification.builder

import android.app.Notification

/**
 * Lets the [BuildSteps] pipeline update the builder based on its parameters
 */
internal class ConfigureBuilderLambda(
    val holder: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    /**
     * applyBuilder is called with the pipeline as receiver, so it sees that pipeline's message and
     * settings.
     */
    override fun invoke() {
        holder.pipeline.apply {
            applyBuilder(builder)
        }
    }
}
