package ir.dorravo.notification.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.utils.log.Plog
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

    /**
     * The Google advertising id, once [getAdvertisementId] has read it; null until then, or when
     * Google Play services can't give it.
     */
    @Volatile
    var advertisementId: String? = null
        private set

    /** Reads the advertising id from Google Play services, in the background. */
    fun getAdvertisementId() = BackgroundRunner.execute(Runnable {
        try {
            advertisementId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            Plog.warn("Device", "Advertising id not available", "Error" to e.toString())
        }
    })
}
