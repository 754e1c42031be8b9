package ir.dorravo.notification.builder

import android.content.Context

import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationConfig
import ir.dorravo.notification.utils.ImageDownloader

import javax.inject.Inject

/**
 * Bag to store the components that are needed to build or render a notification,
 * so they can be injected together instead of one by one.
 */
internal class NotificationComponents
/**
 * All six dependencies come from the injection graph in one constructor.
 */
@Inject constructor(
    val context: Context,
    val notificationSettings: NotificationSettings,
    val errorHandler: NotificationErrorHandler,
    val imageDownloader: ImageDownloader,
    val notificationConfig: NotificationConfig,
    val moshi: MoshiWrapper
)
