/*
 * Bundles slider, age, link and animation callbacks with a request to open a list.
 */
package ir.brirono.interfaces;

public interface LandingCallBack extends SliderCallBack, AgeCallBack, LinkCallBack, AnimationCallBack {
    void onShowAnimationListClick(String type, String query, String title);
}
