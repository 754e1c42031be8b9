package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.dorravo.notification.factory.core.BaseMessage

/**
 * Message carrying the status of a topic.
 */
@JsonClass(generateAdapter = true)
data class TopicStatusMessage(
        @Json(name = "topic") val topic: String,
        @Json(name = "status") val status: Int) : BaseMessage<TopicStatusMessage>(
        12,
        { TopicStatusMessageJsonAdapter(it) })
