/*
 * Shows the dialog of a DialogAction as an activity built from layout resources found by name.
 * onCreate injects its dependencies, parses the notification and the action from the intent
 * extras, then fills in the title, content and icon, adds a text field for each input and a button
 * for each of the action's buttons. A click sends the typed inputs upstream when there are fields,
 * runs the button's action on the io scheduler, and then finishes the activity on the UI thread.
 * The icon is downloaded on io and set on the UI thread.
 */
package ir.dorravo.notification.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import ir.dorravo.notification.actions.DialogAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.actionsupport.ActionDependencies
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.downstream.NotificationButton
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.upstream.UserInputDataMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.storage.SchedulerProvider
import ir.dorravo.notification.utils.ImageDownloader
import ir.dorravo.notification.utils.log.Plog

/**
 * The dialog of a [DialogAction] (extras `data_action` and `data_notification`, as JSON): its
 * title, content and icon, a field for each of its inputs, and its buttons. A button sends what
 * was typed in the fields upstream ([UserInputDataMessage]), runs its own action and closes the
 * dialog.
 */
class PopupDialogActivity : Activity(), ActivityOwner {
    /**
     * These four fields are set by the injection in onCreate; reading them earlier throws.
     */
    lateinit var moshi: MoshiWrapper
    lateinit var actionDependencies: ActionDependencies
    lateinit var postOffice: PostOffice
    lateinit var imageDownloader: ImageDownloader

    /**
     * This is kept for onButtonClick, which needs its message id and builds the action context
     * from it.
     */
    private lateinit var message: NotificationMessage
    /**
     * The pairs are kept in the order the inputs appear, and collectInputs reads their text only
     * at click time.
     */
    private val inputFields = mutableListOf<Pair<String, EditText>>()

    override val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection and both parses share one try, so a missing component, a missing extra or JSON
        // that reads as null throws through !! and closes the activity.
        val dialog = try {
            NotificationComponentHolder.component!!.inject(this)
            message = moshi.adapter(NotificationMessage::class.java).fromJson(intent.getStringExtra("data_notification")!!)!!
            moshi.adapter(DialogAction::class.java).fromJson(intent.getStringExtra("data_action")!!)!!
        } catch (e: Exception) {
            Plog.error.message("Opening notification dialog failed").withTag("Notification", "Dialog").withError(e).log()
            // finish returns Unit, so this ends onCreate before any layout is set.
            return finish()
        }
        // The layout and views are found by name at runtime, so the host's resources must use
        // these names; a missing one makes the lookups fail.
        setContentView(resourceId("dorravo_notification_dialog", "layout"))
        view<TextView>("dorravo_notification_dialog_title").text = dialog.title
        view<TextView>("dorravo_notification_dialog_content").text = dialog.content
        // Without an icon URL, the icon view keeps whatever visibility the layout gives it.
        dialog.iconUrl?.let { showIcon(it) }
        val inputs = view<ViewGroup>("dorravo_notification_dialog_inputs")
        // Each input name gets one field with the name as its hint. If the same name appears
        // twice, two fields are shown, and collectInputs keeps the last one's text, because
        // associate keeps the last value for a key.
        dialog.inputs.forEach { name ->
            val field = EditText(this).apply { hint = name }
            inputs.addView(field)
            inputFields.add(name to field)
        }
        val buttons = view<ViewGroup>("dorravo_notification_dialog_buttons")
        // Buttons are added in ascending order: orders 2, 0, 1 appear as 0, 1, 2, and equal orders
        // keep their list order.
        dialog.buttons.sortedBy { it.order }.forEach { button ->
            buttons.addView(Button(this).apply {
                text = button.text
                setOnClickListener { onButtonClick(button) }
            })
        }
    }

    /**
     * What was typed, by input name.
     */
    fun collectInputs(): Map<String, Any> = inputFields.associate { (name, field) -> name to field.text.toString() }

    private fun onButtonClick(button: NotificationButton) {
        // A dialog without fields sends no UserInputDataMessage at all, not even an empty one.
        if (inputFields.isNotEmpty()) postOffice.send(UserInputDataMessage(message.messageId, collectInputs()))
        // onErrorComplete turns a failed action into completion after it is logged, so the
        // subscribe block runs and the dialog is finished either way.
        button.action.executeAsync(ActionContext(message, actionDependencies.context, moshi))
            .subscribeOn(SchedulerProvider.io)
            .doOnError { Plog.error.message("Running dialog button action failed").withTag("Notification", "Dialog").withError(it).log() }
            .onErrorComplete()
            .subscribe { runOnUiThread(ActivityFinisher(this)) }
    }

    /**
     * The view is looked up on the calling thread before the download moves to io; the bitmap is
     * set back on the UI thread, and a failed download only logs a warning.
     */
    private fun showIcon(url: String) {
        val icon = view<ImageView>("dorravo_notification_dialog_icon")
        SchedulerProvider.io.scheduleDirect {
            try {
                val bitmap = imageDownloader.downloadImage(url)
                runOnUiThread {
                    icon.setImageBitmap(bitmap)
                    icon.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                Plog.warn.message("Loading dialog icon failed").withTag("Notification", "Dialog").withError(e).log()
            }
        }
    }

    /**
     * The cast to T is unchecked here, so a view of another type throws where it is used; a
     * missing view throws on the !!.
     */
    private fun <T : View> view(name: String): T = findViewById<T>(resourceId(name, "id"))!!

    /**
     * getIdentifier gives 0 when the package has no resource with that name and type.
     */
    private fun resourceId(name: String, type: String) = resources.getIdentifier(name, type, packageName)
}
