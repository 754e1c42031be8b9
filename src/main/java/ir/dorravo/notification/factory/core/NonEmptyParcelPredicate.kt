/*
 * Filter that drops stamped parcels carrying no messages and keeps non-empty ones.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate

class NonEmptyParcelPredicate : Predicate<StampedParcel> {
    override fun test(parcel: StampedParcel): Boolean =
            parcel.messages.isNotEmpty()
}
