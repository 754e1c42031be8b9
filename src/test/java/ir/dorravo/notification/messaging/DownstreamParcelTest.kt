/*
 * Checks how an FCM data map becomes a DownstreamParcel. String values are converted to JSON
 * values, serialized again and read by the parcel adapter. Each t<N> key yields messages of type
 * N, with an array giving one message per element. Messages without their own message_id take the
 * parcel's. A map with no message_id, or a message that is not a JSON object, raises
 * ParcelParseException.
 */
package ir.dorravo.notification.messaging

import ir.dorravo.notification.MessageValueConverter
import ir.dorravo.notification.messages.downstream.CancelNotificationMessageJsonAdapter
import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.storage.MoshiWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

class DownstreamParcelTest {
    private val moshi = MoshiWrapper()
    private val anyAdapter = moshi.adapter<Any>(Any::class.java)
    private val parcelAdapter = moshi.adapter(DownstreamParcel::class.java)

    /** An FCM data map with t<N> keys whose values are JSON, read the way the FCM receiver reads it. */
    private fun parse(data: Map<String, String>) =
        parcelAdapter.fromJson(anyAdapter.toJson(MessageValueConverter.convertValues(data, anyAdapter)))!!

    @Test
    fun messagesOfEachTypeKeyAreReadWithTheParcelIdWhereTheyHaveNone() {
        val parcel = parse(mapOf(
            "courier" to "fcm",
            "message_id" to "parcel-1",
            "t34" to """{"id":"n1"}""",
            "t12" to """[{"subscribe_to":["news"]},{"message_id":"own","unsubscribe_from":["old"]}]"""
        ))

        assertEquals("parcel-1", parcel.parcelId)
        // Order follows the map: the one t34 message, then the two t12 elements. Only the second
        // t12 element keeps its own id, "own".
        assertEquals(listOf(34 to "parcel-1", 12 to "parcel-1", 12 to "own"), parcel.messages.map { it.type to it.messageId })
        // rawData holds the decoded JSON value, which a message model's adapter can read directly.
        val cancel = CancelNotificationMessageJsonAdapter(moshi.moshi).fromJsonValue(parcel.messages[0].rawData)!!
        assertEquals("n1", cancel.id)
        val topics = moshi.adapter(UpdateTopicSubscriptionMessage::class.java).fromJsonValue(parcel.messages[2].rawData)!!
        assertEquals(listOf("old"), topics.unsubscribeFrom)
        // the raw content of a message carries its id, as the message models require
        assertEquals("parcel-1", (parcel.messages[1].rawData as Map<*, *>)["message_id"])
    }

    @Test(expected = ParcelParseException::class)
    fun aParcelWithoutAnIdIsRefused() {
        parse(mapOf("t34" to """{"id":"n1"}"""))
    }

    @Test(expected = ParcelParseException::class)
    fun aMessageThatIsNotAnObjectIsRefused() {
        // "5" decodes to a number, not an object.
        parse(mapOf("message_id" to "p", "t34" to "5"))
    }
}
