package ir.dorravo.notification.factory.core

/**
 * What sends the stored upstream messages: through the couriers of [couriers], from [store].
 */
interface UpstreamSender {
    val couriers: FcmSetup
    val store: ParcelStore

    /** What became of a parcel handed to a courier. */
    sealed class SendResult {
        object Success : SendResult()
        object Unavailable : SendResult()
        object Rejected : SendResult()
        object Timeout : SendResult()
        object ParcelTooBig : SendResult()
        class Error(val error: Throwable) : SendResult()
    }
}
