package ir.dorravo.notification.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import javax.inject.Inject

/**
 * The ids that tell this device apart.
 */
class DeviceIDHelper @Inject constructor(private val context: Context) {
    /**
     * The Android id of this device, app signing key and user.
     */
    val androidId: String?
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
