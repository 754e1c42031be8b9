/*
 * Decides from the collected courier results whether a parcel is finished, and logs an error with
 * the parcel id when every courier was unavailable.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel
import ir.dorravo.notification.utils.log.Plog

class SendResultEvaluator(private val sendFlow: ParcelSendFlow, val parcel: UpstreamParcel) : Function<List<UpstreamSender.SendResult>, Boolean> {
    override fun apply(sendResults: List<UpstreamSender.SendResult>): Boolean {
        if (sendResults.all { it is UpstreamSender.SendResult.Unavailable }) {
            Plog.error("Messaging", "Could not send parcel with any of the available couriers",
                    "Id" to parcel.parcelId)
        }
        // The parcel is done with if any courier sent it or every courier rejected it
        return if (sendResults.any { it is UpstreamSender.SendResult.Success }) {
            true
        } else {
            // Example: Unavailable followed by Rejected gives false. An empty list logs the error
            // and still returns true, because both all checks pass on an empty list.
            sendResults.all { it is UpstreamSender.SendResult.Rejected }
        }
    }
}
