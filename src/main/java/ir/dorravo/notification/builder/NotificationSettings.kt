package ir.dorravo.notification.builder

import android.content.Context
import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.utils.Storage
import javax.inject.Inject

/**
 * The host app's choices for notifications: whether they are shown and whether their custom
 * sounds play (both kept across restarts, both on by default), and the listener that hears of
 * them.
 */
class NotificationSettings @Inject constructor(
    val context: Context,
    storage: Storage
) {
    private val settings = storage.createStoredMap("notification_settings", Boolean::class.javaObjectType)

    var notificationsEnabled: Boolean
        get() = settings[KEY_ENABLED] ?: true
        set(value) {
            settings[KEY_ENABLED] = value
        }

    var notificationListener: MetrixNotificationListener? = null

    fun isCustomSoundEnabled(): Boolean = settings[KEY_CUSTOM_SOUND] ?: true

    fun setCustomSoundEnabled(enabled: Boolean) {
        settings[KEY_CUSTOM_SOUND] = enabled
    }

    /**
     * A notification's own sound may play.
     */
    val isSoundAllowed: Boolean
        get() = isCustomSoundEnabled()

    companion object {
        private const val KEY_ENABLED = "enabled"
        private const val KEY_CUSTOM_SOUND = "custom_sound"
    }
}
