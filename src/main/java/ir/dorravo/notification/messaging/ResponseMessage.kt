/*
 * Models a response carrying a status and an error text. Status stores an integer wire code, and
 * its Adapter converts between that code and the enum. Factory hands AdapterProvider a message
 * type and a lambda that builds ResponseMessageJsonAdapter from a Moshi instance.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import ir.dorravo.notification.factory.core.AdapterProvider

@JsonClass(generateAdapter = true)
open class ResponseMessage(
    @Json(name = "status")
    val status: Status,
    @Json(name = "error")
    val error: String,
) {
    enum class Status(private val value: Int) {
        SUCCESS(0),
        FAIL(1),
        NONE(-1);

        class Adapter {
            @FromJson
            fun fromJson(value: Int): Status {
                // Any code without a matching entry, such as 7, maps to NONE instead of failing
                // the parse.
                return values().firstOrNull { it.value == value } ?: NONE
            }

            @ToJson
            fun toJson(responseStatus: Status): Int {
                return responseStatus.value
            }
        }
    }

    class Factory(
        messageType: Int
    ) : AdapterProvider<ResponseMessage>(messageType, { ResponseMessageJsonAdapter(it) })
}
