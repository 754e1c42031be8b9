package ir.dorravo.notification.utils

import android.content.Context
import ir.dorravo.notification.storage.MoshiWrapper
import javax.inject.Inject

/**
 * Keeps the SDK's data that outlives the process in the private preferences file
 * `notification_store`, each collection as JSON under its own name.
 */
class Storage @Inject constructor(
    private val moshi: MoshiWrapper,
    context: Context
) {
    private val preferences = context.getSharedPreferences("notification_store", Context.MODE_PRIVATE)

    /**
     * A map kept under [name] with values of [valueType]; it holds what was stored under that
     * name before, and keeps each change.
     */
    fun <T> createStoredMap(name: String, valueType: Class<T>): PersistedMap<T> =
        PersistedMap(preferences, name, moshi, valueType)

    /**
     * A list kept under [name] with items of [valueType], like [createStoredMap].
     */
    fun <T> createStoredList(name: String, valueType: Class<T>): PersistedList<T> =
        PersistedList(preferences, name, moshi, valueType)
}
