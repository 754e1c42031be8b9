/*
 * Describes a registration report: device id, brand, model and OS version, a token, app and other
 * version names and codes, the registration cause, app signatures and install source. Only first
 * install time, last update time and the fresh-install flag may be null. It passes message type 10
 * and a factory for RegistrationMessageJsonAdapter to BaseMessage.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage

@JsonClass(generateAdapter = true)
class RegistrationMessage(
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "brand") val deviceBrand: String,
        @Json(name = "model") val deviceModel: String,
        @Json(name = "os_version") val osVersion: String,
        @Json(name = "token") val fcmToken: String,
        @Json(name = "app_version") val appVersion: String,
        @Json(name = "av_code") val appVersionCode: Long,
        @Json(name = "pushe_version") val version: String,
        @Json(name = "pv_code") val versionCode: Int,
        @Json(name = "cause") val registerCause: String,
        @Json(name = "app_sign") val appSignature: List<String>,
        @Json(name = "src") val installer: String,
        @Json(name = "fit") val firstInstallTime: Long?,
        @Json(name = "lut") val lastUpdateTime: Long?,
        @Json(name = "fresh_install") val isFreshInstall: Boolean?
) : BaseMessage<RegistrationMessage>(
        // message type
        10,
        { RegistrationMessageJsonAdapter(it) }
)
