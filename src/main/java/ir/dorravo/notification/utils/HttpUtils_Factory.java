/*
 * Hands out one shared, stateless factory whose get() builds an HttpUtils with no dependencies.
 */
package ir.dorravo.notification.utils;

import dagger.internal.Factory;

public final class HttpUtils_Factory implements Factory<HttpUtils> {
    @Override
    public HttpUtils get() {
        return newInstance();
    }

    public static HttpUtils_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static HttpUtils newInstance() {
        return new HttpUtils();
    }

    /**
     * The holder class loads on the first create() call, and JVM class initialization makes the
     * shared factory thread-safe. get() still builds a new HttpUtils each time.
     */
    public static final class InstanceHolder {
        private static final HttpUtils_Factory INSTANCE = new HttpUtils_Factory();

        private InstanceHolder() {}
    }
}
