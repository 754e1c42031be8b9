/*
 * Screen callback that receives the landing sections, in addition to the BaseView callbacks.
 */
package ir.brirono.view;

import ir.brirono.datamodel.LandingSection;

import java.util.ArrayList;

public interface HomeView extends BaseView {
    void updateAnimationList(ArrayList<LandingSection> landingSections);
}
