/*
 * A mutable accumulator holding the summed pending size and whether a BUFFER-priority message was
 * counted.
 */
package ir.dorravo.notification.factory.core

class PendingStats(var count: Int, var buffered: Boolean)
