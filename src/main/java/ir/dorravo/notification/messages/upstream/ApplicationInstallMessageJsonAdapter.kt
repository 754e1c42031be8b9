/*
 * Converts an ApplicationInstallMessage to and from JSON. It reads the keys in one pass and then
 * builds the message from what it saw. The two required keys, orig_msg_id and status, throw when
 * null or missing. The six optional keys each record whether they appeared, so an explicit null
 * overrides the constructor default while an absent key keeps it. "time" is assigned on the built
 * object. The four timestamps share one Seconds-qualified adapter, while "time" uses an
 * unqualified one. toJson writes all nine keys in the order of options.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.messages.common.ApplicationDetail
import ir.dorravo.notification.utils.Seconds
import ir.dorravo.notification.utils.Time

class ApplicationInstallMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationInstallMessage>() {
    /**
     * "time" at index 8 is not a constructor parameter. It is read separately and assigned after
     * construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id",
        "status",
        "prev_version",
        "app_info",
        "pub_time",
        "click_time",
        "dl_time",
        "install_check_time",
        "time")

    /**
     * Serves orig_msg_id alone; fromJson throws when its value is null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "originalMessageId")

    /**
     * Reads status as the enum using whatever adapter the given Moshi supplies; a JSON null for it
     * throws in fromJson.
     */
    private val installStatusAdapter: JsonAdapter<ApplicationInstallMessage.InstallStatus> =
        moshi.adapter(ApplicationInstallMessage.InstallStatus::class.java, emptySet(), "status")

    /**
     * Used only for prev_version. A JSON null comes back as null and is kept, because
     * previousVersionSet is raised along with it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "previousVersion")

    /**
     * app_info is parsed by the adapter the given Moshi has for ApplicationDetail and may be null.
     */
    private val nullableApplicationDetailAdapter: JsonAdapter<ApplicationDetail?> =
        moshi.adapter(ApplicationDetail::class.java, emptySet(), "appInfo")

    /**
     * The qualifier is looked up by this field's name through reflection. Renaming the property
     * without updating the string drops the Seconds handling.
     */
    @field:Seconds
    private val nullableTimeAtSecondsAdapter: JsonAdapter<Time?> = moshi.adapter(
        Time::class.java,
        Types.getFieldJsonQualifierAnnotations(ApplicationInstallMessageJsonAdapter::class.java,
            "nullableTimeAtSecondsAdapter"),
        "publishedAt"
    )

    /**
     * Has no qualifier and is non-null. "time" is therefore read in a different form from the four
     * Seconds timestamps, and a JSON null for it fails.
     */
    private val timeAdapter: JsonAdapter<Time> =
        moshi.adapter(Time::class.java, emptySet(), "time")

    /**
     * Example: for an object with orig_msg_id, a valid status and "pub_time": null, publishedAt
     * ends null even if the class declares a default for it. clickedAt, downloadedAt and
     * installCheckedAt are absent, so they take their defaults.
     */
    override fun fromJson(reader: JsonReader): ApplicationInstallMessage {
        var originalMessageId: String? = null
        var status: ApplicationInstallMessage.InstallStatus? = null
        // The *Set flags tell an explicit null from an absent key; an absent key takes the
        // default.
        var previousVersion: String? = null
        var previousVersionSet = false
        var appInfo: ApplicationDetail? = null
        var appInfoSet = false
        var publishedAt: Time? = null
        var publishedAtSet = false
        var clickedAt: Time? = null
        var clickedAtSet = false
        var downloadedAt: Time? = null
        var downloadedAtSet = false
        var installCheckedAt: Time? = null
        var installCheckedAtSet = false
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of options. A repeated key overwrites the earlier
            // value and sets its flag again.
            when (reader.selectName(options)) {
                0 -> {
                    originalMessageId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                }
                1 -> {
                    status = installStatusAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                }
                2 -> {
                    previousVersion = nullableStringAdapter.fromJson(reader)
                    // The flag is raised even when the value read was null, which is what lets an
                    // explicit null take precedence over the default.
                    previousVersionSet = true
                }
                3 -> {
                    appInfo = nullableApplicationDetailAdapter.fromJson(reader)
                    appInfoSet = true
                }
                4 -> {
                    publishedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    publishedAtSet = true
                }
                5 -> {
                    clickedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    clickedAtSet = true
                }
                6 -> {
                    downloadedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    downloadedAtSet = true
                }
                7 -> {
                    installCheckedAt = nullableTimeAtSecondsAdapter.fromJson(reader)
                    installCheckedAtSet = true
                }
                8 -> {
                    // When present, time must not be null. When absent, it stays null here and is
                    // resolved after construction.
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
        // Checked only after the whole object is read, because orig_msg_id and status may appear
        // anywhere among the keys.
        if (originalMessageId == null) {
            throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}")
        }
        if (status == null) {
            throw JsonDataException("Required property 'status' missing at ${reader.path}")
        }
        // Built just to read the default values of optional parameters, which keeps them in one
        // place, the class declaration.
        val defaultInstance = ApplicationInstallMessage(
            originalMessageId = originalMessageId,
            status = status,
        )
        val result = ApplicationInstallMessage(
            originalMessageId = originalMessageId,
            status = status,
            previousVersion = if (previousVersionSet) previousVersion else defaultInstance.previousVersion,
            appInfo = if (appInfoSet) appInfo else defaultInstance.appInfo,
            publishedAt = if (publishedAtSet) publishedAt else defaultInstance.publishedAt,
            clickedAt = if (clickedAtSet) clickedAt else defaultInstance.clickedAt,
            downloadedAt = if (downloadedAtSet) downloadedAt else defaultInstance.downloadedAt,
            installCheckedAt = if (installCheckedAtSet) installCheckedAt else defaultInstance.installCheckedAt,
        )
        // When "time" was absent, the value the new instance already holds is kept.
        result.time = time ?: result.time
        return result
    }

    /**
     * Writes every key, nullable ones included, so whether a null value appears depends on the
     * writer's serializeNulls setting. The names match options, so the output reads back through
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ApplicationInstallMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name("status")
        installStatusAdapter.toJson(writer, value.status)
        writer.name("prev_version")
        nullableStringAdapter.toJson(writer, value.previousVersion)
        writer.name("app_info")
        nullableApplicationDetailAdapter.toJson(writer, value.appInfo)
        writer.name("pub_time")
        // The four timestamps are written with the Seconds-qualified adapter that reads them,
        // which keeps their unit the same in both directions.
        nullableTimeAtSecondsAdapter.toJson(writer, value.publishedAt)
        writer.name("click_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.clickedAt)
        writer.name("dl_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.downloadedAt)
        writer.name("install_check_time")
        nullableTimeAtSecondsAdapter.toJson(writer, value.installCheckedAt)
        writer.name("time")
        // Written with the unqualified adapter, matching how fromJson reads "time".
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationInstallMessage)"
}
