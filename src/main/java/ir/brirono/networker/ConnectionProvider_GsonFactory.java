/*
 * Factory that gets the Gson instance from a ConnectionProvider module: get() delegates to the
 * static gson method, which calls the module and checks the result.
 */
package ir.brirono.networker;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionProvider_GsonFactory implements Factory<Gson> {
  private final ConnectionProvider module;

  public ConnectionProvider_GsonFactory(ConnectionProvider module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return gson(module);
  }

  public static ConnectionProvider_GsonFactory create(ConnectionProvider module) {
    return new ConnectionProvider_GsonFactory(module);
  }

  public static Gson gson(ConnectionProvider instance) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
