package ir.dorravo.notification

import io.reactivex.functions.Predicate
import ir.dorravo.notification.messaging.fcm.TokenState

/**
 * Passes a token state that asks for registration: a new token.
 */
object TokenGeneratedPredicate : Predicate<TokenState> {
    override fun test(state: TokenState) = state == TokenState.GENERATED
}
