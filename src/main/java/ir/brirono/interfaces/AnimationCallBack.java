/*
 * Reports bookmark, share and item taps on an animation; only item taps also carry a position.
 */
package ir.brirono.interfaces;

import ir.brirono.datamodel.AnimationModel;

public interface AnimationCallBack {
    void onBookmarkClicked(AnimationModel animation);
    void onShareClicked(AnimationModel animation);
    void onItemClicked(int position , AnimationModel animation);
}
