package ir.dorravo.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.functions.Action
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.factory.core.pipeline.FcmTokenListener
import ir.dorravo.notification.internal.NotificationException
import ir.dorravo.notification.messages.upstream.UserNotificationMessage
import ir.dorravo.notification.messaging.fcm.FcmHandler
import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.push.UserNotification
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.storage.SchedulerProvider
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

/**
 * The main public interface of the messaging module.
 */
object MetrixNotification {
    /**
     * Created lazily by runOnUiThread on first use, then reused; it posts to the main looper, so
     * every Callback runs on the UI thread.
     */
    private var uiThreadHandler: Handler? = null

    /**
     * Subscribe a list of tags to user.
     */
    @JvmStatic
    fun addTags(tags: Map<String, String>) {
        addTags(tags, null)
    }

    /**
     * Subscribe a list of tags to user.
     */
    @JvmStatic
    fun addTags(tags: Map<String, String>, callback: Callback?) {
        // Without a component, nothing is stored and the callback never runs; the failure is only
        // logged.
        val component = getComponentOrFail("Setting the tag failed") ?: return
        // A single key containing a space rejects the whole batch, so no tag is stored and the
        // callback is not called. Values are not checked.
        for (tag in tags.keys) {
            if (tag.contains(" ")) {
                Log.w("MetrixNotification", "Attempted to set an invalid tag key, " +
                        "Tag key must not be contain any space")
                return
            }
        }
        // Counts the keys that would be stored, each key once. For example, 8 stored and 3 new
        // gives 11, which is rejected with only a warning and no callback, while updating keys
        // that already exist does not add to the count.
        if ((component.tagManager().tagsMap.keys + tags.keys).size > 10) {
            Log.w("MetrixNotification", "You can't subscribe a user to more that 10 tags.")
        } else {
            // The tag write waits until initialization is reported through onInitialized().
            component.initializationStatus().onInitialized().subscribe(object : Action {
                override fun run() {
                    component.tagManager().apply {
                        // Work and observation both run on SchedulerProvider.scheduler. The two
                        // doOnComplete handlers run in the order attached, and only then is the
                        // callback posted to the main thread.
                        Completable.fromCallable(SubscribeTagsCallable(this, tags))
                                .subscribeOn(SchedulerProvider.scheduler).observeOn(SchedulerProvider.scheduler)
                                .doOnSubscribe(SubscribeTagsDebugConsumer(tags))
                                .doOnError(SubscribeTagsErrorConsumer(tags))
                                .doOnComplete(SubscribeTagsSuccessAction(tags))
                                .doOnComplete(AddTagsAction(this, tags)).subscribe(object : Action {
                                    override fun run() {
                                        runOnUiThread(callback)
                                    }
                                })
                    }
                }
            })
        }
    }

