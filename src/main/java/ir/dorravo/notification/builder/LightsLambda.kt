/*
 * Applies the message's LED color and on/off times to the builder when the color is numeric;
 * otherwise it reports an LED format error through the pipeline's error handler and sets no
 * lights.
 */
package ir.dorravo.notification.builder

import android.app.Notification

internal class LightsLambda(
    val holder: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        holder.pipeline.apply {
            if (message.hasNumericLedColor()) {
                // Going through Double lets a decimal form of the color also work, so 255.0
                // becomes the int 255.
                builder.setLights(
                    message.ledColor!!.toDouble().toInt(),
                    message.ledOnTime,
                    message.ledOffTime
                )
            } else {
                errorHandler.reportError(
                    message,
                    ErrorStatsKey.LED_WRONG_FORMAT
                )
            }
        }
    }
}
