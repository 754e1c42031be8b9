/*
 * Reports the device manufacturer, model and OS release from android.os.Build, and screen pixel
 * size from the injected context's display metrics.
 */
package ir.dorravo.notification.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import javax.inject.Inject

class DeviceInfoHelper @Inject constructor(private val context: Context) {

    fun getDeviceBrand(): String = Build.MANUFACTURER
    fun getDeviceModel(): String = Build.MODEL
    fun getOSVersion(): String = Build.VERSION.RELEASE

    /**
     * Builds a new Point on each call, so width and height follow the current configuration.
     */
    fun getScreenSize(): Point {
        val point = Point()
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        point.set(width, height)
        return point
    }
}
