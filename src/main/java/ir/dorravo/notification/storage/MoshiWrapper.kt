/*
 * Holds a replaceable Moshi instance preloaded with number, time and date adapters, and hands out
 * JSON adapters from whichever instance is current.
 */
package ir.dorravo.notification.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.internal.DateAdapter
import ir.dorravo.notification.internal.NumberAdapterFactory
import ir.dorravo.notification.utils.TimeAdapterFactory
import java.lang.reflect.Type

class MoshiWrapper(var moshi: Moshi = Moshi.Builder()
    .add(NumberAdapterFactory())
    .add(TimeAdapterFactory)
    .add(DateAdapter())
    .build()
) {
    /**
     * Rebuilds from the current instance, so earlier adapters stay registered; adapters obtained
     * before this call still come from the old instance.
     */
    fun configure(enhancer: (Moshi.Builder) -> Unit) {
        val builder = moshi.newBuilder()
        enhancer.invoke(builder)
        moshi = builder.build()
    }

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)
    fun <T> adapter(type: Type): JsonAdapter<T> = moshi.adapter(type)
}
