/*
 * Assembles a NotificationBuilder. Each get() call resolves every stored provider once and hands
 * the values by position to a fresh NotificationBuilder. The constructor only stores providers, so
 * nothing is resolved until get() runs. If any provider's get() throws, the exception propagates
 * and no builder is made. The fields are public and final and are set once at construction.
 */
package ir.dorravo.notification.builder;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.NotificationLifecycle;
import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.factory.handler.NotificationHandler;
import ir.dorravo.notification.utils.ApplicationInfoHelper;
import ir.dorravo.notification.utils.ImageDownloader;
import ir.dorravo.notification.utils.ScreenWaker;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

/**
 * Widest factory here, with fifteen providers. The dispatcher, components and status reporter
 * providers are themselves built from PostOffice, NotificationSettings, NotificationErrorHandler
 * and Storage. One get() can pull those types several times unless their bindings are scoped.
 */
public final class NotificationBuilderFactory implements Factory {
  public final Provider<Context> contextProvider;

  /**
   * Supplies NotificationComponents, which fills the builder's second argument.
   */
  public final Provider<NotificationComponents> imageLoaderProvider;

  /**
   * Supplies the NotificationStatusReporter, passed third, right after the components.
   */
  public final Provider<NotificationStatusReporter> controllerProvider;

  /**
   * Supplies the Dispatcher, passed fourth; NotificationDispatcherFactory shows that it is built
   * from PostOffice, NotificationSettings, Storage and AppInfoProcessor.
   */
  public final Provider<Dispatcher> dispatcherProvider;

  public final Provider<ScreenWaker> screenWakerProvider;

  public final Provider<NotificationHandler> handlerProvider;

  /**
   * Supplies the MoshiWrapper, passed seventh.
   */
  public final Provider<MoshiWrapper> sourceProvider;

  /**
   * Supplies NotificationSettings, passed eighth.
   */
  public final Provider<NotificationSettings> contextStorageProvider;

  public final Provider<AppInfoProcessor> appInfoProcessorProvider;

  /**
   * Supplies NotificationErrorHandler, passed tenth.
   */
  public final Provider<NotificationErrorHandler> repositoryProvider;

  public final Provider<NotificationLifecycle> lifecycleProvider;

  public final Provider<ApplicationInfoHelper> applicationInfoHelperProvider;

  public final Provider<ImageDownloader> imageDownloaderProvider;

  public final Provider<NotificationConfig> configProvider;

  /**
   * Supplies Storage, the fifteenth and last argument.
   */
  public final Provider<Storage> storageProvider;

  /**
   * Arguments are stored as given with no null checks, so a null provider shows up only as a
   * NullPointerException on the first get().
   */
  public NotificationBuilderFactory(Provider<Context> contextProvider,
      Provider<NotificationComponents> imageLoaderProvider,
      Provider<NotificationStatusReporter> controllerProvider,
      Provider<Dispatcher> dispatcherProvider, Provider<ScreenWaker> screenWakerProvider,
      Provider<NotificationHandler> handlerProvider, Provider<MoshiWrapper> sourceProvider,
      Provider<NotificationSettings> contextStorageProvider,
      Provider<AppInfoProcessor> appInfoProcessorProvider,
      Provider<NotificationErrorHandler> repositoryProvider,
      Provider<NotificationLifecycle> lifecycleProvider,
      Provider<ApplicationInfoHelper> applicationInfoHelperProvider,
      Provider<ImageDownloader> imageDownloaderProvider, Provider<NotificationConfig> configProvider,
      Provider<Storage> storageProvider) {
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.controllerProvider = controllerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.screenWakerProvider = screenWakerProvider;
    this.handlerProvider = handlerProvider;
    this.sourceProvider = sourceProvider;
    this.contextStorageProvider = contextStorageProvider;
    this.appInfoProcessorProvider = appInfoProcessorProvider;
    this.repositoryProvider = repositoryProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.applicationInfoHelperProvider = applicationInfoHelperProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    // Provider calls run left to right, so Context is resolved first and Storage last. A provider
    // that throws stops the ones after it from running.
    return new NotificationBuilder(contextProvider.get(), imageLoaderProvider.get(), controllerProvider.get(), dispatcherProvider.get(), screenWakerProvider.get(), handlerProvider.get(), sourceProvider.get(), contextStorageProvider.get(), appInfoProcessorProvider.get(), repositoryProvider.get(), lifecycleProvider.get(), applicationInfoHelperProvider.get(), imageDownloaderProvider.get(), configProvider.get(), storageProvider.get());
  }
}
