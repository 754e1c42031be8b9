package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.dorravo.notification.factory.core.BaseMessage

/**
 * Message carrying the added and removed tags.
 */
@JsonClass(generateAdapter = true)
data class TagSubscriptionMessage(
        @Json(name = "added_tags") val addedTags: Map<String, String> = emptyMap(),
        @Json(name = "removed_tags") val removedTags: List<String> = emptyList()
) : BaseMessage<TagSubscriptionMessage>(
        64,
        { TagSubscriptionMessageJsonAdapter(it) }
)
