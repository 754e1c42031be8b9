/*
 * Five token states that Moshi serializes under fixed names.
 */
package ir.dorravo.notification.messaging.fcm

import com.squareup.moshi.Json

enum class TokenState {
    /**
     * Each name is given explicitly, so renaming a constant in Kotlin leaves its JSON form
     * unchanged.
     */
    @Json(name = "UNAVAILABLE")
    UNAVAILABLE,
    @Json(name = "NO_TOKEN")
    NO_TOKEN,
    @Json(name = "GENERATED")
    GENERATED,
    @Json(name = "SYNCING")
    SYNCING,
    @Json(name = "SYNCED")
    SYNCED,
}
