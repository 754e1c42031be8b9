package ir.dorravo.notification.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import javax.inject.Inject

/**
 * Reads what the package manager knows of the host application.
 */
class ApplicationInfoHelper @Inject constructor(private val context: Context) {
    /**
     * The application's meta-data from its manifest, or null when it has none.
     */
    fun getManifestMetaData(): Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    /**
     * The installed version code, or null when the package can't be found.
     */
    fun getApplicationVersionCode(): Long? = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
