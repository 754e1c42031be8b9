/*
 * A Runnable that finishes whichever activity the given ActivityOwner holds at the moment it runs.
 */
package ir.dorravo.notification.ui

internal class ActivityFinisher(val owner: ActivityOwner) : Runnable {
    override fun run() {
        owner.activity.finish()
    }
}
