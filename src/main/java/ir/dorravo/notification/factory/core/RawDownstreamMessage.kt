/*
 * A downstream message that carries untyped raw data; toString shows only its id and type.
 */
package ir.dorravo.notification.factory.core

open class RawDownstreamMessage(val messageId: String, val type: Int, val rawData: Any) {
    override fun toString(): String = "RawDownstreamMessage[Id=$messageId Type=$type]"
}
