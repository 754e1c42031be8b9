/*
 * Reads and checks the configuration needed to start push notifications, storing the results in
 * the public nullable fields, which `loadConfig` fills. It first needs the `metrix_push_appId`
 * manifest value and checks it with `verifyCheckSum`. Next it reads `metrix_appId` into `appId`.
 * Last, it reads the four Firebase string resources. Each failed step logs a warning and throws
 * `NotificationManifestException`, ending the load there, so callers must call `loadConfig` and
 * handle that exception before reading the fields.
 */
package ir.dorravo.notification

import android.content.Context
import android.os.Bundle
import android.util.Log

import ir.dorravo.notification.utils.ApplicationInfoHelper

import javax.inject.Inject

/**
 * Reads the Metrix app ids from the application manifest and the FCM
 * initialization values from the application resources.
 */
class ManifestConfigLoader @Inject constructor(
    private val applicationInfoHelper: ApplicationInfoHelper,
    private val context: Context
) {
    /**
     * Stays null until the push app id passes its checks; it is set before the Firebase step, so
     * it can hold a value even when `loadConfig` later throws.
     */
    var appId: String? = null

    /**
     * These four are assigned together, only when all four resource ids resolve; otherwise all
     * stay null and loading throws.
     */
    var fcmSenderId: String? = null
    var apiKey: String? = null
    var projectId: String? = null
    var googleAppId: String? = null

    fun loadConfig() {
        val metaData = applicationInfoHelper.getManifestMetaData()
        val pushAppId = metaData?.getString("metrix_push_appId", null)
        // `getString(key, null)` yields null both when the key is absent and when its stored value
        // is null, so both cases take this branch.
        if (metaData == null || pushAppId == null) {
            Log.w(
                "MetrixNotification",
                "Unable to find metrix push app_id in application manifest. " +
                    "Make sure you have enabled `Push` in your panel and put your push app_id in your manifest file."
            )
            throw NotificationManifestException(
                "Unable to find metrix push app_id in application manifest" +
                    "Make sure you have enabled `Push` in your panel and put your push app_id in your manifest file."
            )
        }

        if (!verifyCheckSum(pushAppId)) {
            Log.w(
                "MetrixNotification",
                "Invalid metrix push app_id provided in application manifest. " +
                    "Make sure you have enabled `Push` in your panel and put your push app_id in your manifest file."
            )
            throw NotificationManifestException(
                "Invalid metrix push app_id provided in application manifest" +
                    "Make sure you have enabled `Push` in your panel and put your push app_id in your manifest file."
            )
        }

        // Only reached once the push app id has passed the checksum.
        loadAppIdFromMetadata(metaData, "metrix_appId")

        tryReadingFirebaseConfig()
    }

    private fun loadAppIdFromMetadata(
        metaData: Bundle,
        key: String
    ) {
        val it = metaData.getString(key, null)
        if (it == null) {
            Log.w(
                "MetrixNotification",
                "Unable to find metrix app_id in application manifest"
            )

            throw NotificationManifestException(
                "Unable to find metrix app_id in application manifest"
            )
        }

        // `isBlank` also rejects whitespace-only values such as "  ", not just the empty string.
        if (it.isBlank()) {
            Log.w(
                "MetrixNotification",
                "Invalid metrix app_id provided in application manifest"
            )

            throw NotificationManifestException(
                "Invalid metrix app_id provided in application manifest"
            )
        }
        appId = it
    }

    /**
     * Checks whether the last three characters of the given push app id are a valid
     * checksum of the three parts of the rest of it.
     */
    private fun verifyCheckSum(pushAppId: String): Boolean {
        // The text before the last three characters is split into three parts, and the last part
        // takes any remainder: length 12 gives offset 3 and parts [0,3), [3,6), [6,9); length 13
        // gives [0,3), [3,6), [6,10).
        val offset = (pushAppId.length - 3) / 3
        for (i in 0..2) {
            val start = i * offset
            val end = if (i == 2) (pushAppId.length - 3) else (i + 1) * offset
            val sequence = pushAppId.subSequence(start, end)
            // Each char code is narrowed to a signed byte before summing, which leaves ASCII codes
            // unchanged; for the part "abc" the sum is 97+98+99 = 294.
            val sum = sequence.sumOf { it.code.toByte().toInt() }
            // Maps the sum onto 'a'..'z': 294 % 26 = 8, and 8 + 97 gives 'i', which must match the
            // checksum character for this part at index length-3+i.
            if ((sum % 26 + 97).toChar() != pushAppId[pushAppId.length - 3 + i]) {
                return false
            }
        }
        return true
    }

    private fun tryReadingFirebaseConfig() {
        // `getIdentifier` returns 0 when no string resource with that name exists in the app
        // package.
        val apiKeyFieldId = context.resources.getIdentifier("google_api_key", "string", context.applicationContext.packageName)
        val fcmSenderIdFieldId = context.resources.getIdentifier("gcm_defaultSenderId", "string", context.applicationContext.packageName)
        val projectIdFieldId = context.resources.getIdentifier("project_id", "string", context.applicationContext.packageName)
        val googleAppIdFieldId = context.resources.getIdentifier("google_app_id", "string", context.applicationContext.packageName)
        if (apiKeyFieldId != 0
            && fcmSenderIdFieldId != 0
            && projectIdFieldId != 0
            && googleAppIdFieldId != 0
        ) {
            fcmSenderId = context.resources.getString(fcmSenderIdFieldId)
            apiKey = context.resources.getString(apiKeyFieldId)
            projectId = context.resources.getString(projectIdFieldId)
            googleAppId = context.resources.getString(googleAppIdFieldId)
        } else {
            Log.w(
                "MetrixNotification",
                "Unable to retrieve FCM initialization values. " +
                    "Make sure you have added the `google-services.json` file in your app. " +
                    "Check your Firebase console to find the file and more info."
            )

            // Thrown after the warning, so the log shows the cause even if the exception is
            // caught.
            throw NotificationManifestException(
                "Unable to retrieve FCM initialization values. " +
                    "Make sure you have added the `google-services.json` file in your app. " +
                    "Check your Firebase console to find the file and more info."
            )
        }
    }
}
