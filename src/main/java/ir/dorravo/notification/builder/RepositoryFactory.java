package ir.dorravo.notification.builder;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

/**
 * Produces NotificationErrorHandler, which the controller, image loader and builder factories
 * consume.
 */
public final class RepositoryFactory implements Factory {
  public final Provider<NotificationConfig> configProvider;

  public final Provider<Storage> storageProvider;

  public final Provider<MoshiWrapper> sourceProvider;

  public RepositoryFactory(Provider<NotificationConfig> configProvider,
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
    return new NotificationErrorHandler(configProvider.get(), storageProvider.get(), sourceProvider.get());
  }
}
