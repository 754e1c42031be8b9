/*
 * Declares the back, activity-result and lifecycle hooks a presenter receives from its screen.
 */
package ir.brirono.presenter;

import android.content.Intent;

public interface Base {
    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void onStart();
}
