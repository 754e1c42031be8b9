package ir.dorravo.notification.utils

import android.util.Patterns
import android.webkit.URLUtil

/**
 * True for an http or https address that is a well-formed web URL; false for null.
 */
fun String?.isValidWebUrl(): Boolean =
    this != null && (URLUtil.isHttpUrl(this) || URLUtil.isHttpsUrl(this)) && Patterns.WEB_URL.matcher(this).matches()
