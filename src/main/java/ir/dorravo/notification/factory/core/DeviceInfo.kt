/*
 * Builds the identity map sent with upstream parcels. It reads the current values from the
 * injected helpers and the Android context on every call, without caching them.
 */
package ir.dorravo.notification.factory.core

import android.content.Context
import ir.dorravo.notification.ManifestConfigLoader
import ir.dorravo.notification.UserIdStore
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore
import ir.dorravo.notification.utils.DeviceIDHelper
import javax.inject.Inject

/**
 * Who sends the upstream parcels: the device, the app and the user's custom id.
 */
class DeviceInfo @Inject constructor(
    private val fcmTokenStore: FcmTokenStore,
    private val deviceIdHelper: DeviceIDHelper,
    private val manifestConfigLoader: ManifestConfigLoader,
    private val userIdStore: UserIdStore,
    private val context: Context
) {
    /**
     * Each call returns a new map with four keys. When the custom id is empty, cid is null, and
     * ParcelStamper.stamp later drops every null value.
     */
    fun stamp(): Map<String, Any?> = mapOf(
        "device_id" to deviceIdHelper.androidId,
        "app_id" to manifestConfigLoader.appId,
        "package_name" to context.packageName,
        "cid" to userIdStore.customId.takeIf { it.isNotEmpty() }
    )
}
