/*
 * Converts WebViewAction to and from a JSON object whose only key, url, maps to webUrl. Reading
 * skips unknown keys and falls back to the constructor default when url is absent, and writing
 * emits the url key.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("JsonStandardCategoryNamingConvention", "unused")
class WebViewActionJsonAdapter(moshi: Moshi) : JsonAdapter<WebViewAction>() {
    private val options = JsonReader.Options.of("url")
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "webUrl")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): WebViewAction? {
        reader.beginObject()
        var webUrl: String? = null
        // Presence is tracked so that {} takes the default webUrl while {"url":null} uses the
        // explicit null. With the null default both inputs give null.
        var webUrlSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    webUrl = nullableStringAdapter.fromJson(reader)
                    webUrlSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This instance exists only to supply the constructor default.
        val defaultResult = WebViewAction()
        return WebViewAction(
            if (webUrlSet) webUrl else defaultResult.webUrl
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: WebViewAction?) {
        if (value == null) {
            // A null value throws here, and nullSafe() wrapping writes JSON null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.webUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WebViewAction)"
    }
}
