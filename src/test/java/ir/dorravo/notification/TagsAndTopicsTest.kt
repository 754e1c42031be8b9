/*
 * Checks tag and topic changes end to end. Calls on MetrixNotification must update the stored tags
 * and topics and also leave an upstream message in the post office's store. Topic and config
 * messages that arrive through the FCM service must change stored state without sending anything
 * back. Each test starts a fresh component through SdkTestSupport.start. The SDK does its work off
 * the test thread, so every check first waits with await.
 */
package ir.dorravo.notification

import ir.dorravo.notification.SdkTestSupport.await
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.messages.upstream.TagSubscriptionMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app and the server change reaches the server and the stored state. */
@RunWith(RobolectricTestRunner::class)
class TagsAndTopicsTest {
    private lateinit var component: NotificationComponent

    @Before
    fun start() {
        component = SdkTestSupport.start()
    }

    /**
     * Filters every stored upstream message by its numeric type. Here 64 marks tag messages, whose
     * JSON carries added_tags, and 12 marks topic messages.
     */
    private fun storedOfType(type: Int) = component.postOffice().messageStore.all().filter { it.message.messageType == type }

    @Test
    fun tagsAndTopicsAreAddedListedAndRemovedEachSendingTheirMessage() {
        MetrixNotification.addTags(mapOf("color" to "blue"))
        await { storedOfType(64).isNotEmpty() && MetrixNotification.getSubscribedTags()!!.isNotEmpty() }
        assertEquals(mapOf("color" to "blue"), MetrixNotification.getSubscribedTags()!!.toMap())
        // The stored message is turned back into a plain JSON value so that its added_tags field
        // can be compared as a map.
        assertEquals(mapOf("color" to "blue"), component.moshiWrapper().adapter<Any>(Any::class.java)
            .toJsonValue(storedOfType(64).single().message).let { (it as Map<*, *>)["added_tags"] })

        MetrixNotification.subscribeToTopic("news")
        await { storedOfType(12).isNotEmpty() }
        assertEquals(listOf("news"), MetrixNotification.getSubscribedTopics())
        // The app subscribes to "news" and reads back "news", but the topic manager holds
        // "news_app". The topic is stored with that suffix, and the public getter returns it
        // without the suffix.
        assertEquals(listOf("news_app"), component.topicManager().subscribedTopics.toList())

        MetrixNotification.removeTags(listOf("color"))
        MetrixNotification.unsubscribeFromTopic("news")
        // the tags and topics are dropped from the stored state once their message is stored
        await { storedOfType(64).size == 2 && storedOfType(12).size == 2 &&
            MetrixNotification.getSubscribedTags()!!.isEmpty() && MetrixNotification.getSubscribedTopics().isEmpty() }
        // The last stored tag message is the removal, so its removedTags holds the key just
        // dropped, while the first message still holds the addition.
        assertEquals(listOf("color"), SdkTestSupport.stored<TagSubscriptionMessage>(component).last().removedTags)
        assertEquals(emptyMap<String, String>(), MetrixNotification.getSubscribedTags())
        assertEquals(emptyList<String>(), MetrixNotification.getSubscribedTopics())
    }

    @Test
    fun topicAndUpdateConfigMessagesFromTheServerChangeTheStoredState() {
        val fcm = SdkTestSupport.fcm(component)
        // the flat form: the message's keys beside its type
        fcm.onMessageReceived(SdkTestSupport.downstream(mapOf("message_id" to "c1", "type" to "61",
            "update" to """{"upstream_parcel_size":"3"}""", "remove" to """["old_key"]""")))
        // The second message uses the keyed form: a t<type> key whose value is the message JSON,
        // beside the parcel's message_id.
        fcm.onMessageReceived(SdkTestSupport.downstream(mapOf("message_id" to "t1", "t12" to """{"subscribe_to":["sports"]}""")))

        // The value arrives as the string "3" and is read back as the integer 3. The default 10 is
        // returned only while the key is still missing.
        await { component.postOffice().config.getInteger("upstream_parcel_size", 10) == 3 }
        await { component.topicManager().subscribedTopics.contains("sports") }
        // a topic the server sets is not reported back
        assertEquals(0, storedOfType(12).size)
    }
}
