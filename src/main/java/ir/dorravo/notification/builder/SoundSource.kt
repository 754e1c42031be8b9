/*
 * Pairs the URL that SoundPreparer passes to MediaPlayer.setDataSource with a maxSoundDuration
 * Time.
 */
package ir.dorravo.notification.builder

import ir.dorravo.notification.utils.Time

class SoundSource(
    val url: String,
    val maxSoundDuration: Time
)
