/*
 * Creates a NotificationController from a PostOffice, an FcmSetup and a MoshiWrapper, each fetched
 * once per get() in that order. Nothing is cached, so every call returns a new controller.
 */
package ir.dorravo.notification.factory.core;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

public final class NotificationControllerFactory implements Factory {
  /**
   * Supplies the PostOffice, the controller's first argument.
   */
  public final Provider<PostOffice> stateProvider;

  public final Provider<FcmSetup> fcmSetupProvider;

  public final Provider<MoshiWrapper> sourceProvider;

  public NotificationControllerFactory(Provider<PostOffice> stateProvider, Provider<FcmSetup> fcmSetupProvider,
      Provider<MoshiWrapper> sourceProvider) {
    this.stateProvider = stateProvider;
    this.fcmSetupProvider = fcmSetupProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new NotificationController(stateProvider.get(), fcmSetupProvider.get(), sourceProvider.get());
  }
}
