/*
 * Supplies the Retrofit instance by asking the ConnectionProvider module to build it from a Gson
 * taken from the injected provider. Each get() call reads gsonProvider and calls the module's
 * retrofit method again, and the static retrofit method throws if the module returns null.
 */
package ir.brirono.networker;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConnectionProvider_RetrofitFactory implements Factory<Retrofit> {
  private final ConnectionProvider module;

  private final Provider<Gson> gsonProvider;

  public ConnectionProvider_RetrofitFactory(
          ConnectionProvider module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is fetched at get() time, not at construction, so the provider is resolved only when a
    // Retrofit is requested.
    return retrofit(module, gsonProvider.get());
  }

  public static ConnectionProvider_RetrofitFactory create(
          ConnectionProvider module, Provider<Gson> gsonProvider) {
    return new ConnectionProvider_RetrofitFactory(module, gsonProvider);
  }

  public static Retrofit retrofit(ConnectionProvider instance, Gson gson) {
    return Preconditions.checkNotNull(instance.retrofit(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
