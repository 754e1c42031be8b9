/*
 * Dagger MembersInjector that fills SplashScreenActivity's webHelper field. Each injectMembers
 * call asks the Provider for a WebHelper and passes it to injectWebHelper, which writes the field
 * directly, so that field must not be private.
 */
package ir.brirono.activities;

import dagger.MembersInjector;

import ir.brirono.networker.WebHelper;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<WebHelper> webHelperProvider;

  public SplashScreenActivity_MembersInjector(Provider<WebHelper> webHelperProvider) {
    this.webHelperProvider = webHelperProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<WebHelper> webHelperProvider) {
    return new SplashScreenActivity_MembersInjector(webHelperProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectWebHelper(instance, webHelperProvider.get());
  }

  public static void injectWebHelper(SplashScreenActivity instance, WebHelper webHelper) {
    instance.webHelper = webHelper;
  }
}
