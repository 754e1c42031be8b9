/*
 * Builds ImageDownloader objects from a Context and an HttpUtils, both taken from Providers when
 * get() is called rather than when the factory is created.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageDownloader_Factory implements Factory<ImageDownloader> {
    private final Provider<Context> contextProvider;

    private final Provider<HttpUtils> httpUtilsProvider;

    public ImageDownloader_Factory(Provider<Context> contextProvider, Provider<HttpUtils> httpUtilsProvider) {
        this.contextProvider = contextProvider;
        this.httpUtilsProvider = httpUtilsProvider;
    }

    /**
     * Resolves the Context before the HttpUtils. Each call yields a new downloader, and an
     * exception from either provider propagates unchanged.
     */
    @Override
    public ImageDownloader get() {
        return newInstance(contextProvider.get(), httpUtilsProvider.get());
    }

    public static ImageDownloader_Factory create(Provider<Context> contextProvider, Provider<HttpUtils> httpUtilsProvider) {
        return new ImageDownloader_Factory(contextProvider, httpUtilsProvider);
    }

    public static ImageDownloader newInstance(Context context, HttpUtils httpUtils) {
        return new ImageDownloader(context, httpUtils);
    }
}
