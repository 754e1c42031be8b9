/*
 * Converts a RegistrationMessage to and from a JSON object with short snake_case keys through
 * Moshi. The constructor resolves one delegate adapter per value type from the given Moshi
 * instance, and fromJson and toJson reuse those delegates for every field of that type. fromJson
 * reads keys in any order into local nullable variables and builds the message only after the
 * object is closed, so a missing required field is found only once the whole object has been read.
 * toJson writes all sixteen keys in a fixed order, using the same names fromJson accepts.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import ir.dorravo.notification.utils.Time

/**
 * Generated with Moshi Json adapter annotation processor.
 */
class RegistrationMessageJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationMessage>() {
    /**
     * Key names in the order selectName reports them: the index returned for a key is its position
     * here, and each branch number in fromJson depends on that position, so inserting or
     * reordering a name shifts every later branch. For example "av_code" is at index 6 and is
     * stored in appVersionCode.
     */
    private val options = JsonReader.Options.of(
            "device_id",
            "brand",
            "model",
            "os_version",
            "token",
            "app_version",
            "av_code",
            "pushe_version",
            "pv_code",
            "cause",
            "app_sign",
            "src",
            "fit",
            "lut",
            "fresh_install",
            "time")
    /**
     * One String delegate serves the nine plain-text fields in both directions, resolved once here
     * rather than on every call.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceId")
    /**
     * Used only for av_code; the Int delegate below is used only for pv_code.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "appVersionCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "versionCode")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(),
            "appSignature")
    /**
     * javaObjectType gives the boxed Long, so this delegate may yield null; fit and lut go through
     * it, and a JSON null just leaves the field null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "firstInstallTime")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isFreshInstall")
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): RegistrationMessage? {
        var deviceId: String? = null
        var deviceBrand: String? = null
        var deviceModel: String? = null
        var osVersion: String? = null
        var fcmToken: String? = null
        var appVersion: String? = null
        var appVersionCode: Long? = null
        var pusheVersion: String? = null
        var pusheVersionCode: Int? = null
        var registerCause: String? = null
        var appSignatures: List<String>? = null
        var installer: String? = null
        var firstInstallTime: Long? = null
        var lastUpdateTime: Long? = null
        var freshInstall: Boolean? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, because each branch simply
            // reassigns its local. An explicit JSON null for a required key fails here at once,
            // while an absent key is caught only after the loop.
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'deviceId' was null at ${reader.path}")
                1 -> deviceBrand = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'deviceBrand' was null at ${reader.path}")
                2 -> deviceModel = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'deviceModel' was null at ${reader.path}")
                3 -> osVersion = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'osVersion' was null at ${reader.path}")
                4 -> fcmToken = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'fcmToken' was null at ${reader.path}")
                5 -> appVersion = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'appVersion' was null at ${reader.path}")
                6 -> appVersionCode = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'appVersionCode' was null at ${reader.path}")
                7 -> pusheVersion = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'version' was null at ${reader.path}")
                8 -> pusheVersionCode = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'versionCode' was null at ${reader.path}")
                9 -> registerCause = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'registerCause' was null at ${reader.path}")
                10 -> appSignatures = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'appSignature' was null at ${reader.path}")
                11 -> installer = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'installer' was null at ${reader.path}")
                // fit, lut and fresh_install are optional: a null value or a missing key both
                // leave the local null, and that null goes unchanged to the constructor.
                12 -> firstInstallTime = nullableLongAdapter.fromJson(reader)
                13 -> lastUpdateTime = nullableLongAdapter.fromJson(reader)
                14 -> freshInstall = nullableBooleanAdapter.fromJson(reader)
                15 -> time = timeAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value in the stream and throw the
                    // next hasNext/selectName pair out of step, so the value is skipped as well;
                    // unrecognised keys are therefore tolerated rather than rejected.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the message is built, so the reader is positioned
        // past this object for whatever is parsed next.
        reader.endObject()
        // Required locals are checked in constructor argument order, so an object lacking both
        // "token" and "src" reports fcmToken first. The keys pushe_version and pv_code feed the
        // parameters version and versionCode, and those parameter names are the ones used in the
        // missing-property errors.
        return RegistrationMessage(deviceId = deviceId ?: throw JsonDataException(
                        "Required property 'deviceId' missing at ${reader.path}"),
                deviceBrand = deviceBrand ?: throw JsonDataException(
                        "Required property 'deviceBrand' missing at ${reader.path}"),
                deviceModel = deviceModel ?: throw JsonDataException(
                        "Required property 'deviceModel' missing at ${reader.path}"),
                osVersion = osVersion ?: throw JsonDataException(
                        "Required property 'osVersion' missing at ${reader.path}"),
                fcmToken = fcmToken ?: throw JsonDataException(
                        "Required property 'fcmToken' missing at ${reader.path}"),
                appVersion = appVersion ?: throw JsonDataException(
                        "Required property 'appVersion' missing at ${reader.path}"),
                appVersionCode = appVersionCode ?: throw JsonDataException(
                        "Required property 'appVersionCode' missing at ${reader.path}"),
                version = pusheVersion ?: throw JsonDataException(
                        "Required property 'version' missing at ${reader.path}"),
                versionCode = pusheVersionCode ?: throw JsonDataException(
                        "Required property 'versionCode' missing at ${reader.path}"),
                registerCause = registerCause ?: throw JsonDataException(
                        "Required property 'registerCause' missing at ${reader.path}"),
                appSignature = appSignatures ?: throw JsonDataException(
                        "Required property 'appSignature' missing at ${reader.path}"),
                installer = installer ?: throw JsonDataException(
                        "Required property 'installer' missing at ${reader.path}"),
                firstInstallTime = firstInstallTime,
                lastUpdateTime = lastUpdateTime,
                isFreshInstall = freshInstall).apply {
            // time is not a constructor parameter, so it is set afterwards; when the JSON had no
            // "time" key, the message keeps the value it was constructed with instead of being
            // given null.
            this.time = time ?: this.time
        }
    }

    override fun toJson(writer: JsonWriter, value: RegistrationMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call in a fixed order. The three nullable fields are passed
        // to their delegates even when null, and the writer's own null handling decides how those
        // nulls appear.
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("brand")
        stringAdapter.toJson(writer, value.deviceBrand)
        writer.name("model")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("token")
        stringAdapter.toJson(writer, value.fcmToken)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.name("av_code")
        longAdapter.toJson(writer, value.appVersionCode)
        writer.name("pushe_version")
        stringAdapter.toJson(writer, value.version)
        writer.name("pv_code")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("cause")
        stringAdapter.toJson(writer, value.registerCause)
        writer.name("app_sign")
        listOfStringAdapter.toJson(writer, value.appSignature)
        writer.name("src")
        stringAdapter.toJson(writer, value.installer)
        writer.name("fit")
        nullableLongAdapter.toJson(writer, value.firstInstallTime)
        writer.name("lut")
        nullableLongAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("fresh_install")
        nullableBooleanAdapter.toJson(writer, value.isFreshInstall)
        writer.name("time")
        // time is written from whatever value the message holds, whether it came from JSON or from
        // construction.
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    /**
     * Fixed label that names the target type when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(RegistrationMessage)"
    }
}
