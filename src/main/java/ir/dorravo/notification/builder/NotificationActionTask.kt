/*
 * Processes a notification action named by "response_action" in the Bundle. For "clicked" and
 * "dismissed" it sends a NotificationActionMessage through the reporter's postOffice, updates the
 * per-message interactionStats, lowers the badge count and reapplies the shortcut badge, and, if a
 * notification listener is configured, hands a click, button-click or dismiss task to
 * BackgroundRunner. Whether "button_id" is present decides between a body click and a button
 * click. Any other action is only logged as an error.
 */
package ir.dorravo.notification.builder

import android.os.Bundle
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.upstream.NotificationActionMessage
import ir.dorravo.notification.push.InteractionStats
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.push.NotificationButtonData
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.applyShortcutBadge
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.storage.BackgroundRunner
import java.util.concurrent.Callable

class NotificationActionTask(
    val service: NotificationActionService,
    val bundle: Bundle,
    val message: NotificationMessage
) : Callable<Unit> {

    override fun call() {
        val action = bundle.getString("response_action")
        // Null only when the key is absent; a key present with a null value gives an empty string,
        // which still counts as a button click below.
        val buttonId: String? = if (bundle.containsKey("button_id")) {
            bundle.getString("button_id", "")
        } else {
            null
        }
        when (action) {
            "clicked" -> {
                with(service.notificationInteractionReporter) {
                    val context = service.context()
                    val messageId = message.messageId
                    Plog.info(
                        "Notification",
                        "Notification Action",
                        "Sending notification clicked event to server",
                        "Message Id" to messageId,
                        buttonId?.let { "Button Id" to buttonId }
                    )
                    // Earlier stats for this message supply the publish time sent with the click;
                    // it is null when none were recorded.
                    val stats = findStats(messageId)
                    val actionMessage = NotificationActionMessage(
                        messageId,
                        NotificationActionMessage.ActionStatus.CLICKED,
                        buttonId,
                        stats?.publishTime
                    )
                    postOffice.send(actionMessage)

                    // Records the click time, keeping the other fields of existing stats or
                    // starting new stats for the message.
                    interactionStats[messageId] =
                        stats?.copy(time = TimeUtils.now())
                            ?: InteractionStats(messageId, time = TimeUtils.now())

                    // Subtracts the message's badgeState, or 1 when it has none, then clamps at
                    // zero; for example a count of 2 with badgeState 5 gives -3, which becomes 0.
                    badgeCounter.count -= message.badgeState ?: 1
                    if (badgeCounter.count < 0) {
                        badgeCounter.count = 0
                    }

                    applyShortcutBadge(context, badgeCounter.count)
                    if (buttonId == null) {
                        // Notification click
                        config.notificationListener?.let { notificationListener ->
                            Plog.info(
                                "Notification",
                                "Notification Action",
                                "Delivering notification click event to notification listener",
                                "Message Id" to message.messageId
                            )
                            // Listener work is queued on BackgroundRunner instead of being called
                            // in this method.
                            BackgroundRunner.execute(
                                NotificationClickTask(
                                    notificationListener,
                                    buildNotificationData(message)
                                )
                            )
                        }
                    } else {
                        // Button Click
                        config.notificationListener?.let { notificationListener ->
                            Plog.info(
                                "Notification",
                                "Notification Action",
                                "Delivering notification button click event to notification listener",
                                "Message Id" to message.messageId,
                                "Button Id" to buttonId
                            )
                            val notification = buildNotificationData(message)

                            // When no button in the notification data has this id, a
                            // NotificationButtonData with only the id and null other fields is
                            // delivered, so the listener still receives the click.
                            val button =
                                notification.buttons.firstOrNull { it.id == buttonId }
                                    ?: NotificationButtonData(buttonId, null, null)

                            BackgroundRunner.execute(
                                NotificationButtonClickTask(
                                    notificationListener,
                                    button,
                                    notification
                                )
                            )
                        }
                    }
                }
            }

            "dismissed" -> {
                with(service.notificationInteractionReporter) {
                    val context = service.context()
                    val messageId = message.messageId
                    Plog.info(
                        "Notification",
                        "Notification Action",
                        "Sending notification dismissed event to server",
                        "Message Id" to messageId
                    )
                    val stats = findStats(messageId)
                    val actionMessage = NotificationActionMessage(
                        messageId,
                        NotificationActionMessage.ActionStatus.DISMISSED,
                        null,
                        stats?.publishTime
                    )
                    postOffice.send(actionMessage)
                    // A dismissal drops the message's interaction stats instead of updating them
                    // as a click does.
                    interactionStats.remove(messageId)

                    config.notificationListener?.let { notificationListener ->
                        Plog.info(
                            "Notification",
                            "Notification Action",
                            "Delivering notification dismiss event to notification listener",
                            "Message Id" to message.messageId
                        )
                        BackgroundRunner.execute(
                            NotificationDismissTask(
                                notificationListener,
                                buildNotificationData(message)
                            )
                        )
                    }
                    // Same decrement and clamp at zero as for clicks, done here after the dismiss
                    // task has been queued.
                    badgeCounter.count -= message.badgeState ?: 1
                    if (badgeCounter.count < 0) {
                        badgeCounter.count = 0
                    }
                    applyShortcutBadge(context, badgeCounter.count)
                }
            }

            else -> Plog.error(
                tag = "Notification",
                subTag = "Notification Action",
                message = "Invalid notification action received in Action Service: $action"
            )
        }
    }
}
