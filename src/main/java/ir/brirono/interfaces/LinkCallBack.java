/*
 * Receives the LandingLinksModel link that a user selected.
 */
package ir.brirono.interfaces;

import ir.brirono.datamodel.LandingLinksModel;

public interface LinkCallBack {
    void onLinkSelect(LandingLinksModel link);
}
