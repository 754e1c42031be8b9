/*
 * Turns one group of stored messages into stamped parcels: the group goes to bufferWithValue with
 * parcelSize and each message's key, then is unwrapped, built into a parcel, stamped through the
 * store's stamper, and kept only if non-empty.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import io.reactivex.observables.GroupedObservable
import io.reactivex.Observable
import ir.dorravo.notification.utils.rx.bufferWithValue

class ParcelGroupFlow(val store: ParcelStore, private val parcelSize: Int) : Function<GroupedObservable<Any, StoredMessage>, Observable<StampedParcel>> {
    override fun apply(messages: GroupedObservable<Any, StoredMessage>) = bufferWithValue(messages, parcelSize,
            PendingMessageFieldGetter)
            .map(StoredMessagesMapper())
            .map(ParcelBuilder())
            .flatMapSingle(ParcelStampMapper(this))
            .filter(NonEmptyParcelPredicate())
}
