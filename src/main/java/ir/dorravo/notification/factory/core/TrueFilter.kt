/*
 * A predicate that returns the Boolean unchanged, so only true values pass.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate

object TrueFilter : Predicate<Boolean> {
    override fun test(t: Boolean) = t
}
