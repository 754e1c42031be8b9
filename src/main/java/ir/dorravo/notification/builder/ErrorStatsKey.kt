package ir.dorravo.notification.builder

import com.squareup.moshi.Json

/**
 * Problems found in a notification message while it is built, counted in notification reports.
 */
enum class ErrorStatsKey {
    @Json(name = "led_wrong_format")
    LED_WRONG_FORMAT
}
