package ir.dorravo.notification.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import java.security.MessageDigest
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

    fun getApplicationVersion(): String? = packageInfo(0)?.versionName

    /** The SHA-256 of each signing certificate, in hex. */
    fun getApplicationSignatures(): List<String> =
        @Suppress("DEPRECATION") packageInfo(PackageManager.GET_SIGNATURES)?.signatures.orEmpty().map { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        }

    @Suppress("DEPRECATION")
    fun getInstallerPackageName(): String? = context.packageManager.getInstallerPackageName(context.packageName)

    fun getFirstInstallTime(): Long? = packageInfo(0)?.firstInstallTime

    fun getLastUpdateTime(): Long? = packageInfo(0)?.lastUpdateTime

    private fun packageInfo(flags: Int) = try {
        context.packageManager.getPackageInfo(context.packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
