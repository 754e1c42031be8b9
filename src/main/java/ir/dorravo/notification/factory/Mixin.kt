package ir.dorravo.notification.factory

/**
 * Marks a part that can be mixed into an upstream message.
 */
interface Mixin
