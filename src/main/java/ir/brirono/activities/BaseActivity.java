package ir.brirono.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.brirono.utils.PrefManager;

/**
 * Base of the app's plain activities: fonts through ViewPump, the preferences, and
 * registerWidgets run as soon as the layout is set.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected PrefManager prefManager;

    protected abstract void registerWidgets();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        registerWidgets();
    }
}
