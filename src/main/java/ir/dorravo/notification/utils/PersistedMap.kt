package ir.dorravo.notification.utils

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.dorravo.notification.storage.MoshiWrapper

/**
 * A map of String keys that writes itself, as one JSON object, to [preferences] under [name] on
 * every change, and reads what is stored there when first used.
 */
class PersistedMap<T>(
    private val preferences: SharedPreferences,
    private val name: String,
    private val moshi: MoshiWrapper,
    private val valueType: Class<T>,
    private val map: MutableMap<String, T> = linkedMapOf()
) : MutableMap<String, T> by map {
    init {
        preferences.getString(name, null)?.let { adapter().fromJson(it)?.let(map::putAll) }
    }

    private fun adapter(): JsonAdapter<Map<String, T>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, valueType))

    private fun save() {
        preferences.edit().putString(name, adapter().toJson(map)).apply()
    }

    override fun put(key: String, value: T): T? = map.put(key, value).also { save() }

    override fun putAll(from: Map<out String, T>) {
        map.putAll(from)
        save()
    }

    override fun remove(key: String): T? = map.remove(key).also { save() }

    override fun clear() {
        map.clear()
        save()
    }
}
