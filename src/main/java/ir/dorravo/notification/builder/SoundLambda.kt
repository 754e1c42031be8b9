package ir.dorravo.notification.builder

import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.provider.Settings

import ir.dorravo.notification.utils.isValidWebUrl

internal class SoundLambda(
    val holder: BuildSteps,
    val builder: Notification.Builder
) : () -> Unit {
    /**
     * Otherwise no sound is set here; SoundPlaybackCallable handles the custom sound in normal
     * ringer mode.
     */
    override fun invoke() {
        holder.pipeline.apply {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val ringerMode = audioManager.ringerMode

            // Set sound to default if:
            // 1- Message doesn't have a valid sound
            // 2- Sound is not allowed in the notification settings
            // 3- Ringer is not in normal mode
            if (!message.soundUrl.isValidWebUrl()
                || !notificationSettings.isSoundAllowed
                || ringerMode != AudioManager.RINGER_MODE_NORMAL
            ) {
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            }
        }
    }
}
