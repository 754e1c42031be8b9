/*
 * Screen callback that receives a CheckResponse, in addition to the BaseView callbacks.
 */
package ir.brirono.view;

import ir.brirono.datamodel.CheckResponse;

public interface CheckView extends BaseView {
    void successfulCheck(CheckResponse response);
}
