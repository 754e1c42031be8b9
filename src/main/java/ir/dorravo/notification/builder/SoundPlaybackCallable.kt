package ir.dorravo.notification.builder

import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import io.reactivex.Completable
import io.reactivex.Single

import ir.dorravo.notification.utils.millis
import ir.dorravo.notification.utils.seconds

import java.util.concurrent.Callable

/**
 * Decides whether the notification's custom sound is played. In vibrate mode only vibration is added,
 * in normal mode the custom sound is played when it is valid and allowed.
 */
internal class SoundPlaybackCallable(
    val pipeline: NotificationBuildPipeline,
    val notification: Notification
) : Callable<Single<Notification>> {
    /**
     * Every branch returns a Single that emits the same notification. The ringer mode is read when
     * this is called.
     */
    override fun call(): Single<Notification> {
        val mode = (pipeline.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode
        return when (mode) {
            AudioManager.RINGER_MODE_VIBRATE -> {
                // Vibrate mode only adds default vibration; the custom sound is never played.
                notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
                Single.just(notification)
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                // No need to set the user default notification sound if message doesn't have a custom sound
                // or it's retrieved sound url is not a valid sound url
                if (!pipeline.message.hasValidSoundUrl()) {
                    return Single.just(notification)
                }
                // Don't play sound if it is not allowed
                if (!pipeline.notificationSettings.isSoundAllowed) {
                    return Single.just(notification)
                }
                // Vibration is added only once the sound is known to be valid and allowed.
                notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
                val url = pipeline.message.soundUrl!!
                // A missing or negative setting falls back to 5 seconds; 3000 gives 3000 ms.
                val maxPlayDuration = pipeline.notificationConfig.getNumber("notif_max_sound_duration", -1L)
                    .takeIf { it.toLong() >= 0L }
                    ?.let { millis(it.toLong()) }
                    ?: seconds(5L)

                val sound = SoundSource(url, maxPlayDuration)
                val player = MediaPlayer()
                    // Playback starts only after preparation completes, and the notification is
                    // emitted after that.
                    Completable.create(SoundPreparer(sound, player))
                    .doOnComplete(SoundStartAction(sound, player))
                    .toSingleDefault(notification)
            }
            // No need to set the user default notification sound if ringer mode is silent or other modes
            else -> {
                Single.just(notification)
            }
        }

    }
}
