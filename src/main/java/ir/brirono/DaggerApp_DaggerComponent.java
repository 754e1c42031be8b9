/*
 * Builds the object graph that hands a WebHelper to splash screens and fragments. A
 * ConnectionProvider supplies the Gson and Retrofit factories, and each is wrapped in DoubleCheck,
 * so one component creates at most one Gson and one Retrofit. The Retrofit factory receives the
 * Gson provider, so both use that same Gson. Every inject call builds a fresh WebHelper over these
 * shared objects and stores it through the matching members injector.
 */
package ir.brirono;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.brirono.activities.SplashScreenActivity;
import ir.brirono.activities.SplashScreenActivity_MembersInjector;
import ir.brirono.fragments.BaseFragment;
import ir.brirono.fragments.BaseFragment_MembersInjector;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.networker.ConnectionProvider_GsonFactory;
import ir.brirono.networker.ConnectionProvider_RetrofitFactory;
import ir.brirono.networker.WebHelper;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerApp_DaggerComponent implements App.DaggerComponent {
  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private DaggerApp_DaggerComponent(ConnectionProvider connectionProviderParam) {

    initialize(connectionProviderParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  public static App.DaggerComponent create() {
    return new Builder().build();
  }

  /**
   * Each call makes a new WebHelper; only the Retrofit and Gson behind it are shared across
   * injections.
   */
  private WebHelper getWebHelper() {
    return new WebHelper(retrofitProvider.get(), gsonProvider.get());
  }

  /**
   * Gson must be assigned first because the Retrofit factory captures gsonProvider; swapping the
   * two lines would hand it null.
   */
  private void initialize(final ConnectionProvider connectionProviderParam) {
    this.gsonProvider = DoubleCheck.provider(ConnectionProvider_GsonFactory.create(connectionProviderParam));
    this.retrofitProvider = DoubleCheck.provider(ConnectionProvider_RetrofitFactory.create(connectionProviderParam, gsonProvider));
  }

  @Override
  public void inject(BaseFragment fragment) {
    injectBaseFragment(fragment);
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    injectSplashScreenActivity(splashScreenActivity);
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectWebHelper(instance, getWebHelper());
    return instance;
  }

  private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
    SplashScreenActivity_MembersInjector.injectWebHelper(instance, getWebHelper());
    return instance;
  }

  public static final class Builder {
    private ConnectionProvider connectionProvider;

    private Builder() {
    }

    /**
     * A null argument throws here instead of quietly falling back to the default that build would
     * create.
     */
    public Builder connectionProvider(ConnectionProvider connectionProvider) {
      this.connectionProvider = Preconditions.checkNotNull(connectionProvider);
      return this;
    }

    /**
     * With no provider set, a default ConnectionProvider is created, so create() and
     * builder().build() yield the same graph.
     */
    public App.DaggerComponent build() {
      if (connectionProvider == null) {
        this.connectionProvider = new ConnectionProvider();
      }
      return new DaggerApp_DaggerComponent(connectionProvider);
    }
  }
}
