/*
 * Builds a new AppInfoProcessor on each get() call from one ApplicationInfoHelper and one Storage,
 * pulled from the stored providers in that order. Whether those arguments are shared instances
 * depends on how the providers are bound.
 */
package ir.dorravo.notification.builder;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.ApplicationInfoHelper;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

/**
 * AppInfoProcessor is consumed by both NotificationDispatcherFactory and NotificationBuilderFactory.
 */
public final class AppInfoProcessorFactory implements Factory {
  public final Provider<ApplicationInfoHelper> applicationInfoHelperProvider;

  public final Provider<Storage> storageProvider;

  public AppInfoProcessorFactory(Provider<ApplicationInfoHelper> applicationInfoHelperProvider,
      Provider<Storage> storageProvider) {
    this.applicationInfoHelperProvider = applicationInfoHelperProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    // The result is typed as Object, so a caller needs a cast to AppInfoProcessor.
    return new AppInfoProcessor(applicationInfoHelperProvider.get(), storageProvider.get());
  }
}
