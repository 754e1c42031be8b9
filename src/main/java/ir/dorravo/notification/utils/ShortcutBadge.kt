package ir.dorravo.notification.utils

import android.content.Context
import android.content.Intent

/**
 * Sets the number on the app's launcher icon by the badge broadcast that launchers supporting
 * badges listen for. A count of 0 clears the badge.
 */
fun applyShortcutBadge(context: Context, count: Int) {
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
    context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE")
        .putExtra("badge_count", count)
        .putExtra("badge_count_package_name", launcher.packageName)
        .putExtra("badge_count_class_name", launcher.className))
}
