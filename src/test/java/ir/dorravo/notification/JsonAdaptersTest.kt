/*
 * Round-trips NotificationAction subtypes through a Moshi adapter configured with JsonAdapters.
 * Actions are written with an action_type tag and read back as the same subtype, including an
 * action nested in a dialog button. An unknown tag is read as FallbackAction.
 */
package ir.dorravo.notification

import ir.dorravo.notification.actions.DialogAction
import ir.dorravo.notification.actions.DownloadAppAction
import ir.dorravo.notification.actions.FallbackAction
import ir.dorravo.notification.actions.UrlAction
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.messages.downstream.NotificationButton
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.utils.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonAdaptersTest {
    /**
     * The adapter is for the base type NotificationAction, so both writing and reading go through
     * the type tag.
     */
    private val adapter = MoshiWrapper().apply { configure(JsonAdapters) }.adapter(NotificationAction::class.java)

    @Test
    fun actionsAreWrittenWithTheirTypeAndReadBackAsThatAction() {
        // The duration made with seconds(30) survives the round trip unchanged.
        val download = adapter.fromJson(adapter.toJson(DownloadAppAction("http://x/a.apk", "a.b", timeToInstall = seconds(30)))) as DownloadAppAction
        assertEquals("a.b", download.packageName)
        assertEquals(seconds(30), download.timeToInstall)

        // The UrlAction nested in a button is tagged too and comes back as a UrlAction.
        val json = adapter.toJson(DialogAction("T", "C", buttons = listOf(NotificationButton("b1", UrlAction("http://x"), "Go", null, 1))))
        assertTrue(json.contains(""""action_type":"dialog""""))
        val dialog = adapter.fromJson(json) as DialogAction
        assertEquals("http://x", (dialog.buttons.single().action as UrlAction).url)

        // An unknown type is not an error: the result is FallbackAction.
        assertTrue(adapter.fromJson("""{"action_type":"unknown"}""") is FallbackAction)
    }
}
