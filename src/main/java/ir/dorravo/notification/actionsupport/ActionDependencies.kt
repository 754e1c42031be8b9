/*
 * Holds the Moshi wrapper and Android Context, which Dagger supplies through the @Inject
 * constructor.
 */
package ir.dorravo.notification.actionsupport

import android.content.Context
import ir.dorravo.notification.storage.MoshiWrapper
import javax.inject.Inject

class ActionDependencies @Inject constructor(
    val moshi: MoshiWrapper,
    val context: Context
)
