/*
 * Declares the callbacks a Firebase Cloud Messaging handler implements: a deleted-messages notice,
 * an incoming message, a new registration token, and upstream send success or failure.
 */
package ir.dorravo.notification.messaging.fcm;

import com.google.firebase.messaging.RemoteMessage;

public interface FcmHandler {
    void onDeletedMessages();

    boolean onMessageReceived(RemoteMessage remoteMessage);

    void onNewToken(String newToken);

    void onMessageSent(String messageId);

    void onSendError(String messageId, Exception exception);
}
