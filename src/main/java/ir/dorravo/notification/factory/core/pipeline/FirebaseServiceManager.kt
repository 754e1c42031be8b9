/*
 * Holds the Firebase app and hands out its messaging and instance-id services. Callers set
 * firebaseApp and useDefaultInstance. Until firebaseApp is set, getFirebaseInstanceId returns null
 * and getFirebaseMessaging throws unless a messaging instance is already cached.
 */
package ir.dorravo.notification.factory.core.pipeline

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import ir.dorravo.notification.ManifestConfigLoader
import ir.dorravo.notification.messaging.fcm.FirebaseNotInitializedException
import javax.inject.Inject

class FirebaseServiceManager @Inject constructor(
        val context: Context,
        val appManifest: ManifestConfigLoader
) {
    var initialized: Boolean = false
    var firebaseApp: FirebaseApp? = null
    var useDefaultInstance: Boolean? = null

    private var firebaseMessaging: FirebaseMessaging? = null

    fun getFirebaseInstanceId() = firebaseApp?.let { FirebaseInstanceId.getInstance(it) }

    @Throws(FirebaseNotInitializedException::class)
    fun getFirebaseMessaging(): FirebaseMessaging {
        return firebaseMessaging ?: run {
            val app = firebaseApp ?: throw FirebaseNotInitializedException(
                    "Cannot initialize Firebase Messaging with null Firebase App", null
            )
            // Only the default-instance path stores its result for later calls; otherwise each
            // call asks the app again. A null flag counts as false.
            if (useDefaultInstance == true) {
                firebaseMessaging = FirebaseMessaging.getInstance()
                firebaseMessaging!!
            } else {
                app.get(FirebaseMessaging::class.java)
            }
        }
    }
}
