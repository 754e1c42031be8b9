/*
 * Converts a TagSubscriptionMessage to and from JSON through Moshi, using a map delegate for
 * added_tags, a list delegate for removed_tags and a Time delegate for time. fromJson collects
 * whichever keys are present and fills in the rest from a default-constructed message, so an empty
 * object is valid input; toJson always writes all three keys.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import ir.dorravo.notification.utils.Time

class TagSubscriptionMessageJsonAdapter(moshi: Moshi) : JsonAdapter<TagSubscriptionMessage>() {
    /**
     * Positions here are the branch numbers in fromJson: added_tags is 0, removed_tags is 1 and
     * time is 2.
     */
    private val options = JsonReader.Options.of("added_tags", "removed_tags", "time")
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "addedTags")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "removedTags")
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): TagSubscriptionMessage? {
        var addedTags: Map<String, String>? = null
        var removedTags: List<String>? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present must not be null: {"added_tags": null} throws here, even
                // though leaving the key out is allowed.
                0 -> addedTags = mapOfStringStringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'addedTags' was null at ${reader.path}")
                1 -> removedTags = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'removedTags' was null at ${reader.path}")
                2 -> time = timeAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A default message supplies the fallbacks, so neither collection ends up null. For
        // {"removed_tags":["a"]} the result has an empty addedTags map and removedTags ["a"].
        val defaultMessage = TagSubscriptionMessage()
        return defaultMessage.copy(addedTags = addedTags ?: defaultMessage.addedTags, removedTags = removedTags
                ?: defaultMessage.removedTags).apply {
            // time is set after the copy and only when the key was present; otherwise the copy
            // keeps its own time.
            this.time = time ?: this.time
        }
    }

    override fun toJson(writer: JsonWriter, value: TagSubscriptionMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Empty collections are still written, as {} and [], so the output always carries every
        // key.
        writer.beginObject()
        writer.name("added_tags")
        mapOfStringStringAdapter.toJson(writer, value.addedTags)
        writer.name("removed_tags")
        listOfStringAdapter.toJson(writer, value.removedTags)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TagSubscriptionMessage)"
    }
}
