/*
 * Converts ApplicationDownloadMessage to and from JSON, mapping its constructor properties to
 * snake_case keys plus a "time" key. That key feeds the message's time property, which is assigned
 * after construction rather than passed to the constructor. fromJson reads each key into a local
 * and requires "orig_msg_id". For the optional fields it tracks whether the key appeared, so an
 * explicit null is kept while an absent key takes the constructor default. The three timestamp
 * keys share one adapter chosen by the @Seconds qualifier, while "time" uses an unqualified Time
 * adapter. toJson writes every key, nulls included.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.utils.Seconds
import ir.dorravo.notification.utils.Time

class ApplicationDownloadMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationDownloadMessage>() {
    /**
     * Index order is what selectName returns and what the when branches in fromJson match: 0 for
     * orig_msg_id through 5 for time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id",
        "package_name",
        "pub_time",
        "click_time",
        "dl_time",
        "time")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "originalMessageId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "packageName")

    @field:Seconds
    private val nullableTimeAtSecondsAdapter: JsonAdapter<Time?> = moshi.adapter(
        Time::class.java,
        Types.getFieldJsonQualifierAnnotations(ApplicationDownloadMessageJsonAdapter::class.java,
            "nullableTimeAtSecondsAdapter"),
        "publishedAt"
    )

    /**
     * Has no qualifier, so "time" is read and written by a different Time adapter than the three
     * timestamps.
     */
    private val timeAdapter: JsonAdapter<Time> =
        moshi.adapter(Time::class.java, emptySet(), "time")

    override fun fromJson(reader: JsonReader): ApplicationDownloadMessage {
        var originalMessageId: String? = null
        var packageName: String? = null
        // Each Set flag records that the key was present even when its value was null, which a
        // null check alone could not tell apart from absence.
        var packageNameSet = false
        var publishedAt: Time? = null
        var publishedAtSet = false
        var clickedAt: Time? = null
        var clickedAtSet = false
        var downloadedAt: Time? = null
        var downloadedAtSet = false
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    originalMessageId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                }
                1 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    packageNameSet = true
                }
                2 -> {
                    publishedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    publishedAtSet = true
                }
                3 -> {
                    clickedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    clickedAtSet = true
                }
                4 -> {
                    downloadedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    downloadedAtSet = true
                }
                5 -> {
                    time = timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (originalMessageId == null) {
            throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}")
        }
        // Built only to read the constructor defaults for the optional properties;
        // originalMessageId must be passed because it has no default.
        val defaultInstance = ApplicationDownloadMessage(
            originalMessageId = originalMessageId,
        )
        val result = ApplicationDownloadMessage(
            originalMessageId = originalMessageId,
            packageName = if (packageNameSet) packageName else defaultInstance.packageName,
            publishedAt = if (publishedAtSet) publishedAt else defaultInstance.publishedAt,
            clickedAt = if (clickedAtSet) clickedAt else defaultInstance.clickedAt,
            downloadedAt = if (downloadedAtSet) downloadedAt else defaultInstance.downloadedAt,
        )
        // Keeps whatever time the constructor produced when the JSON had no "time" key; a present
        // "time" overrides it.
        result.time = time ?: result.time
        return result
    }

    override fun toJson(writer: JsonWriter, value: ApplicationDownloadMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name("package_name")
        nullableStringAdapter.toJson(writer, value.packageName)
        writer.name("pub_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.publishedAt)
        writer.name("click_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.clickedAt)
        writer.name("dl_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.downloadedAt)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ApplicationDownloadMessage")
        append(')')
    }
}
