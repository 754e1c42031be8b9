package ir.dorravo.notification.builder

import android.media.MediaPlayer
import io.reactivex.functions.Action
import ir.dorravo.notification.storage.SchedulerProvider
import java.util.concurrent.TimeUnit

/**
 * Runs once the sound plays: it stops and releases the player when the sound ends, or when it
 * has played for the source's longest duration.
 */
class SoundStartAction(
    val soundSource: SoundSource,
    val player: MediaPlayer
) : Action {
    override fun run() {
        player.setOnCompletionListener { stop() }
        SchedulerProvider.io.scheduleDirect({ stop() }, soundSource.maxSoundDuration.toMillis(), TimeUnit.MILLISECONDS)
    }

    @Synchronized
    private fun stop() {
        try {
            if (player.isPlaying) player.stop()
            player.release()
        } catch (e: IllegalStateException) {
            // already released
        }
    }
}
