/*
 * NotificationActionMessage passes this function object to BaseMessage; each invoke builds a new
 * NotificationActionMessageJsonAdapter from the given Moshi.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Moshi

object NotificationActionMessageAdapterFactory : (Moshi) -> NotificationActionMessageJsonAdapter {
    override fun invoke(it: Moshi): NotificationActionMessageJsonAdapter =
        NotificationActionMessageJsonAdapter(it)

}
