package ir.dorravo.notification

import ir.dorravo.notification.messaging.fcm.TokenState

/**
 * Registers a newly generated token with the server.
 */
class FcmTokenConsumer(private val fcmRegistry: FcmRegistry) : (TokenState) -> Unit {
    override fun invoke(state: TokenState) = fcmRegistry.register("token_generated")
}
