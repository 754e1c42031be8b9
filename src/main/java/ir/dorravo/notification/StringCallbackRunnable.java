/*
 * Defers delivery of a string: when run, it passes the stored message to onResult of the callback
 * held in val$a.
 */
package ir.dorravo.notification;

public class StringCallbackRunnable implements Runnable {
    public final MetrixNotification$CallbackHolder callback;
    public final String message;

    public StringCallbackRunnable(MetrixNotification$CallbackHolder callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.val$a.onResult(message);
    }
}
