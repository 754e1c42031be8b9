package ir.dorravo.notification.factory.core

/**
 * How many upstream messages of each type wait to be sent, by message type.
 */
interface PendingCountStore {
    val counts: Map<Int, Int>
}
