package ir.dorravo.notification.storage

import android.content.SharedPreferences

/**
 * Settings that the server can change by an update-config message, kept as strings in
 * [preferences]. A read of a key that is absent, or whose value doesn't parse, gives the default.
 */
class NotificationConfig(
    private val preferences: SharedPreferences,
    private val moshi: MoshiWrapper
) {
    fun getInteger(key: String, default: Int): Int = preferences.getString(key, null)?.toIntOrNull() ?: default

    fun getNumber(key: String, default: Long): Long = preferences.getString(key, null)?.toLongOrNull() ?: default

    fun updateConfig(values: Map<String, String>) {
        preferences.edit().apply { values.forEach { (key, value) -> putString(key, value) } }.apply()
    }

    fun removeConfig(keys: Collection<String>) {
        preferences.edit().apply { keys.forEach { remove(it) } }.apply()
    }
}
