package ir.brirono;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the stand-in server and the app, launched twice from its launcher as Android
 * would, with its preferences kept in between. Each time it prints the screen the app settles on and
 * its texts, and saves a screenshot under target/start/. The first start ends on the intro, where
 * the user goes to the last page and taps "enter"; the next start ends on home.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in server at " + AppRun.boot().url());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MetrixNotification"))
            System.out.println("Notification SDK: " + item.msg);
        Activity first = show(1, AppRun.follow(AppRun.launch(AppRun.launcherIntent())));
        ViewPager pages = first.findViewById(R.id.view_pager);
        if (pages != null) {
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            AppRun.idle(100);
            System.out.println("The user taps \"" + ((android.widget.Button) first.findViewById(R.id.btnEnter)).getText() + "\".");
            first.findViewById(R.id.btnEnter).performClick();
            AppRun.follow(first).finish();
        }
        System.out.println("The app is closed and started again.");
        show(2, AppRun.follow(AppRun.launch(AppRun.launcherIntent())));
    }

    private static Activity show(int start, Activity activity) throws Exception {
        System.out.println("Start " + start + " settles on " + activity.getClass().getSimpleName() + ", showing:");
        for (String text : AppRun.texts(activity.getWindow().getDecorView()))
            System.out.println("  " + text.replace('\n', ' '));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            for (String text : AppRun.texts(dialog.getWindow().getDecorView()))
                System.out.println("  [dialog] " + text);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + start + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        return activity;
    }
}
