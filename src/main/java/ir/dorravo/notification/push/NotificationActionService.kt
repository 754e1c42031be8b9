/*
 * Each intent is handled on the IntentService worker thread. The service first injects its fields
 * from the shared component and decodes the message from the extras. It then runs the callable and
 * the task built from the same bundle and message. Only for a "clicked" response does it go on to
 * run the action of the message or of the matching button. Any exception from decoding onward is
 * logged and not rethrown.
 */
package ir.dorravo.notification.push

import android.app.IntentService
import android.content.Context
import android.content.Intent
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.actionsupport.ActionDependencies
import ir.dorravo.notification.builder.Dispatcher
import ir.dorravo.notification.builder.NotificationActionCallable
import ir.dorravo.notification.builder.NotificationActionTask
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.utils.log.Plog

/**
 * Receives a tap on a notification or one of its buttons, or its dismissal (extras
 * `response_action` = `clicked`/`dismissed`, `button_id` for a button, and the message as JSON in
 * [EXTRA_NOTIFICATION]): it closes the notification, reports the interaction, and on a tap runs
 * the action of the message or of the button.
 */
@Suppress("DEPRECATION")
class NotificationActionService : IntentService("NotificationActionService") {
    /**
     * These lateinit fields are filled by component.inject(this); reading them before
     * onHandleIntent reaches that call throws UninitializedPropertyAccessException.
     */
    lateinit var moshi: MoshiWrapper
    lateinit var context: Context
    lateinit var actionDependencies: ActionDependencies
    lateinit var dispatcher: Dispatcher

    /**
     * Returns the same dispatcher object under a second name.
     */
    val notificationInteractionReporter: Dispatcher
        get() = dispatcher

    fun context(): Context = context

    override fun onHandleIntent(intent: Intent?) {
        // With no component, the intent is dropped after a warning and is not kept for later.
        val component = NotificationComponentHolder.component
            ?: return Plog.warn("Notification", "Notification action received before the notification service is initialized")
        component.inject(this)
        val bundle = intent?.extras ?: return
        try {
            // A missing extra or a decode result of null returns quietly, while malformed JSON
            // throws and is logged by the catch.
            val message = moshi.adapter(NotificationMessage::class.java).fromJson(bundle.getString(EXTRA_NOTIFICATION) ?: return)
                ?: return
            // Both run synchronously, in this order, before any action; an exception in either one
            // skips the action.
            NotificationActionCallable(this, bundle, message).call()
            NotificationActionTask(this, bundle, message).call()
            if (bundle.getString("response_action") == "clicked") {
                // The presence of the button_id key decides the branch. A button with a null id is
                // compared as "", so it matches only a button_id of "". When no button matches,
                // the action is null and nothing runs.
                val action = if (bundle.containsKey("button_id")) {
                    message.buttons.firstOrNull { (it.id ?: "") == bundle.getString("button_id") }?.action
                } else {
                    message.action
                }
                action?.execute(ActionContext(message, actionDependencies.context, actionDependencies.moshi))
            }
        } catch (e: Exception) {
            // Only Exception is caught; an Error still propagates out of the service.
            Plog.error.message("Handling notification action failed").withTag("Notification", "Notification Action").withError(e).log()
        }
    }

    companion object {
        const val EXTRA_NOTIFICATION = "notification"
    }
}
