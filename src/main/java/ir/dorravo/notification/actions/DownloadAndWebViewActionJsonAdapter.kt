/*
 * Maps DownloadAndWebViewAction to and from the JSON keys url, dl_url, package_name,
 * open_immediate, notif_title and time_to_install. fromJson reads each key into a local and
 * requires dl_url and package_name. It then builds a default instance from those two values to
 * obtain the constructor defaults, and assembles the result from the parsed values where they were
 * given. toJson writes all six keys in the same order as the options list. Time values go through
 * whatever adapter the given Moshi provides for Time.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.utils.Time

class DownloadAndWebViewActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadAndWebViewAction>() {
    /**
     * The order here defines the indices handled in fromJson, so reordering these names means
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "dl_url",
        "package_name",
        "open_immediate",
        "notif_title",
        "time_to_install"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "webUrl")

    /**
     * Used for dl_url and package_name; if it reads a JSON null, fromJson turns that into a
     * JsonDataException.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "downloadUrl")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "openImmediate")

    private val nullableTimeAdapter: JsonAdapter<Time?> =
        moshi.adapter(Time::class.java, emptySet(), "timeToInstall")

    override fun toString(): String = "GeneratedJsonAdapter(DownloadAndWebViewAction)"

    override fun fromJson(reader: JsonReader): DownloadAndWebViewAction {
        var webUrl: String? = null
        var downloadUrl: String? = null
        var packageName: String? = null
        var openImmediate: Boolean? = null
        var fileTitle: String? = null
        var timeToInstall: Time? = null

        // These flags tell an explicit JSON null apart from a missing key for the three nullable
        // properties, so a null in the input overrides the constructor default.
        var webUrlSet = false
        var fileTitleSet = false
        var timeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    webUrl = nullableStringAdapter.fromJson(reader)
                    webUrlSet = true
                }
                1 -> downloadUrl = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'downloadUrl' was null at ${reader.path}")
                2 -> packageName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'packageName' was null at ${reader.path}")
                // open_immediate must be a boolean when it is present; an explicit null throws
                // instead of falling back to false.
                3 ->
                    openImmediate = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'openImmediate' was null at ${reader.path}")
                4 -> {
                    fileTitle = nullableStringAdapter.fromJson(reader)
                    fileTitleSet = true
                }
                5 -> {
                    timeToInstall = nullableTimeAdapter.fromJson(reader)
                    timeSet = true
                }
                -1 -> {
                    // An unknown name is left unconsumed by selectName, so it is skipped first and
                    // then its value; extra fields therefore do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Throws if dl_url or package_name never appeared. Example:
        // {"dl_url":"d","package_name":"p"} gives webUrl null, openImmediate false, fileTitle null
        // and timeToInstall null, all taken from this default.
        val default = DownloadAndWebViewAction(null, downloadUrl ?: throw JsonDataException("Required property 'downloadUrl' missing at ${reader.path}"), packageName ?: throw JsonDataException("Required property 'packageName' missing at ${reader.path}"))
        return DownloadAndWebViewAction(
            webUrl = if (webUrlSet) webUrl else default.webUrl,
            downloadUrl = downloadUrl ?: throw JsonDataException("Required property 'downloadUrl' missing at ${reader.path}"),
            packageName = packageName ?: throw JsonDataException("Required property 'packageName' missing at ${reader.path}"),
            openImmediate = openImmediate ?: default.openImmediate,
            fileTitle = if (fileTitleSet) fileTitle else default.fileTitle,
            timeToInstall = if (timeSet) timeToInstall else default.timeToInstall

        )
    }

    override fun toJson(writer: JsonWriter, value: DownloadAndWebViewAction?) {
        // A null value throws here; wrap the adapter with nullSafe() to handle null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.webUrl)
        writer.name("dl_url")
        stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("package_name")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("open_immediate")
        booleanAdapter.toJson(writer, value.openImmediate)
        writer.name("notif_title")
        nullableStringAdapter.toJson(writer, value.fileTitle)
        writer.name("time_to_install")
        nullableTimeAdapter.toJson(writer, value.timeToInstall)
        writer.endObject()
    }
}
