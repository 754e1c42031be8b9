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
   * The index of each name here is the branch number in fromJson's when, so reordering or
   * inserting names must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id", "status",
      "build_errs", "validation_errs", "skipped", "publish_id", "time")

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
   * Keys may arrive in any order. Unknown keys are skipped, and required ones are checked only
   * after the whole object has been read.
   */
  override fun fromJson(reader: JsonReader): NotificationReportMessage {
    var orig_msg_id: String? = null
    var status: Int? = null
    var build_errs: Map<BuildStep, Int>? = null
    var build_errs_set = false
    var validation_errs: Map<ErrorStatsKey, Int>? = null
    var validation_errs_set = false
    var skipped: List<BuildStep>? = null
    var skipped_set = false
    var publish_id: String? = null
    var time: Time? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orig_msg_id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
        1 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")

        // The _set flag tells an explicit JSON null apart from an absent key. Both leave the field
        // null, but only an absent key falls back to the default below.
        2 -> {
            build_errs = nullableMapOfBuildStepIntAdapter.fromJson(reader)
            build_errs_set = true
        }
        3 -> {
            validation_errs = nullableMapOfErrorStatsKeyIntAdapter.fromJson(reader)
            validation_errs_set = true
        }
        4 -> {
            skipped = nullableListOfBuildStepAdapter.fromJson(reader)
            skipped_set = true
        }
        5 -> publish_id = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'publishId' was null at ${reader.path}")

        // time is not a constructor parameter, so it is held here and assigned after construction.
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
    // Missing required keys fail here rather than in the loop, since absence is only known once
    // the object ends.
    if (orig_msg_id == null) {
      throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}")
    }
    if (status == null) {
      throw JsonDataException("Required property 'status' missing at ${reader.path}")
    }
    if (publish_id == null) {
      throw JsonDataException("Required property 'publishId' missing at ${reader.path}")
    }
    // This is built with the optional fields left null and supplies the values used for keys
    // absent from the JSON.
    val defaultInstance = NotificationReportMessage(
        originalMessageId = orig_msg_id,
        status = status,
        exceptions = null,
        validationErrors = null,
        skippedSteps = null,
        publishId = publish_id
    )
    return NotificationReportMessage(
        originalMessageId = orig_msg_id,
        status = status,
        exceptions = if (build_errs_set) build_errs else defaultInstance.exceptions,
        validationErrors = if (validation_errs_set) validation_errs else
            defaultInstance.validationErrors,
        skippedSteps = if (skipped_set) skipped else defaultInstance.skippedSteps,
        publishId = publish_id
    ).apply {
        // With no time key, the time set when the message was constructed is kept.
        this.time = time ?: this.time
    }
  }

  /**
   * Null is rejected, so callers writing an optional message must wrap this adapter with
   * nullSafe().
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
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }
}
