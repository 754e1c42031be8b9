package ir.dorravo.notification.factory.core;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

/**
 * Builds NotificationController from PostOffice, FcmSetup and MoshiWrapper. The field names do not
 * match those types.
 */
public final class NotificationControllerFactory implements Factory {
  public final Provider<PostOffice> stateProvider;

  public final Provider<FcmSetup> configProvider;

  public final Provider<MoshiWrapper> sourceProvider;

  public NotificationControllerFactory(Provider<PostOffice> stateProvider, Provider<FcmSetup> configProvider,
      Provider<MoshiWrapper> sourceProvider) {
    this.stateProvider = stateProvider;
    this.configProvider = configProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Each call yields a new NotificationController.
   */
  @Override
  public Object get() {
    return new NotificationController(stateProvider.get(), configProvider.get(), sourceProvider.get());
  }
}
