/*
 * Creates a new DeliveryMessageJsonAdapter from the Moshi instance passed to invoke, for
 * BaseMessage to use.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Moshi

object DeliveryMessageAdapterFactory: (Moshi) -> DeliveryMessageJsonAdapter {
    override fun invoke(it: Moshi): DeliveryMessageJsonAdapter = DeliveryMessageJsonAdapter(it)
}
