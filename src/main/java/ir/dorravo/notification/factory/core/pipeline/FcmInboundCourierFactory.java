/*
 * Makes a new FcmInboundCourier around one PostOffice obtained from the stored provider on each
 * get() call. The provider is kept, not resolved, at construction.
 */
package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;

import javax.inject.Provider;

public final class FcmInboundCourierFactory implements Factory {
  public final Provider<PostOffice> postOfficeProvider;

  public FcmInboundCourierFactory(Provider<PostOffice> postOfficeProvider) {
    this.postOfficeProvider = postOfficeProvider;
  }

  @Override
  public Object get() {
    return new FcmInboundCourier(postOfficeProvider.get());
  }
}
