package ir.dorravo.notification

import com.squareup.moshi.JsonAdapter

/**
 * Converts the values of a message whose keys match a certain format back from their JSON form.
 *
 *
 * @param message [Map] of [String] keys and values that represents a JSON object.
 * @param anyAdapter [JsonAdapter] to convert String and other non-custom class types correctly.
 * @return a Map of String keys and Generic values. Values whose keys match the format are parsed with [anyAdapter],
 * so they come back as an object of the original type (like double, boolean, etc.). If the adapter returns null,
 * or the key does not match, the original String value received is kept.
 */
internal object MessageValueConverter {
    // a regex pattern designed to detect values like "t0, t12, t30, etc"
    private val pattern = "t[0-9]+".toRegex()

    /**
     * Only keys that match the whole pattern are converted, so "t7" is parsed but "t7a" and "at7"
     * stay strings.
     */
    fun convertValues(
        message: Map<String, String>,
        anyAdapter: JsonAdapter<Any>
    ): Map<String, Any> =
        message.mapValues { (key, value) ->
            if (pattern.matches(key))
                // Moshi reads JSON numbers as Double, so "5" becomes 5.0. "null" yields null and
                // the original string is kept. Malformed JSON throws here and is not caught.
                anyAdapter.fromJson(value) ?: value
            else
                value
        }
}
