package ir.dorravo.notification.utils

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.dorravo.notification.storage.MoshiWrapper

/**
 * A list that writes itself, as one JSON array, to [preferences] under [name] on every change,
 * and holds what is stored there when created.
 */
class PersistedList<T>(
    private val preferences: SharedPreferences,
    private val name: String,
    private val moshi: MoshiWrapper,
    private val valueType: Class<T>,
    private val list: MutableList<T> = mutableListOf()
) : MutableList<T> by list {
    init {
        preferences.getString(name, null)?.let { adapter().fromJson(it)?.let(list::addAll) }
    }

    private fun adapter(): JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, valueType))

    private fun save() {
        preferences.edit().putString(name, adapter().toJson(list)).apply()
    }

    override fun add(element: T): Boolean = list.add(element).also { save() }

    override fun addAll(elements: Collection<T>): Boolean = list.addAll(elements).also { save() }

    override fun remove(element: T): Boolean = list.remove(element).also { save() }

    override fun removeAll(elements: Collection<T>): Boolean = list.removeAll(elements).also { save() }

    override fun clear() {
        list.clear()
        save()
    }
}
