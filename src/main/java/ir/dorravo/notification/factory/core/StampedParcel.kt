/*
 * Wraps an existing parcel, keeping its id and messages, and adds extra key-value fields.
 * writeJson first writes the parcel's own JSON and then appends each stamp entry as a name
 * followed by its value.
 */
package ir.dorravo.notification.factory.core

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.messaging.UpstreamParcel

class StampedParcel(
    parcel: UpstreamParcel,
    val stamp: Map<String, Any>
) : UpstreamParcel(parcel.parcelId, parcel.messages) {
    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        super.writeJson(moshi, writer)
        for ((k, v) in stamp) {
            writer.name(k)
            // Each value is written according to its runtime type, and only String, Int, Boolean,
            // Long and Double have a branch here.
            when (v) {
                is String -> writer.value(v)
                is Int -> writer.value(v)
                is Boolean -> writer.value(v)
                is Long -> writer.value(v)
                is Double -> writer.value(v)
            }
        }
    }
}
