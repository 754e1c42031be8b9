package ir.dorravo.notification

import ir.dorravo.notification.messaging.fcm.TokenState

/**
 * Run once the token is known at start: a registration that was sent but never answered is sent
 * again.
 */
class FcmRegistrationAction(private val fcmRegistry: FcmRegistry) : () -> Unit {
    override fun invoke() {
        if (fcmRegistry.tokenStore.tokenState.value == TokenState.SYNCING) fcmRegistry.register("retry")
    }
}
