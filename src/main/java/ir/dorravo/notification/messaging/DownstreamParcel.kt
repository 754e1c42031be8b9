package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.RawDownstreamMessage

/**
 * What one downstream delivery carries: its id and the messages in it, each with its type
 * number and its still unparsed content.
 */
@JsonClass(generateAdapter = true)
class DownstreamParcel(
    val parcelId: String,
    val messages: List<RawDownstreamMessage>
)
