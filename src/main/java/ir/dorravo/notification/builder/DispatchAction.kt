package ir.dorravo.notification.builder

/**
 * Sets the launcher badge to each count that the [AppInfoProcessor] dispatches; the SDK
 * dispatches 0 when it is ready, as the app is then open.
 */
class DispatchAction(private val notificationBuilder: NotificationBuilder) : (Int) -> Unit {
    override fun invoke(count: Int) {
        notificationBuilder.dispatcher.setBadge(notificationBuilder.context, count)
    }
}
