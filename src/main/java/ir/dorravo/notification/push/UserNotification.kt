package ir.dorravo.notification.push

/**
 * A notification that one user sends to another user's devices through
 * `MetrixNotification.sendNotificationToUser`. [id] names the receiver, read as [idType] (a custom
 * id when none is given). [advancedJson], when set, is the whole notification as JSON and the
 * simple fields are not used; [customContent] is a JSON object handed to the receiving app.
 */
class UserNotification @JvmOverloads constructor(
    var id: String,
    var idType: IdType? = null
) {
    var title: String? = null
    var content: String? = null
    var bigTitle: String? = null
    var bigContent: String? = null
    var imageUrl: String? = null
    var iconUrl: String? = null
    var notifIcon: String? = null
    var customContent: String? = null
    var advancedJson: String? = null

    enum class IdType { DEVICE_ID, CUSTOM_ID, COURIER_ID }
}
