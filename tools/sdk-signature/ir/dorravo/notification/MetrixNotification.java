package ir.dorravo.notification;

/**
 * Not part of the app: the signature of the one notification-SDK member the app calls
 * (VerificationCodeFragment), read by javac alone while the SDK (MetrixNotification.kt) is not in the build.
 * No class is written for it (see pom.xml, java-compile), so VerificationCodeFragment stays out of the build.
 * Delete this file and those pom lines when the SDK joins the build.
 */
public final class MetrixNotification {
    public static native boolean setUserPhoneNumber(String phoneNumber);
}
