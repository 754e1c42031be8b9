package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

/**
 * FcmInboundCourier is itself built from a PostOffice. One call can therefore obtain PostOffice
 * twice, once directly and once through the courier, unless that binding is scoped.
 */
public final class FcmInboundHubFactory implements Factory {
  public final Provider<PostOffice> stateProvider;

  public final Provider<MoshiWrapper> sourceProvider;

  public final Provider<FcmInboundCourier> eventProvider;

  public final Provider<FirebaseServiceManager> managerProvider;

  public FcmInboundHubFactory(Provider<PostOffice> stateProvider,
      Provider<MoshiWrapper> sourceProvider, Provider<FcmInboundCourier> eventProvider,
      Provider<FirebaseServiceManager> managerProvider) {
    this.stateProvider = stateProvider;
    this.sourceProvider = sourceProvider;
    this.eventProvider = eventProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    return new FcmInboundHub(stateProvider.get(), sourceProvider.get(), eventProvider.get(), managerProvider.get());
  }
}
