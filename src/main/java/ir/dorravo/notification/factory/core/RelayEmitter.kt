/*
 * Turns a priority into a buffered SendRequest and pushes it onto the owner's sendRequests.
 */
package ir.dorravo.notification.factory.core

class RelayEmitter(private val owner: ParcelStore) : (SendPriority) -> Unit {
    override fun invoke(priority: SendPriority) {
        owner.sendRequests.accept(ParcelStore.SendRequest(priority, true))
    }
}
