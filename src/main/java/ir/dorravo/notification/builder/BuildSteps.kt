package ir.dorravo.notification.builder

import android.app.Notification
import io.reactivex.Single

/**
 * The steps that configure a notification's builder: the message's own steps
 * ([NotificationBuildPipeline.applyBuilder]), then lights (when the message has a colour),
 * sound, priority and badge. Gives the builder when no step failed, else all errors together.
 */
class BuildSteps(val pipeline: NotificationBuildPipeline) {
    fun applySteps(builder: Notification.Builder): Single<Notification.Builder> {
        ConfigureBuilderLambda(this, builder).invoke()
        with(pipeline) {
            if (message.ledColor != null) configure(BuildStep.LED, LightsLambda(this@BuildSteps, builder))
            configure(BuildStep.SOUND, SoundLambda(this@BuildSteps, builder))
            configure(BuildStep.PRIORITY, PriorityLambda(this@BuildSteps, builder))
            configure(BuildStep.BADGE, BadgeLambda(this@BuildSteps, builder))
        }
        BuilderCompleter(this, builder).invoke()
        val errors = pipeline.stepErrors.toList()
        PipelineCleanup(this).invoke()
        return BuildErrorCheck(this, builder).apply(errors)
    }
}
