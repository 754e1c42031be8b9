package ir.dorravo.notification.builder

/**
 * status codes sent in notification report messages
 *  to tell the status of notification processing on client side
 */
enum class ReportStatus(val statusCode: Int) {
    /**
     * statusCode is the value sent in reports, so each code must stay fixed regardless of constant
     * order.
     */
    PUBLISHED(1),
    FAILED(2),
    APP_DISABLED(3),
    SYSTEM_DISABLED(4),
    METRIX_DISABLED(5),
    PARSE_FAILED(6),
    NOT_PUBLISHED_OTK(7),
    NOT_PUBLISHED_UPDATE(8),
    EXPIRED(9)
}
