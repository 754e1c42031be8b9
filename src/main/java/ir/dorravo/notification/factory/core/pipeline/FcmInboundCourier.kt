package ir.dorravo.notification.factory.core.pipeline

import ir.dorravo.notification.factory.core.PostOffice
import javax.inject.Inject

/**
 * A courier to pick up inbound messages from Google FCM servers.
 */
class FcmInboundCourier @Inject constructor(
        val postOffice: PostOffice
)
