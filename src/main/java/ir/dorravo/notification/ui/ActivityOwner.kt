package ir.dorravo.notification.ui

import android.app.Activity

/**
 * Something that shows on an activity: the SDK's screens are their own owners.
 */
interface ActivityOwner {
    val activity: Activity
}
