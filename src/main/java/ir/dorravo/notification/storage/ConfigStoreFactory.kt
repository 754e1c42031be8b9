/*
 * Builds a new NotificationConfig on each get() from the private "notification_config_store"
 * SharedPreferences file and the injected MoshiWrapper, both fetched from their providers at call
 * time.
 */
package ir.dorravo.notification.storage

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Dagger factory providing the notification config store.
 */
class ConfigStoreFactory(
    private val contextProvider: Provider<Context>,
    private val moshiProvider: Provider<MoshiWrapper>
) : Factory<NotificationConfig> {

    override fun get(): NotificationConfig {
        val context = contextProvider.get()
        val moshi = moshiProvider.get()

        val sp = context.getSharedPreferences("notification_config_store", Context.MODE_PRIVATE)
        return NotificationConfig(sp, moshi)
    }
}
