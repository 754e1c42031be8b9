/*
 * Callback that runs the pipeline's cleanup when invoked.
 */
package ir.dorravo.notification.builder

class PipelineCleanup(val steps: BuildSteps) : () -> Unit {
    override fun invoke() {
        steps.pipeline.cleanup()
    }
}
