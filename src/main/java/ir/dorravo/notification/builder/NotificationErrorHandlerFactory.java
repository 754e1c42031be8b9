/*
 * Dagger factory for NotificationErrorHandler. It resolves the config, storage and Moshi providers
 * on every get().
 */
package ir.dorravo.notification.builder;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

/**
 * Produces NotificationErrorHandler, which the status reporter, components and builder factories
 * consume.
 */
public final class NotificationErrorHandlerFactory implements Factory {
  public final Provider<NotificationConfig> configProvider;

  public final Provider<Storage> storageProvider;

  /**
   * Supplies the MoshiWrapper, the third constructor argument.
   */
  public final Provider<MoshiWrapper> sourceProvider;

  public NotificationErrorHandlerFactory(Provider<NotificationConfig> configProvider,
      Provider<Storage> storageProvider, Provider<MoshiWrapper> sourceProvider) {
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Each call builds a new NotificationErrorHandler.
   */
  @Override
  public Object get() {
    // The arguments resolve as config, then storage, then Moshi. The handler opens its stored map
    // in its constructor, so Storage must already be usable when this runs.
    return new NotificationErrorHandler(configProvider.get(), storageProvider.get(), sourceProvider.get());
  }
}