    /**
     * Create notification channel to save your notification on notification channel
     * for helping user to differentiate them. Does nothing below API 26.
     * @param id channel Id (it's needs)
     * @param name channel name (it's needs)
     * @param description channel description
     * @param importance channel importance
     * @param enableLights whether the channel shows lights
     * @param enableVibration do channel enables the vibrate
     * @param showBadge showBadge
     * @param lightColor light color of the channel
     * @param vibrationPattern channel vibrationPattern
     */
    @JvmStatic
    fun createNotificationChannel(
            id: String,
            name: String,
            description: String?,
            importance: Int,
            enableLights: Boolean,
            enableVibration: Boolean,
            showBadge: Boolean,
            lightColor: Int,
            vibrationPattern: LongArray?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // checks that user request right importance
            val checkImportance = when {
                // Only 0..5 is accepted, the range from NotificationManager.IMPORTANCE_NONE to
                // IMPORTANCE_MAX. Anything else, including the -1 from the short overload, becomes
                // 3 (IMPORTANCE_DEFAULT).
                importance in NotificationManager.IMPORTANCE_NONE..NotificationManager.IMPORTANCE_MAX -> {
                    importance
                }
                else -> {
                    // Default importance
                    NotificationManager.IMPORTANCE_DEFAULT
                }
            }
            val notificationChannel = NotificationChannel(id, name, checkImportance)
            description?.let { notificationChannel.description = it }
            notificationChannel.enableLights(enableLights)
            notificationChannel.lightColor = lightColor
            notificationChannel.setShowBadge(showBadge)
            notificationChannel.enableVibration(enableVibration)
            // A null or empty pattern is not applied, so the channel keeps the system default
            // vibration pattern.
            if (vibrationPattern != null && vibrationPattern.isNotEmpty())
                notificationChannel.vibrationPattern = vibrationPattern

            createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Create notification channel to save your notification on notification channel
     * for helping user to differentiate them.
     * Other channel's parameters are fill with default amounts.
     * @param id channel Id (it's needs)
     * @param name channel name (it's needs)
     * @param description channel description
     */
    @JvmStatic
    fun createNotificationChannel(id: String, name: String, description: String?) {
        // The -1 importance is out of range on purpose, so it resolves to the default importance
        // of 3. Lights, vibration and badge are off.
        createNotificationChannel(id, name, description, -1, false, false, false, Color.TRANSPARENT, null)
    }

    /**
     * Create notification channel to save your notification on notification channel
     * for helping user to differentiate them. Does nothing below API 26.
     * @param notificationChannel created notification channel
     */
    @JvmStatic
    fun createNotificationChannel(notificationChannel: NotificationChannel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike the getters, this throws a NullPointerException after logging when no
            // component is available.
            val notificationManager = getComponentOrFail("Creating notification channel failed")!!
                    .context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Disables custom sound from notifications.
     */
    @JvmStatic
    fun disableCustomSound() = getComponentOrFail(
            "Disabling custom sound failed")!!.notificationSettings()
            .setCustomSoundEnabled(false)

    /**
     * Disables push notifications.
     */
    @JvmStatic
    fun disableNotifications() {
        // Fails with a NullPointerException when no component is available, rather than silently
        // doing nothing.
        getComponentOrFail("Disabling notification failed")!!.notificationSettings()
                .notificationsEnabled = false
    }

    /**
     * Enables custom sound in notifications.
     */
    @JvmStatic
    fun enableCustomSound() = getComponentOrFail(
            "Enabling custom sound failed")!!.notificationSettings()
            .setCustomSoundEnabled(true)

    /**
     * Enables push notifications.
     **/
    @JvmStatic
    fun enableNotifications() {
        getComponentOrFail("Enabling notification failed")!!.notificationSettings()
                .notificationsEnabled = true
    }

    /**
     * Returns null when the store is not set. A null or empty message suppresses the error log,
     * which the silent queries such as isInitialized rely on.
     */
    private fun getComponentOrFail(message: String?): NotificationComponent? {
        val component = NotificationComponentHolder.component
        if (component == null && !message.isNullOrEmpty())
            Log.e("MetrixNotification", message, NotificationException("Unable to obtain " +
                    "the nimbus notification component. This probably means initialization has failed."))
        return component
    }

    /**
     * Gets the user custom Id as string.
     * @return User custom Id as String.
     */
    @JvmStatic
    fun getCustomId(): String? {
        val component = getComponentOrFail("Getting Custom Id failed") ?: return null
        return component.userProfile().customId()
    }

    /**
     * Gets the user deviceId as string.
     * @return User deviceId as String.
     */
    @JvmStatic
    fun getDeviceId(): String? {
        val component = getComponentOrFail("Getting Device Id failed") ?: return null
        return component.deviceIds().androidId
    }

    @JvmStatic
    fun getFcmHandler(): FcmHandler {
        // Without a component, a no-op handler is returned. It still claims a message whose
        // "courier" data field equals "pushe" in any letter case, and returns false when that
        // field is missing.
        val fcmHandler = getComponentOrFail("Getting FcmHandler failed")?.notificationHub()
        if (fcmHandler == null) {
            return object : FcmHandler {
                override fun onNewToken(token: String) {}
                override fun onMessageReceived(message: RemoteMessage): Boolean {
                    return message.data["courier"]?.lowercase().equals("pushe")
                }

                override fun onSendError(messageId: String, e: Exception) {}
                override fun onMessageSent(messageId: String) {}
                override fun onDeletedMessages() {}
            }
        } else {
            return fcmHandler
        }
    }

    /**
     * Gets the advertisement Id from Google Library.
     * @return Advertisement Id as String.
     */
    @JvmStatic
    fun getGoogleAdvertisingId(): String? {
        val component = getComponentOrFail("Getting Google Advertisement Id failed")
                ?: return null

        // Even with a component present, no advertising id is returned until initialization has
        // finished.
        if (!isInitialized()) {
            return null
        }
        return component.deviceIds().advertisementId
    }

    /**
     * Gets the tags subscribed by user.
     * @return Subscribed tags.
     */
    @JvmStatic
    fun getSubscribedTags(): Map<String, String>? {
        val component = getComponentOrFail("Setting the tag failed")
                ?: return null

        // Any exception while reading stored tags is reported as null rather than thrown.
        return try {
            component.tagManager().tagsMap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns a list of subscribed topics.
     *
     * @return List of string topics that are subscribed.
     */
    @JvmStatic
    fun getSubscribedTopics(): List<String> {
        // Passing null keeps this query silent when the component is missing, and it returns an
        // empty list.
        val component = getComponentOrFail(null)
                ?: return ArrayList()

        val topics = ArrayList<String>()
        // Topics are stored with the "_" + appId suffix. Only those ending with the current app's
        // suffix are returned, with the suffix removed. For example, with appId "abc", "news_abc"
        // yields "news" and "news_xyz" is skipped.
        component.topicManager().subscribedTopics.forEach { t ->
            if (t.endsWith("_" + component.manifestConfig().appId)) {
                topics.add(t.removeSuffix("_" + component.manifestConfig().appId))
            }
        }
        return topics
    }

    /**
     * Gets user email as string.
     * @return User email as String.
     */
    @JvmStatic
    fun getUserEmail(): String? {
        val component = getComponentOrFail("Getting user email failed") ?: return null
        return component.userProfile().userEmail()
    }

    /**
     * Gets the user phone number as string.
     * @return User phone number as String.
     */
    @JvmStatic
    fun getUserPhoneNumber(): String? {
        val component = getComponentOrFail("Getting user phone number failed") ?: return null
        return component.userProfile().userPhoneNumber()
    }

    /**
     * Determines if custom sounds are enabled or not.
     * @return Status of custom sound is enabled or not.
     */
    @JvmStatic
    fun isCustomSoundEnable(): Boolean {
        // Throws a NullPointerException when no component is available.
        return getComponentOrFail("Getting notification sound status failed")!!
                .notificationSettings().isCustomSoundEnabled()
    }

    /**
     * Determines if the notification service is initialized and ready to use or not.
     * @return Status of notification service initialization.
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        val component = getComponentOrFail(null) ?: return false

        // An initialization value that is not yet set counts as not initialized.
        return component.initializationStatus().initialized.value ?: false
    }

    /**
     * Determines if push notifications are enabled or not.
     * @return Status of notification is enabled or not.
     */
    @JvmStatic
    fun isNotificationEnable(): Boolean {
        return getComponentOrFail("Getting notification status failed")!!
                .notificationSettings().notificationsEnabled
    }

    /**
     * Determines if the user is registered on the servers or not.
     * @return Status of notification service registration.
     */
    @JvmStatic
    fun isRegistered(): Boolean {
        val component = getComponentOrFail("Checking Notification registration failed")
                ?: return false
        return component.parcelStore().isRegistered
    }

    /**
     * Remove the notification channel and the notifications.
     * This works on API 26+.
     */
    @JvmStatic
    fun removeNotificationChannel(id: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getComponentOrFail("Removing notification channel failed")!!
                    .context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.deleteNotificationChannel(id)
        }
    }

    /**
     * Remove a list of tags of user.
     */
    @JvmStatic
    fun removeTags(tags: List<String>) {
        removeTags(tags, null)
    }

    /**
     * Remove a list of tags of user.
     */
    @JvmStatic
    fun removeTags(tags: List<String>, callback: Callback?) {
        val component = getComponentOrFail("Setting the tag failed") ?: return
        component.initializationStatus().onInitialized().subscribe(object : Action {
            override fun run() {
                component.tagManager().apply {
                    Completable.fromCallable(UnsubscribeTagsCallable(this, tags))
                            .subscribeOn(SchedulerProvider.scheduler).observeOn(SchedulerProvider.scheduler)
                            .doOnSubscribe(UnsubscribeTagsDebugConsumer(tags))
                            .doOnError(UnsubscribeTagsErrorConsumer(tags))
                            .doOnComplete(UnsubscribeTagsSuccessAction(tags))
                            .doOnComplete(RemoveTagsAction(this, tags)).subscribe(object : Action {
                                override fun run() {
                                    runOnUiThread(callback)
                                }
                            })
                }
            }
        })
    }

    /**
     * A null runnable is ignored. The handler is built on first use, and the runnable is posted
     * rather than run inline, even when already on the main thread.
     */
    private fun runOnUiThread(runnable: Runnable?) {
        if (runnable == null) return
        val handler = uiThreadHandler.let {
            if (it == null) {
                val new = Handler(Looper.getMainLooper())
                uiThreadHandler = new
                new
            } else it
        }
        handler.post(runnable)
    }

    private fun runOnUiThread(callback: Callback?) {
        if (callback == null) return
        runOnUiThread(Runnable { callback.onComplete() })
    }

    /**
     * Sends notification to the user's devices.
     **/
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sendNotificationToUser(userNotification: UserNotification) {
        val component = getComponentOrFail("Sending notification failed")
        try {
            val content = if (userNotification.customContent != null) {
                val stringAnyMap = Types.newParameterizedType(Map::class.java,
                        String::class.java, Any::class.java)
                val adapter = component!!.moshi().adapter<Map<String, Any>>(stringAnyMap)
                try {
                    adapter.fromJson(userNotification.customContent!!)
                } catch (e: Exception) {
                    Log.w("MetrixNotification",
                            "Invalid json received for custom content, sending user notification without custom content",
                            e)
                    null
                }
            } else null

            val map = HashMap<String, Any>()
            var data: Map<String, Any>? = map
            // Without advancedJson, each non-null simple field goes under its wire key and null
            // fields are omitted. custom_content is passed as the JSON object it holds.
            if (userNotification.advancedJson == null) {
                userNotification.title?.let { map["title"] = it }
                userNotification.content?.let { map["content"] = it }
                userNotification.bigTitle?.let { map["big_title"] = it }
                userNotification.bigContent?.let { map["big_content"] = it }
                userNotification.imageUrl?.let { map["image"] = it }
                userNotification.iconUrl?.let { map["icon"] = it }
                userNotification.notifIcon?.let { map["notif_icon"] = it }
                content?.let { map["custom_content"] = it }
            } else {
                // advancedJson replaces the simple fields entirely, and they are ignored.
                val stringAnyMap =
                        Types.newParameterizedType(Map::class.java, String::class.java,
                                Any::class.java)
                val adapter = component!!.moshi().adapter<Map<String, Any>>(stringAnyMap)
                try {
                    // Invalid JSON aborts the send. JSON null parses to null, which skips sending
                    // at the data check below.
                    data = adapter.fromJson(userNotification.advancedJson!!)
                } catch (e: Exception) {
                    Log.e("MetrixNotification",
                            "Invalid json received for advanced notification, user notification will not be sent", e)
                    return
                }
            }
            if (data != null) {
                // A missing idType defaults to CUSTOM_ID. The id goes into the slot for its type,
                // and the other two slots stay null.
                val userNotificationMessage = when (userNotification.idType ?: UserNotification.IdType.CUSTOM_ID) {
                    UserNotification.IdType.DEVICE_ID -> UserNotificationMessage(data.toMutableMap(),
                            userNotification.id, null, null)
                    UserNotification.IdType.CUSTOM_ID -> UserNotificationMessage(data.toMutableMap(),
                            null, userNotification.id, null)
                    UserNotification.IdType.COURIER_ID -> UserNotificationMessage(data.toMutableMap(),
                            null, null, userNotification.id)
                }
                // Reached without a component only in the simple-fields branch, where this throws;
                // the outer catch then logs it.
                component!!.upstreamSender().send(userNotificationMessage, SendPriority.IMMEDIATE)
            }
        } catch (e: Exception) {
            Log.e("MetrixNotification", "Sending notification to user failed", e)
        }
    }

    /**
     * Sets the user custom Id to server.
     */
    @JvmStatic
    fun setCustomId(customId: String?) {
        val component = getComponentOrFail("Setting Custom Id failed") ?: return
        // Null or empty clears the stored id by writing an empty string.
        if (customId != null && customId.isNotEmpty())
            component.userProfile().setCustomId(customId)
        else
            component.userProfile().setCustomId("")
    }

    /**
     * Sets the given callback to be called when initialization of the messaging module is completed.
     *
     * @param callback The callback to be called when initialization completes.
     */
    @JvmStatic
    fun setInitializationCompleteListener(callback: Callback?) {
        val component = getComponentOrFail(null) ?: return
        component.initializationStatus().onInitialized().subscribe(object : Action {
            override fun run() {
                runOnUiThread(callback)
            }
        })
    }

    /**
     * Register the listener for incoming messages.
     * Implement a [MetrixNotificationListener] and register it here to run some code
     * every time a push notification is received on the device.
     */
    @JvmStatic
    fun setNotificationListener(listener: MetrixNotificationListener) {
        getComponentOrFail("Setting notification listener failed")!!.notificationSettings()
                .notificationListener = listener
    }

    /**
     * Sets the given callback to be called when the user is registered on the servers.
     *
     * @param callback The callback to be called when registration completes.
     */
    @JvmStatic
    fun setRegistrationCompleteListener(callback: Callback?) {
        val component = getComponentOrFail("Setting Notification registration listener failed")
                ?: return
        // Fires on registration with the servers, not on initialization like the other listeners.
        component.initializationStatus().onRegistered().subscribe(object : Action {
            override fun run() {
                runOnUiThread(callback)
            }
        })
    }

    /**
     * Sets a callback for FCM token changes.
     */
    @JvmStatic
    fun setTokenListener(listener: TokenListener) {
        getComponentOrFail("Getting FCM token failed")!!
                .fcmTokenStore().tokenListener = object : FcmTokenListener {
            override fun onResult(token: String) = listener.onToken(token)
        }
    }

    /**
     * Sets the user email to server.
     * Email will be checked to match email general formats.
     * Returns boolean as if the email is valid.
     */
    @JvmStatic
    fun setUserEmail(emailAddress: String?): Boolean {
        val component = getComponentOrFail("Setting user email failed")
                ?: return false
        // Null or empty clears the stored email and counts as success.
        if (emailAddress != null && emailAddress.isNotEmpty()) {
            val emailValidator = Pattern.compile(
                    "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}\$", Pattern.CASE_INSENSITIVE)
            //Checking email validation and giving feedback
            return if (emailValidator.matcher(emailAddress.trim { it <= ' ' }).matches()) {
                component.userProfile().setUserEmail(emailAddress.trim { it <= ' ' })
                true
            } else {
                Log.w("MetrixNotification", "Attempted to set an invalid email address '" +
                        emailAddress + "'. The email will not be set.")
                false
            }
        } else {
            component.userProfile().setUserEmail("")
            return true
        }
    }

    /**
     * Sets the user phone number to server.
     * Phone number will be checked to match general numbers regex.
     * You can see method result as boolean, if phone number is valid.
     */
    @JvmStatic
    fun setUserPhoneNumber(phoneNumber: String?): Boolean {
        val component = getComponentOrFail("Settings user phone number failed")
                ?: return false
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            // Accepts ASCII digits, Extended Arabic-Indic digits ۰-۹, plus signs, parentheses and
            // spaces. For example, "+98 (21) ۱۲۳" passes, while "12-34" fails.
            val phoneNumberValidator = Pattern.compile("^[0-9۰-۹+() ]+$", Pattern.CASE_INSENSITIVE)
            //Checking phone number validation and giving feedback
            return if (phoneNumberValidator.matcher(phoneNumber.trim { it <= ' ' }).matches()) {
                component.userProfile().setUserPhoneNumber(phoneNumber)
                true
            } else {
                Log.w("MetrixNotification", "Attempted to set an invalid phone number '" +
                        phoneNumber + "'. The phone number will not be set.")
                false
            }
        } else {
            // Null or empty clears the stored phone number and counts as success.
            component.userProfile().setUserPhoneNumber("")
            return true
        }
    }

    /**
     * Call this if you want to subscribe on a certain topic. In order for a device to recieve a
     * notification posted on a topic, it must be subscribed on that topic.
     */
    @JvmStatic
    fun subscribeToTopic(topic: String) {
        subscribeToTopic(topic, null)
    }

    /**
     * Call this if you want to subscribe on a certain topic. In order for a device to recieve a
     * notification posted on a topic, it must be subscribed on that topic.
     * callback is called when you are completely done with subscribing
     */
    @JvmStatic
    fun subscribeToTopic(topic: String, callback: Callback?) {
        val component = getComponentOrFail("Subscribing to topic failed") ?: return
        // Subscription is deferred until initialization completes. The callback is posted to the
        // main thread after the topic manager's Completable finishes.
        component.initializationStatus().onInitialized().subscribe(object : Action {
            override fun run() {
                component.topicManager().apply {
                    subscribeTopic(topic, true)
                            .subscribe(object : Action {
                                override fun run() {
                                    runOnUiThread(callback)
                                }
                            })
                }
            }
        })
    }

    /**
     * Call this if you want to subscribe on a certain topic. In order for a device to recieve a
     * notification posted on a topic, it must be subscribed on that topic.
     */
    @JvmStatic
    @Deprecated(message = "use subscribeToTopic instead")
    fun subscribe(topic: String) {
        subscribeToTopic(topic)
    }

    /**
     * Call this when you don't want the device to recieve notifications posted on a certain topic.
     */
    @JvmStatic
    fun unsubscribeFromTopic(topic: String) {
        unsubscribeFromTopic(topic, null)
    }

    /**
     * Call this when you don't want the device to recieve notifications posted on a certain topic.
     * callback is called when you are completely done with unsubscribing
     */
    @JvmStatic
    fun unsubscribeFromTopic(topic: String, callback: Callback?) {
        val component = getComponentOrFail("Unsubscribing from topic failed")
                ?: return
        // Deferred until initialization, like subscribeToTopic. A missing component drops the
        // request after logging.
        component.initializationStatus().onInitialized().subscribe(object : Action {
            override fun run() {
                component.topicManager().apply {
                    unsubscribeTopic(topic, true)
                            .subscribe(object : Action {
                                override fun run() {
                                    runOnUiThread(callback)
                                }
                            })
                }
            }
        })
    }

    /**
     * Call this when you don't want the device to recieve notifications posted on a certain topic.
     */
    @JvmStatic
    @Deprecated(message = "use unsubscribeFromTopic instead")
    fun unsubscribe(topic: String) {
        unsubscribeFromTopic(topic)
    }

    /**
     * Always invoked on the main thread through runOnUiThread.
     */
    interface Callback {
        fun onComplete()
    }

    interface TokenListener {
        fun onToken(token: String)
    }
}
