/*
 * Runs once per process before any activity starts: it stores the Application as the static
 * context, creates the injector that getComponent returns, and installs ViewPump with a default
 * Calligraphy interceptor for views inflated through a ViewPump-wrapped context.
 */
package ir.brirono;

import android.app.Application;
import android.content.Context;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import ir.brirono.activities.SplashScreenActivity;
import ir.brirono.fragments.BaseFragment;

/**
 * The application: holds the session state the screens share and builds the Dagger component
 * that injects WebHelper into the splash screen and the fragments.
 */
public class App extends Application {

    /**
     * Empty rather than null, so code reading it before any login gets an empty string.
     */
    public static String token = "";
    public static String phoneNumber;
    public static boolean cafebazaarDialogShown;
    public static Context context;

    private static DaggerComponent component;

    public interface DaggerComponent {
        void inject(BaseFragment fragment);

        void inject(SplashScreenActivity splashScreenActivity);
    }

    /**
     * Null until onCreate has run.
     */
    public static DaggerComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        component = DaggerApp_DaggerComponent.create();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().build()))
                .build());
    }
}
