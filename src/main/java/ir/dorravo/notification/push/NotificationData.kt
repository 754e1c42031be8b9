package ir.dorravo.notification.push

/**
 * A notification as the host app's [MetrixNotificationListener] sees it.
 */
data class NotificationData(
    val messageId: String,
    val title: String?,
    val content: String?,
    val bigTitle: String?,
    val bigContent: String?,
    val summary: String?,
    val imageUrl: String?,
    val iconUrl: String?,
    val customContent: Map<String, Any>?,
    val buttons: List<NotificationButtonData>
)

/**
 * One button of a [NotificationData].
 */
data class NotificationButtonData(
    val id: String?,
    val text: String?,
    val icon: String?
)
