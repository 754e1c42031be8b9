package ir.dorravo.notification.factory.core.pipeline

/**
 * Empty marker interface that declares no members for implementers to provide.
 */
interface FcmEventMarker
