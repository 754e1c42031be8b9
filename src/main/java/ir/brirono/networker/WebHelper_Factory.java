/*
 * Builds a WebHelper from the Retrofit and Gson providers. get() resolves both providers on every
 * call and constructs a new WebHelper each time, which in turn creates a new ConnectionService
 * proxy; newInstance lets callers build one from values they already hold.
 */
package ir.brirono.networker;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebHelper_Factory implements Factory<WebHelper> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<Gson> gsonProvider;

    public WebHelper_Factory(
            Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
        this.retrofitProvider = retrofitProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public WebHelper get() {
        return newInstance(retrofitProvider.get(), gsonProvider.get());
    }

    public static WebHelper_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
        return new WebHelper_Factory(retrofitProvider, gsonProvider);
    }

    public static WebHelper newInstance(Retrofit retrofit, Gson gson) {
        return new WebHelper(retrofit, gson);
    }
}
