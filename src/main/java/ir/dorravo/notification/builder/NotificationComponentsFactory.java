/*
 * Dagger factory for NotificationComponents that keeps one provider per constructor argument and
 * asks all six for a value on every get(). Whether the built components share their dependencies
 * depends on how each provider is bound.
 */
package ir.dorravo.notification.builder;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.utils.ImageDownloader;

import javax.inject.Provider;

/**
 * Produces NotificationComponents from six dependencies.
 */
public final class NotificationComponentsFactory implements Factory {
  public final Provider<Context> contextProvider;

  /**
   * Despite its name, this supplies the NotificationSettings, the second constructor argument.
   */
  public final Provider<NotificationSettings> contextStorageProvider;

  /**
   * Supplies the NotificationErrorHandler, the third constructor argument.
   */
  public final Provider<NotificationErrorHandler> repositoryProvider;

  public final Provider<ImageDownloader> downloaderProvider;

  public final Provider<NotificationConfig> configProvider;

  /**
   * Supplies the MoshiWrapper, the last constructor argument.
   */
  public final Provider<MoshiWrapper> sourceProvider;

  public NotificationComponentsFactory(Provider<Context> contextProvider,
      Provider<NotificationSettings> contextStorageProvider,
      Provider<NotificationErrorHandler> repositoryProvider,
      Provider<ImageDownloader> downloaderProvider, Provider<NotificationConfig> configProvider,
      Provider<MoshiWrapper> sourceProvider) {
    this.contextProvider = contextProvider;
    this.contextStorageProvider = contextStorageProvider;
    this.repositoryProvider = repositoryProvider;
    this.downloaderProvider = downloaderProvider;
    this.configProvider = configProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Arguments must follow the NotificationComponents constructor order. Each call builds a new
   * instance.
   */
  @Override
  public Object get() {
    // Java evaluates the provider calls left to right: context, settings, error handler,
    // downloader, config, Moshi. If one provider throws, the later ones are never called and no
    // instance is built.
    return new NotificationComponents(contextProvider.get(), contextStorageProvider.get(), repositoryProvider.get(), downloaderProvider.get(), configProvider.get(), sourceProvider.get());
  }
}
