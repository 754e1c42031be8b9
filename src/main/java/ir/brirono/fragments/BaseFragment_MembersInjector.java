/*
 * Assigns a BaseFragment's webHelper field, taking a value from the provider on each injectMembers
 * call.
 */
package ir.brirono.fragments;

import dagger.MembersInjector;

import ir.brirono.networker.WebHelper;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<WebHelper> webHelperProvider;

  public BaseFragment_MembersInjector(Provider<WebHelper> webHelperProvider) {
    this.webHelperProvider = webHelperProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<WebHelper> webHelperProvider) {
    return new BaseFragment_MembersInjector(webHelperProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectWebHelper(instance, webHelperProvider.get());
  }

  /**
   * This is static so the value can be assigned without an injector. It writes the package-private
   * field directly, so it must stay in the same package as BaseFragment.
   */
  public static void injectWebHelper(BaseFragment instance, WebHelper webHelper) {
    instance.webHelper = webHelper;
  }
}
