/*
 * Converts ApplicationDetail to and from a JSON object by hand. Reading matches each key against a
 * fixed options list, decodes its value with one of four shared adapters, and builds the result
 * from the decoded values or the class defaults. Writing emits every key in a fixed order through
 * the same adapters.
 */
package ir.dorravo.notification.messages.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApplicationDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationDetail>() {

    /**
     * Positions in this list are the indices selectName returns, so the when branches below depend
     * on this order; for example app_name is index 5 and lands in appName.
     */
    private val options = JsonReader.Options.of("package_name", "app_version", "src", "fit", "lut", "app_name", "sign", "hidden_app")
    private val stringNullAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "packageName")

    /**
     * Uses the boxed Long class so the adapter accepts JSON null for fit and lut.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "installationTime")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sign")

    /**
     * Boxed Boolean for the same reason as the Long adapter: hidden_app may be JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHidden")

    /**
     * A missing key and an explicit JSON null both end up null, because every ApplicationDetail
     * default is null. The *Set flags only matter if a default changes.
     */
    override fun fromJson(reader: JsonReader): ApplicationDetail {
        // Locals hold decoded values; a key that repeats overwrites the earlier value, so the last
        // occurrence wins.
        var packageName: String? = null
        var appVersion: String? = null
        var installer: String? = null
        var installationTime: Long? = null
        var lastUpdateTime: Long? = null
        var appName: String? = null

        var sign :  List<String>? = null
        var isHidden : Boolean? = null


        // Each flag records that its key appeared, even with a null value; packageName has no flag
        // and relies on the elvis fallback instead.
        var appVersionSet = false
        var installerSet = false
        var installationTimeSet = false
        var lastUpdateTimeSet = false
        var appNameSet = false
        var signSet = false
        var isHiddenSet = false


        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    packageName = stringNullAdapter.fromJson(reader)
                }
                1 -> {
                    appVersion = stringNullAdapter.fromJson(reader)
                    appVersionSet = true
                }
                2 -> {
                    installer = stringNullAdapter.fromJson(reader)
                    installerSet = true
                }
                3 -> {
                    installationTime = nullableLongAdapter.fromJson(reader)
                    installationTimeSet = true
                }
                4 -> {
                    lastUpdateTime = nullableLongAdapter.fromJson(reader)
                    lastUpdateTimeSet = true
                }
                5 -> {
                    appName = stringNullAdapter.fromJson(reader)
                    appNameSet = true
                }
                6 -> {
                    sign = nullableListOfStringAdapter.fromJson(reader)
                    signSet = true
                }
                7 -> {
                    isHidden = nullableBooleanAdapter.fromJson(reader)
                    isHiddenSet =  true
                }

                -1 -> {
                    // Unknown property, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults are read from a fresh instance, so changing a default in ApplicationDetail
        // changes what an absent key decodes to.
        val defaultInstance = ApplicationDetail()
        // packageName uses ?: instead of a flag, so with a non-null default an explicit JSON null
        // would also take it, unlike the other fields.
        return ApplicationDetail(
            packageName ?: defaultInstance.packageName,
            if (appVersionSet) appVersion else
                defaultInstance.appVersion,
            if (installerSet) installer else
                defaultInstance.installer,
            if (installationTimeSet) installationTime else
                defaultInstance.installationTime,
            if (lastUpdateTimeSet) lastUpdateTime else
                defaultInstance.lastUpdateTime,
            if (appNameSet) appName else
                defaultInstance.name,

            if (signSet) sign else defaultInstance.sign,

            if (isHiddenSet) isHidden else defaultInstance.isHidden
        )
    }

    override fun toJson(writer: JsonWriter, value: ApplicationDetail?) {
        // Null is rejected outright; callers wanting a null to become JSON null must use
        // nullSafe() on this adapter.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Every key is written even when its value is null; whether those nulls appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("package_name")
        stringNullAdapter.toJson(writer, value.packageName)

        writer.name("app_version")
        stringNullAdapter.toJson(writer, value.appVersion)

        writer.name("src")
        stringNullAdapter.toJson(writer, value.installer)

        writer.name("fit")
        nullableLongAdapter.toJson(writer, value.installationTime)

        writer.name("lut")
        nullableLongAdapter.toJson(writer, value.lastUpdateTime)

        writer.name("app_name")
        stringNullAdapter.toJson(writer, value.name)

        writer.name("sign")
        nullableListOfStringAdapter.toJson(writer, value.sign)


        writer.name("hidden_app")
        nullableBooleanAdapter.toJson(writer, value.isHidden)


        writer.endObject()

    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationDetail)"
}
