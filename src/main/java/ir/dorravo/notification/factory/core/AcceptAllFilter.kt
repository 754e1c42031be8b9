/*
 * An RxJava predicate that lets every stored message through, with no filtering.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate

object AcceptAllFilter : Predicate<StoredMessage> {
    override fun test(it: StoredMessage) = true
}
