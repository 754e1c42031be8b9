package ir.dorravo.notification.factory.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.messaging.UpstreamMessage

/**
 * An upstream message of type [messageType] whose content is written by the adapter that
 * [adapterProvider] builds for it.
 */
abstract class BaseMessage<T>(
    messageType: Int,
    private val adapterProvider: (Moshi) -> JsonAdapter<T>
) : UpstreamMessage(messageType) {
    @Suppress("UNCHECKED_CAST")
    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        adapterProvider(moshi).toJson(writer, this as T)
    }
}
