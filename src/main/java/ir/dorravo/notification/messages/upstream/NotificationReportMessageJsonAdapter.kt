/*
 * Converts NotificationReportMessage to and from a JSON object with Moshi. The constructor
 * resolves one delegate adapter per field type up front. fromJson reads keys in any order against
 * a fixed option table and checks the three required fields once the object is closed. It then
 * builds the message and copies any parsed time onto it. toJson writes all seven keys in a fixed
 * order, including time, which comes from the base class rather than the constructor.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.builder.BuildStep
import ir.dorravo.notification.builder.ErrorStatsKey
import ir.dorravo.notification.utils.Time

public class NotificationReportMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationReportMessage>() {
  /**
   * Indices 0 to 6 of this table are the numbers selectName returns in fromJson, so adding or
   * reordering a name means updating the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id", "status",
      "build_errs", "validation_errs", "skipped", "publish_id", "time")

  /**
   * Shared by both string fields, orig_msg_id and publish_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "originalMessageId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  private val nullableMapOfBuildStepIntAdapter: JsonAdapter<Map<BuildStep, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, BuildStep::class.java,
      Int::class.javaObjectType), emptySet(), "exceptions")

  private val nullableMapOfErrorStatsKeyIntAdapter: JsonAdapter<Map<ErrorStatsKey, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, ErrorStatsKey::class.java,
      Int::class.javaObjectType), emptySet(), "validationErrors")

  private val nullableListOfBuildStepAdapter: JsonAdapter<List<BuildStep>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BuildStep::class.java),
      emptySet(), "skippedSteps")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
      "time")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("NotificationReportMessage").append(')')
  }

  /**
   * A repeated key overwrites the earlier value. Example:
   * {"orig_msg_id":"a","status":1,"publish_id":"p"} gives a message whose three optional
   * collections are null and whose time is left as the base class set it.
   */
  override fun fromJson(reader: JsonReader): NotificationReportMessage {
    var originalMessageId: String? = null
    var status: Int? = null
    var exceptions: Map<BuildStep, Int>? = null
    var exceptionsSet = false
    var validationErrors: Map<ErrorStatsKey, Int>? = null
    var validationErrorsSet = false
    var skippedSteps: List<BuildStep>? = null
    var skippedStepsSet = false
    var publishId: String? = null
    var time: Time? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails at once, while a missing key is caught only
        // after endObject.
        0 -> originalMessageId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
        1 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")

        // The *Set flag tells an explicit JSON null apart from an absent key. Both leave the field
        // null, but only an absent key falls back to the default below.
        2 -> {
            exceptions = nullableMapOfBuildStepIntAdapter.fromJson(reader)
            exceptionsSet = true
        }
        3 -> {
            validationErrors = nullableMapOfErrorStatsKeyIntAdapter.fromJson(reader)
            validationErrorsSet = true
        }
        4 -> {
            skippedSteps = nullableListOfBuildStepAdapter.fromJson(reader)
            skippedStepsSet = true
        }
        5 -> publishId = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'publishId' was null at ${reader.path}")

        // The time key is optional, but if it is present it must not be null.
        6 -> time = timeAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after the whole object is consumed, so the reported path is that of the
    // object, not of a single field.
    if (originalMessageId == null) {
      throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}")
    }
    if (status == null) {
      throw JsonDataException("Required property 'status' missing at ${reader.path}")
    }
    if (publishId == null) {
      throw JsonDataException("Required property 'publishId' missing at ${reader.path}")
    }
    // All three optional fields are null here, so an absent key and an explicit null both end up
    // as null in the result.
    val defaultInstance = NotificationReportMessage(
        originalMessageId = originalMessageId,
        status = status,
        exceptions = null,
        validationErrors = null,
        skippedSteps = null,
        publishId = publishId
    )
    return NotificationReportMessage(
        originalMessageId = originalMessageId,
        status = status,
        exceptions = if (exceptionsSet) exceptions else defaultInstance.exceptions,
        validationErrors = if (validationErrorsSet) validationErrors else
            defaultInstance.validationErrors,
        skippedSteps = if (skippedStepsSet) skippedSteps else defaultInstance.skippedSteps,
        publishId = publishId
    ).apply {
        // time is not a constructor parameter, so it is assigned after construction. Without a
        // time key, the instance keeps the value the base class gave it.
        this.time = time ?: this.time
    }
  }

  /**
   * Every one of the seven keys is written each time, in the same order as the option table. The
   * nullable collections go to their adapters even when they are null.
   */
  override fun toJson(writer: JsonWriter, value: NotificationReportMessage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orig_msg_id")
    stringAdapter.toJson(writer, value.originalMessageId)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("build_errs")
    nullableMapOfBuildStepIntAdapter.toJson(writer, value.exceptions)
    writer.name("validation_errs")
    nullableMapOfErrorStatsKeyIntAdapter.toJson(writer, value.validationErrors)
    writer.name("skipped")
    nullableListOfBuildStepAdapter.toJson(writer, value.skippedSteps)
    writer.name("publish_id")
    stringAdapter.toJson(writer, value.publishId)
    writer.name("time")
    // Reading value.time ties the output to the same base-class field that fromJson fills.
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }
}
