package ir.dorravo.notification.factory.core;

import dagger.internal.Factory;

import ir.dorravo.notification.NotificationLifecycle;
import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.factory.handler.NotificationHandler;

import javax.inject.Provider;

/**
 * Produces PostOffice, which the NotificationController, FcmInboundCourier, FcmInboundHub,
 * controller and dispatcher factories all depend on.
 */
public final class PostOfficeFactory implements Factory {
  public final Provider<NotificationHandler> handlerProvider;

  public final Provider<UpstreamMessageStore> eventProvider;

  public final Provider<DeviceInfo> deviceProvider;

  public final Provider<MoshiWrapper> sourceProvider;

  public final Provider<NotificationConfig> configProvider;

  public final Provider<NotificationLifecycle> lifecycleProvider;

  public PostOfficeFactory(Provider<NotificationHandler> handlerProvider,
      Provider<UpstreamMessageStore> eventProvider, Provider<DeviceInfo> deviceProvider,
      Provider<MoshiWrapper> sourceProvider, Provider<NotificationConfig> configProvider,
      Provider<NotificationLifecycle> lifecycleProvider) {
    this.handlerProvider = handlerProvider;
    this.eventProvider = eventProvider;
    this.deviceProvider = deviceProvider;
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * All six providers are resolved on each call. One get() can therefore trigger construction of
   * PostOffice's whole dependency chain.
   */
  @Override
  public Object get() {
    return new PostOffice(handlerProvider.get(), eventProvider.get(), deviceProvider.get(), sourceProvider.get(), configProvider.get(), lifecycleProvider.get());
  }
}
