package ir.dorravo.notification.factory.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Names a downstream message type: its type number, and how to build the adapter that reads a
 * message of that type.
 */
open class AdapterProvider<T>(
    val messageType: Int,
    val adapterProvider: (Moshi) -> JsonAdapter<T>
)
