/*
 * Converts IntentAction to and from a JSON object with the keys uri, action, category,
 * market_package_name and resolvers. For each key, reading records both the value and whether the
 * key appeared at all. It then merges that with a default IntentAction, so absent keys keep the
 * class defaults. Writing emits all five keys in a fixed order through two shared delegate
 * adapters, one for nullable strings and one for nullable string lists.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

@Suppress("JsonStandardCategoryNamingConvention", "unused")
class IntentActionJsonAdapter(moshi: Moshi) : JsonAdapter<IntentAction>() {
    /**
     * The order here fixes the indices matched in fromJson: 0 uri, 1 action, 2 category, 3
     * market_package_name, 4 resolvers.
     */
    private val options = JsonReader.Options.of(
        "uri",
        "action",
        "category",
        "market_package_name",
        "resolvers"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "data")
    /**
     * One delegate serves both list-valued keys, category and resolvers, as List<String>.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "categories"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): IntentAction? {
        reader.beginObject()
        var uri: String? = null
        var action: String? = null
        var category: List<String>? = null
        var marketPackageName: String? = null
        var resolvers: List<String>? = null
        // The *Set flags tell an absent key from one present with null, since both leave the value
        // variable null.
        var uriSet = false
        var actionSet = false
        var categorySet = false
        var marketPackageNameSet = false
        var resolversSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    uriSet = true
                }
                1 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    actionSet = true
                }
                2 -> {
                    category = nullableListOfStringAdapter.fromJson(reader)
                    categorySet = true
                }
                3 -> {
                    marketPackageName = nullableStringAdapter.fromJson(reader)
                    marketPackageNameSet = true
                }
                4 -> {
                    resolvers = nullableListOfStringAdapter.fromJson(reader)
                    resolversSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This instance is built only to read defaults. For example, {"action":null} gives action
        // null, while {} gives defaultResult.action, whatever the no-arg constructor sets.
        val defaultResult = IntentAction()
        return IntentAction(
            if (uriSet) uri else defaultResult.uri,
            if (actionSet) action else defaultResult.action,
            if (categorySet) category else defaultResult.category,
            if (marketPackageNameSet) marketPackageName else defaultResult.marketPackageName,
            if (resolversSet) resolvers else defaultResult.resolvers
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: IntentAction?) {
        // A null value throws here; a nullSafe() wrapper writes JSON null before this point is
        // reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written before its value in the same order as the options list, and null
        // values are handed to the delegates as they are.
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value.uri)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("category")
        nullableListOfStringAdapter.toJson(writer, value.category)
        writer.name("market_package_name")
        nullableStringAdapter.toJson(writer, value.marketPackageName)
        writer.name("resolvers")
        nullableListOfStringAdapter.toJson(writer, value.resolvers)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IntentAction)"
    }
}
