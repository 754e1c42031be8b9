/*
 * Drives downstream notification messages through the SDK under Robolectric. It checks what the
 * shadow NotificationManager holds, which activities a tap starts, and which reports go upstream.
 * Messages enter through SdkTestSupport.receive, so they take the same parsing and scheduling path
 * as messages from FCM. Taps are replayed by running NotificationActionService on the intent saved
 * inside a posted PendingIntent. Upstream effects are checked by reading the stored delivery,
 * report, action and user-input messages. Building and reporting happen off the test thread, so
 * every check waits with await before it asserts.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.provider.Settings
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import ir.dorravo.notification.MetrixNotification
import ir.dorravo.notification.SdkTestSupport
import ir.dorravo.notification.SdkTestSupport.await
import ir.dorravo.notification.SdkTestSupport.images
import ir.dorravo.notification.SdkTestSupport.stored
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.upstream.DeliveryMessage
import ir.dorravo.notification.messages.upstream.NotificationActionMessage
import ir.dorravo.notification.messages.upstream.NotificationActionMessage.ActionStatus.CLICKED
import ir.dorravo.notification.messages.upstream.NotificationActionMessage.ActionStatus.DISMISSED
import ir.dorravo.notification.messages.upstream.NotificationReportMessage
import ir.dorravo.notification.messages.upstream.UserInputDataMessage
import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.push.NotificationButtonData
import ir.dorravo.notification.push.NotificationData
import ir.dorravo.notification.tasks.NotificationBuildTask
import ir.dorravo.notification.ui.PopupDialogActivity
import ir.dorravo.notification.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import kotlin.concurrent.thread

/** Downstream notification messages shown, cancelled, tapped, dismissed, and the switch that disables them. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var component: NotificationComponent
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Re-read on every access, so it reflects the posts and cancellations made since the last
     * look.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun start() {
        component = SdkTestSupport.start()
    }

    /**
     * Hands the JSON bodies to SdkTestSupport under the given message type. The tests use 1 for
     * notifications and 34 for cancels.
     */
    private fun receive(type: Int, vararg messages: String) = SdkTestSupport.receive(component, type, *messages)

    /**
     * Returns the status codes of every stored report for that message id, in stored order. A list
     * of one code therefore means exactly one report was made.
     */
    private fun reports(id: String) = stored<NotificationReportMessage>(component).filter { it.originalMessageId == id }.map { it.status }

    /**
     * Returns every stored action report, for clicks and dismissals alike.
     */
    private fun actions() = stored<NotificationActionMessage>(component)

    /** The user taps (or swipes away) what the intent stands for; the SDK's service takes it. */
    private fun tap(intent: PendingIntent) =
        Robolectric.buildIntentService(NotificationActionService::class.java, shadowOf(intent).savedIntent).create().handleIntent()

    /**
     * Left without its closing brace so each test can append fields and close it. The buttons are
     * listed in reverse btn_order, b2 (order 2) before b1 (order 1). Button b2 opens a dialog with
     * one "name" input and an OK button whose action is dismiss.
     */
    private val message = """{"message_id":"m1","title":"Hello","content":"World","badge_count":3,"priority":4,
        "action":{"action_type":"url","url":"https://example.com/news"},
        "buttons":[{"btn_id":"b2","btn_content":"Two","btn_order":2,"btn_action":{"action_type":"dialog","title":"Ask",
            "inputs":["name"],"buttons":[{"btn_id":"ok","btn_content":"OK","btn_order":1,"btn_action":{"action_type":"dismiss"}}]}},
          {"btn_id":"b1","btn_content":"One","btn_order":1,"btn_action":{"action_type":"url","url":"https://example.com/one"}}]"""

    @Test
    fun aMessageWithButtonsAndAnImageIsPostedAndItsDeliveryAndPublishingGoUpstream() {
        receive(1, message + ""","image":"$images/big.png"}""")
        await { posted.isNotEmpty() && reports("m1").isNotEmpty() }
        val notification = posted.single()
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The posted actions come out as "One", "Two", following btn_order rather than the order
        // in the JSON.
        assertEquals(listOf("One", "Two"), notification.actions.map { it.title.toString() })
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // A badge_count of 3 becomes notification.number, and priority 4 shows up as PRIORITY_MAX.
        assertEquals(3, notification.number)
        @Suppress("DEPRECATION")
        assertEquals(Notification.PRIORITY_MAX, notification.priority)
        // Exactly one PUBLISHED report and one delivery message are stored for m1.
        assertEquals(listOf(ReportStatus.PUBLISHED.statusCode), reports("m1"))
        assertEquals(listOf("m1"), stored<DeliveryMessage>(component).map { it.originalMessageId })
    }

    @Test
    fun aTapRunsTheActionAButtonOpensItsDialogAndEachInteractionIsReported() {
        // Synchronized so that the test thread can read the list while the listener callbacks add
        // to it.
        val heard = Collections.synchronizedList(mutableListOf<String>())
        MetrixNotification.setNotificationListener(object : MetrixNotificationListener {
            override fun onNotification(notification: NotificationData) { heard.add("shown ${notification.title}") }
            override fun onNotificationClick(notification: NotificationData) { heard.add("tapped") }
            override fun onNotificationButtonClick(button: NotificationButtonData, notification: NotificationData) { heard.add("button ${button.text}") }
            override fun onNotificationDismiss(notification: NotificationData) { heard.add("dismissed") }
        })
        receive(1, "$message}")
        await { posted.isNotEmpty() }
        val notification = posted.single()

        // The body tap runs the message's url action, which starts an ACTION_VIEW activity for
        // that address.
        tap(notification.contentIntent)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/news", view.dataString)
        // A tap on the body itself is reported with no responseButtonId and with its publish time
        // set.
        await { actions().any { it.status == CLICKED && it.responseButtonId == null && it.notificationPublishTime != null } }

        // actions[1] is "Two" (b2), the dialog button, because the actions are ordered by
        // btn_order.
        tap(notification.actions[1].actionIntent)
        val dialogIntent = shadowOf(app).nextStartedActivity
        assertEquals(PopupDialogActivity::class.java.name, dialogIntent.component!!.className)
        // Tapping a button that opens a dialog also takes the notification out of the tray.
        assertTrue(posted.isEmpty())
        // setup runs the activity through create, start and resume, so its views exist before they
        // are searched.
        val dialog = Robolectric.buildActivity(PopupDialogActivity::class.java, dialogIntent).setup().get()
        assertTrue(findAll(dialog.window.decorView, TextView::class.java).any { it.text.toString() == "Ask" })
        findAll(dialog.window.decorView, EditText::class.java).single().setText("Ali")
        findAll(dialog.window.decorView, Button::class.java).single { it.text.toString() == "OK" }.performClick()
        // OK's dismiss action finishes the activity. The input goes upstream as a map from input
        // name to typed text.
        await { dialog.isFinishing && stored<UserInputDataMessage>(component).any { it.data == mapOf("name" to "Ali") } }
        // The button tap itself is reported as a click that carries b2 as its responseButtonId.
        assertTrue(actions().any { it.status == CLICKED && it.responseButtonId == "b2" })

        // The delete intent stands for the user swiping the notification away.
        tap(notification.deleteIntent)
        // Four callbacks are expected: shown, body tap, button tap and dismissal. Comparing as a
        // set ignores the order they arrived in.
        await { actions().any { it.status == DISMISSED } && heard.size == 4 }
        assertEquals(setOf("shown Hello", "tapped", "button Two", "dismissed"), heard.toSet())
        // Once the notification is dismissed, the dispatcher keeps no stats for m1.
        assertNull(component.notificationBuilder().dispatcher.findStats("m1"))
    }

    @Test
    fun eachOfTheElevenActionsDoesItsWorkWhenTapped() {
        // One action JSON per supported action type, plus an unknown type, in the order the
        // expected results list below.
        val actions = listOf(
            """{"action_type":"app"}""", """{"action_type":"url","url":"https://example.com/u"}""",
            """{"action_type":"intent","uri":"tel:123","action":"android.intent.action.DIAL"}""",
            """{"action_type":"user_activity","action_data":"ir.brirono.activities.HomeActivity","pushe_activity_extra":"x"}""",
            """{"action_type":"cafe_bazaar_rate"}""", """{"action_type":"webview","url":"https://example.com/w"}""",
            """{"action_type":"dialog","title":"T"}""", """{"action_type":"dismiss"}""", """{"action_type":"nothing known"}""",
            """{"action_type":"download_app","dl_url":"https://example.com/a.apk","package_name":"a.b","open_immediate":false}""",
            """{"action_type":"download_webview","dl_url":"https://example.com/b.apk","package_name":"b.c","url":"https://example.com/d"}""")
        // Message i gets id a<i> and title T<i>, so the index survives into the posted
        // notification.
        receive(1, *actions.mapIndexed { i, action -> """{"message_id":"a$i","title":"T$i","action":$action}""" }.toTypedArray())
        await { posted.size == actions.size }
        // Sorting by the number after "T" lines the notifications up with the action list,
        // whatever order they were posted in.
        val started = posted.sortedBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString().drop(1).toInt() }.map {
            tap(it.contentIntent)
            // Records the short class name when an activity is named, the action plus data when
            // the intent is implicit, or null when nothing was started.
            shadowOf(app).nextStartedActivity?.let { intent -> intent.component?.shortClassName ?: "${intent.action} ${intent.dataString}" }
        }
        // The app action opens the launch activity and user_activity opens the named activity.
        // cafe_bazaar_rate gives an EDIT intent on a details URI for the app's package. webview
        // and download_webview open WebViewActivity, and dialog opens PopupDialogActivity.
        // dismiss, the unknown type and download_app start no activity.
        assertEquals(listOf(".activities.SplashScreenActivity", "android.intent.action.VIEW https://example.com/u",
            "android.intent.action.DIAL tel:123", ".activities.HomeActivity", "android.intent.action.EDIT bazaar://details?id=ir.brirono",
            WebViewActivity::class.java.name, PopupDialogActivity::class.java.name, null, null, null, WebViewActivity::class.java.name), started)
        // Both download actions enqueue one DownloadManager request each. download_app does this
        // with open_immediate false, and download_webview also opens its page.
        assertEquals(2, shadowOf(app.getSystemService(android.app.DownloadManager::class.java)).requestCount)
        // Every tap is reported as a click, including the taps that start nothing.
        await { actions().count { it.status == CLICKED } == actions.size }
    }

    @Test
    fun aCancelMessageRemovesTheNotificationOfItsTag() {
        receive(1, """{"message_id":"m2","title":"T","content":"C","tag":"news"}""")
        await { posted.isNotEmpty() }
        // The cancel's id matches the tag of the earlier notification, so that notification is
        // removed.
        receive(34, """{"message_id":"c1","id":"news"}""")
        await { posted.isEmpty() }
    }

    @Test
    fun withNotificationsDisabledNothingIsPostedAndWithoutCustomSoundTheDefaultSoundIsUsed() {
        MetrixNotification.disableNotifications()
        receive(1, """{"message_id":"off","title":"T","content":"C"}""")
        await { reports("off").isNotEmpty() }
        // While notifications are disabled, the message is reported as APP_DISABLED and nothing is
        // posted.
        assertEquals(listOf(ReportStatus.APP_DISABLED.statusCode), reports("off"))
        assertTrue(posted.isEmpty())

        MetrixNotification.enableNotifications()
        // With custom sound disabled, the message's sound_url is ignored and the system's default
        // notification sound is set.
        MetrixNotification.disableCustomSound()
        receive(1, """{"message_id":"on","title":"T","content":"C","sound_url":"$images/sound.mp3"}""")
        await { posted.isNotEmpty() }
        @Suppress("DEPRECATION")
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, posted.single().sound)
    }

    @Test
    fun aFailingImageIsSkippedAfterItsRetriesAndAOneTimeKeyIsShownOnce() {
        // Calls showNotification directly, so each attempt at building is driven by the test
        // rather than by a scheduler.
        val builder = component.notificationBuilder()
        val adapter = component.moshiWrapper().adapter(NotificationMessage::class.java)
        val broken = adapter.fromJson("""{"message_id":"i1","title":"T","image":"$images/missing/x.png","otk":"k"}""")!!
        // Each of the first two calls fails on the missing image, returns a non-null value and
        // posts nothing.
        repeat(2) { assertNotNull(builder.showNotification(broken).blockingGet()) }
        assertTrue(posted.isEmpty())
        // The third call gives up on the image, posts the notification without it and returns
        // null.
        assertNull(builder.showNotification(broken).blockingGet())
        assertEquals(1, posted.size)
        await { reports("i1").isNotEmpty() }
        val report = stored<NotificationReportMessage>(component).single()
        // The report counts the two IMAGE failures and lists IMAGE as a skipped step.
        assertEquals(mapOf(BuildStep.IMAGE to 2), report.exceptions)
        assertEquals(listOf(BuildStep.IMAGE), report.skippedSteps)

        // A second message with the same otk "k" is not shown, because i1 already used the key. It
        // is reported NOT_PUBLISHED_OTK and the posted count stays at 1.
        builder.showNotification(adapter.fromJson("""{"message_id":"i2","title":"T","otk":"k"}""")!!).blockingAwait()
        await { reports("i2").isNotEmpty() }
        assertEquals(listOf(ReportStatus.NOT_PUBLISHED_OTK.statusCode), reports("i2"))
        assertEquals(1, posted.size)
    }

    @Test
    fun aDelayedMessageWaitsADelayedNotificationIsKeptAndAnUnreadableOneIsReported() {
        // A delay of 60000 ms defers building to scheduled work instead of posting now.
        receive(1, """{"message_id":"d1","title":"Later","delay":60000}""")
        // A type 30 message is kept by the app info processor rather than posted.
        receive(30, """{"message_id":"s1","title":"Next start"}""")
        // priority is a string here, where a number is expected, so parsing fails and the message
        // is reported PARSE_FAILED.
        receive(1, """{"message_id":"bad","title":"T","priority":"high"}""")
        // Only the two readable messages produce delivery messages.
        await { reports("bad").isNotEmpty() && stored<DeliveryMessage>(component).size == 2 }
        assertEquals(listOf(ReportStatus.PARSE_FAILED.statusCode), reports("bad"))
        // Reads WorkManager's own database to see which work was scheduled and with what delay.
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        var delays = listOf<Pair<String, Long>>()
        // WorkManager writes the delayed work to its database on its own thread, after the delivery is stored
        await {
            // The query runs on a separate thread that is joined, so await only sees the result of
            // a finished read.
            thread {
                // Keeps only work whose input holds a notification message, and pairs the
                // message_id pulled from that JSON with the work's initial delay.
                delays = specs.getWorkSpecs(specs.getAllWorkSpecIds()).mapNotNull { spec ->
                    spec.input.getString(NotificationBuildTask.DATA_MESSAGE)?.let { Regex(""""message_id":"(\w+)"""").find(it)!!.groupValues[1] to spec.initialDelay }
                }
            }.join()
            delays.isNotEmpty()
        }
        // Only d1 is scheduled, with its full 60000 ms delay.
        assertEquals(listOf("d1" to 60000L), delays)
        assertEquals("s1", component.appInfoProcessor().storedMessage.get().messageId)
        assertTrue(posted.isEmpty())
    }

    @Test
    fun theWebViewScreenLoadsItsPageAndClosesOnABadAddress() {
        // The page address is passed in the webview_url extra.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("webview_url", "https://example.com/w")).setup().get()
        assertEquals("https://example.com/w", shadowOf(findAll(page.window.decorView, WebView::class.java).single()).lastLoadedUrl)
        // An extra that is not an address makes the activity finish as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("webview_url", "no address")).setup().get().isFinishing)
    }

    /**
     * Searches the view tree depth-first and collects views of the given type in child order. A
     * matching view is returned without searching its children.
     */
    private fun <T> findAll(view: android.view.View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) }
        else -> emptyList()
    }
}
