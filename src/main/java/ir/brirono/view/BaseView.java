/*
 * Callbacks every screen interface here extends: progress, errors, host Activity and an internet
 * dialog.
 */
package ir.brirono.view;

import android.app.Activity;

public interface BaseView {
    void showProgress(Boolean show);

    void showError(Integer errorResource, String message);

    Activity getHostActivity();

    void showInternetDialog();

}
