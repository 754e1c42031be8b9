package ir.brirono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import ir.brirono.activities.HomeActivity;
import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.CheckParams;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.LoginParams;
import ir.brirono.datamodel.SignupParams;
import ir.brirono.fragments.AnimationDetailsFragment;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.networker.ConnectionService;
import ir.dorravo.notification.storage.NotificationComponentHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as Android would: the app pointed at an API stand-in server, the
 * manifest's content providers started, activities launched from their intents and followed to the
 * screen they settle on. Used by the start (Start) and the tests.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * A process start: the app's static session state fresh, the app pointed at the server, and every
     * content provider of the merged manifest started (highest initOrder first).
     */
    public static void boot(ApiServer server) throws Exception {
        App.token = "";
        App.phoneNumber = null;
        App.cafebazaarDialogShown = false;
        ConnectionProvider.BASE_URL = server.url();
        FirebaseApp.clearInstancesForTest();
        // a new process has no WorkManager and no notification SDK yet (an SDK test in this JVM may have made them)
        WorkManagerImpl.setDelegate(null);
        NotificationComponentHolder.INSTANCE.setComponent(null);
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo provider : providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
    }

    /** Boots with the shared stand-in server over the seed data. */
    public static ApiServer boot() throws Exception {
        ApiServer server = ApiServer.shared();
        boot(server);
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in time");
            idle(50);
        }
    }

    /** Runs the main looper for the given time, real and on its clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis / 2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's intent for the app, from its manifest. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and shows the activity that the intent names. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Launches the activity that the caller last started for a result, as the caller's own: the
     * result it sets goes back with {@code shadowOf(caller).receiveResult}.
     */
    public static Activity launchForResult(Activity caller) throws Exception {
        Activity activity = launch(shadowOf(caller).getNextStartedActivityForResult().intent);
        shadowOf(activity).setCallingActivity(caller.getComponentName());
        return activity;
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Follows the app from the activity through every activity of its own that it starts, until one
     * starts none for two seconds; that one is returned.
     */
    public static Activity follow(Activity activity) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            idle(100);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                activity = launch(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return activity;
    }

    /** Home from the launcher's next step, run until its landing page is shown. */
    public static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idleUntil(() -> home.findViewById(R.id.recycler) != null && home.findViewById(R.id.recycler).isShown());
        return home;
    }

    /** Opens the animation's details as a card does, and waits until they are shown. */
    public static View details(HomeActivity home, String id, String name) {
        AnimationDetailsFragment details = new AnimationDetailsFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("NAME", name);
        details.setArguments(args);
        home.switchFragment(details, true, "AnimationDetailsFragment");
        idleUntil(() -> details.getView() != null && details.getView().findViewById(R.id.layoutDetails).isShown()
                && id.equals(home.currentAnimationId));
        return details.getView();
    }

    /** The API as the app's own client reaches it. */
    public static ConnectionService api() {
        ConnectionProvider provider = new ConnectionProvider();
        return provider.retrofit(provider.gson()).create(ConnectionService.class);
    }

    /** The token that logging in with the phone gives, or signing up for a phone the server does not know. */
    public static String tokenOf(String phone) throws Exception {
        CheckResponse check = api().check(new CheckParams(phone)).execute().body().getResult();
        String code = ApiServer.sentCode(phone);
        return (check.getRegistered()
                ? api().login(new LoginParams(phone, Integer.parseInt(code), check.getHashedCode()))
                : api().signup(new SignupParams(phone, code, check.getHashedCode()))).execute().body().getResult().getToken();
    }

    /** The screen (fragment) shown in the activity's content. */
    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The shown view that holds exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text as a user would (on it, or on the part around it that takes taps), then lets the app run. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle(200);
    }

    /** The texts that the view shows on the screen, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
