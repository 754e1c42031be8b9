/*
 * Builds an FcmInboundHub from a PostOffice, a MoshiWrapper, an FcmInboundCourier and a
 * FirebaseServiceManager, resolved in that order on each get(). FcmInboundCourierFactory shows
 * that the courier is itself built from a PostOffice, so the hub and its courier hold the same
 * PostOffice only when that binding returns a shared instance.
 */
package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

public final class FcmInboundHubFactory implements Factory {
  public final Provider<PostOffice> postOfficeProvider;

  /**
   * Supplies the MoshiWrapper, passed second.
   */
  public final Provider<MoshiWrapper> sourceProvider;

  public final Provider<FcmInboundCourier> fcmInboundCourierProvider;

  public final Provider<FirebaseServiceManager> managerProvider;

  public FcmInboundHubFactory(Provider<PostOffice> postOfficeProvider,
      Provider<MoshiWrapper> sourceProvider, Provider<FcmInboundCourier> fcmInboundCourierProvider,
      Provider<FirebaseServiceManager> managerProvider) {
    this.postOfficeProvider = postOfficeProvider;
    this.sourceProvider = sourceProvider;
    this.fcmInboundCourierProvider = fcmInboundCourierProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    return new FcmInboundHub(postOfficeProvider.get(), sourceProvider.get(), fcmInboundCourierProvider.get(), managerProvider.get());
  }
}
