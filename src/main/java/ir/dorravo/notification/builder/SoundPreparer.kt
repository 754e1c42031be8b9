package ir.dorravo.notification.builder

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import ir.dorravo.notification.push.NotificationSoundException

/**
 * Completes once the sound is prepared and playback has started. Errors while preparing fail the
 * Completable.
 */
class SoundPreparer(
    val soundSource: SoundSource,
    val player: MediaPlayer
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
        // AudioAttributes exist only from API 21. Older devices rely on the stream type set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .build()
            player.setAudioAttributes(audioAttributes)
        }
        player.setDataSource(soundSource.url)
        player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // If the subscriber disposed during async preparation, there is no playback and no
                // completion, and the player is released.
                if (!emitter.isDisposed) {
                    player.start()
                    emitter.onComplete()
                } else {
                    player.release()
                }
            }
        })
        player.setOnErrorListener(ErrorListener(emitter))
        // Preparation is asynchronous. The result arrives through one of the two listeners.
        player.prepareAsync()
    }

    class ErrorListener(val emitter: CompletableEmitter) :
        MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            // tryOnError drops the error quietly when the emitter is already disposed or finished.
            emitter.tryOnError(
                NotificationSoundException(
                    "Preparing notification sound failed with error code $what:$extra",
                    null
                )
            )
            // The failed player is released. Returning true marks the error as handled, so
            // MediaPlayer does not also call a completion listener.
            mp?.release()
            return true
        }
    }
}
