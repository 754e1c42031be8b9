package ir.dorravo.notification.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Writes a whole Double without a fraction, so that a number read into an untyped value (which
 * Moshi reads as a Double) is written back as it came: 5 stays 5, not 5.0.
 */
internal class NumberAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || (type != Double::class.javaObjectType && type != Double::class.javaPrimitiveType)) return null
        return DoubleAdapter.nullSafe()
    }

    private object DoubleAdapter : JsonAdapter<Double>() {
        override fun fromJson(reader: JsonReader): Double = reader.nextDouble()

        override fun toJson(writer: JsonWriter, value: Double?) {
            val number = value!!
            if (number % 1.0 == 0.0 && number >= Long.MIN_VALUE && number <= Long.MAX_VALUE) writer.value(number.toLong()) else writer.value(number)
        }
    }
}
