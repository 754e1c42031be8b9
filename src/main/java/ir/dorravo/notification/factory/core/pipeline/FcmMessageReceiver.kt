/*
 * Handles Firebase messaging callbacks by moving their work onto BackgroundRunner. An inbound data
 * message for this courier is value-converted, regrouped by parseObjectKeys and given a message
 * id. It is then serialized again and parsed as a DownstreamParcel, whose messages are handed to
 * the post office's event consumer. A send acknowledgement marks the matching in-flight stored
 * messages as sent, and a send error marks the message failed; each then publishes a MessageEvent
 * or SendFailedEvent on the hub relay, where MessageIdPredicate and ErrorRethrower can filter it
 * and rethrow it. Token updates request the Firebase instance id, with the token store as its
 * completion listener.
 */
package ir.dorravo.notification.factory.core.pipeline

import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.SendException
import ir.dorravo.notification.MessageValueConverter
import ir.dorravo.notification.factory.core.SentParcelsLogger
import ir.dorravo.notification.messaging.ParcelParseException
import ir.dorravo.notification.messaging.ParcelTooBigException
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.messaging.fcm.FcmHandler
import ir.dorravo.notification.messaging.fcm.FcmUnknownMessageSendException
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.utils.IdGenerator
import ir.dorravo.notification.utils.assertCpuThread
import ir.dorravo.notification.utils.log.Plog
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FcmMessageReceiver @Inject constructor(
        val fcmTokenStore: FcmTokenStore,
        val fcmInboundHub: FcmInboundHub
) : FcmHandler {
    override fun onMessageReceived(message: RemoteMessage?): Boolean {
        // Only messages whose courier data value, lowercased, equals the expected tag are handled;
        // any other message, or a null one, returns false and schedules no work.
        if (message == null || message.data["courier"]?.lowercase() != "pushe")
            return false

        BackgroundRunner.run {
            val data = message.data
            val fcmMessageId = message.messageId
            val sentTime = message.sentTime
            val priority = message.priority

            val originalParsedParcel =
                    MessageValueConverter.convertValues(data, fcmInboundHub.anyAdapter)

            var finalParsedParcel = parseObjectKeys(originalParsedParcel.toMutableMap<String, Any?>())
            val fcmParcelId: String? = "FCMID_$fcmMessageId"
            // An id built from the FCM message id is added only when the data lacks its own
            // message_id, so an id given by the sender wins; for example, messageId abc gives
            // FCMID_abc.
            if ("message_id" !in finalParsedParcel) {
                finalParsedParcel = HashMap(finalParsedParcel)
                finalParsedParcel["message_id"] =
                        fcmParcelId ?: IdGenerator.generateId(12)
            }

            // The rebuilt map is serialized back to JSON so that the typed parcel adapter can
            // parse it.
            val messageJson = fcmInboundHub.anyAdapter.toJson(finalParsedParcel)
            Plog.debug("Messaging", "FCM", "FCM Parcel Received",
                    "Parcel" to messageJson,
                    "Priority" to priority,
                    "Sent Time" to sentTime,
                    "FCM Id" to fcmMessageId)

            // A ParcelParseException, or a null result that the !! turns into a
            // NullPointerException, is logged and leaves parcel null, so nothing is posted.
            val parcel = try {
                fcmInboundHub.parcelAdapter.fromJson(messageJson)!!
            } catch (e: ParcelParseException) {
                Plog.error("Messaging", "FCM",
                        "Could not parse received downstream parcel", e, "Courier" to "FCM",
                        "Parcel" to messageJson)
                null
            } catch (e: NullPointerException) {
                Plog.error("Messaging", "FCM", "Downstream Parcel parsing returned null", e,
                        "Courier" to "FCM", "Message" to messageJson)
                null
            }

            // Each message inside the parcel is handed in turn to the post office's event
            // consumer.
            parcel?.also { received ->
                received.messages.forEach { parcelMessage ->
                    fcmInboundHub.fcmInboundCourier.postOffice.events.accept(parcelMessage)
                }
            }
        }

        // True is returned as soon as the work is scheduled and before any parsing, so a parcel
        // that later fails to parse still counts as handled.
        return true
    }

    override fun onMessageSent(messageId: String) {
        BackgroundRunner.run {
            // Only stored messages whose state is InFlight with a parcelId equal to the
            // acknowledged id are selected.
            val messages = fcmInboundHub.postOffice.messageStore.all()
                    .filter {
                        val state = it.state as? UpstreamMessageState.InFlight
                        state?.parcelId == messageId
                    }

            Plog.debug.message("Parcel successfully sent").withTag("Messaging")
                    .withData("Id", messageId)
                    .withData("Message Count", messages.count())
                    .aggregate(
                            "parcel-ack",
                            1L,
                            TimeUnit.SECONDS,
                            SentParcelsLogger
                    ).log()

            // One Sent state instance is shared by all matched messages, and each message is saved
            // after the change.
            val ackState = UpstreamMessageState.Sent(messageId, "FCM")
            messages.forEach {
                it.state = ackState
                it.save()
            }

            // The event is published after the saves, so a subscriber that filters by id sees the
            // stored state already updated.
            fcmInboundHub.messageEvents.accept(MessageEvent(messageId))
        }
    }

    override fun onNewToken(token: String?) {
        BackgroundRunner.run {
            if (token == null) {
                Plog.error("FCM", "Messaging",
                        "Received null token from Fcm")
            } else {
                Plog.trace("FCM", "FCM token update event received")
                assertCpuThread()
                // With no Firebase app, getFirebaseInstanceId is null and the update is dropped;
                // otherwise the token store receives the instance id result as its completion
                // listener.
                fcmTokenStore.serviceManager.getFirebaseInstanceId()?.instanceId
                        ?.addOnCompleteListener(fcmTokenStore)
            }
        }
    }

    override fun onSendError(messageId: String, e: Exception?) {
        BackgroundRunner.run {
            // A null error becomes an unknown-send exception, and an FCM size error is wrapped in
            // ParcelTooBigException.
            var exception: Exception = e ?: FcmUnknownMessageSendException(
                    "Sending message failed for unknown reason")
            if (exception is SendException && exception.errorCode == SendException.ERROR_SIZE) {
                exception = ParcelTooBigException("FCM message is too big, unable to send", exception)
            }
            // The post office marks the message failed before the SendFailedEvent is published,
            // and ErrorRethrower turns that event back into a thrown exception.
            fcmInboundHub.postOffice.markFailed(messageId, "FCM", exception)
            fcmInboundHub.messageEvents.accept(SendFailedEvent(messageId, exception))
        }
    }

    override fun onDeletedMessages() {
    }

    /** [FcmService]'s callbacks, run in the background. */
    class ReceiveAction(private val receiver: FcmMessageReceiver, private val message: RemoteMessage) : Runnable {
        /**
         * The Boolean result of onMessageReceived is dropped here.
         */
        override fun run() { receiver.onMessageReceived(message) }
    }

    class SentAckAction(private val receiver: FcmMessageReceiver, private val messageId: String) : Runnable {
        override fun run() = receiver.onMessageSent(messageId)
    }

    class NewTokenAction(private val receiver: FcmMessageReceiver, private val token: String) : Runnable {
        override fun run() = receiver.onNewToken(token)
    }

    class SendErrorAction(private val receiver: FcmMessageReceiver, private val messageId: String, private val cause: Exception) : Runnable {
        override fun run() = receiver.onSendError(messageId, cause)
    }

    /**
     * For parcels with a "type" key, nests all non-reserved keys under "t<type>".
     */
    private fun parseObjectKeys(parcel: MutableMap<String, Any?>): MutableMap<String, Any?> {
        // Parcels without a type key are returned unchanged and keep their flat layout.
        if (!parcel.keys.contains("type")) return parcel
        // Keys such as t1 or t42 match this pattern and stay at the top level, together with
        // message_id.
        val pushIdRegex = Regex("t[0-9]+")
        val messageData = HashMap<String, Any?>()
        val mainData = HashMap<String, Any?>()
        parcel.entries.forEach { it ->
            val key = it.key
            var value = it.value
            if (key.matches(pushIdRegex) || key == "message_id" || key == "type") {
                // The type key itself is dropped from the result, because its value only names the
                // nested key.
                if (key != "type") mainData[key] = value
            } else {
                if (value is String) {
                    // A string holding JSON is replaced by its parsed value; a string that fails
                    // to parse, or that parses to null, is kept as it was.
                    try {
                        value = fcmInboundHub.anyAdapter.fromJson(value)!!
                    } catch (_: Exception) {
                    }
                }
                messageData[key] = value
            }
        }
        // Example: {type: 5, t3: x, message_id: m, title: "[1]"} becomes {t3: x, message_id: m,
        // t5: {title: [1]}}; the nested key is written last, so it replaces any existing t5 entry.
        mainData["t${parcel["type"].toString()}"] = messageData
        return mainData
    }
}
