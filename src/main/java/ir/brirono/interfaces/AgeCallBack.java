/*
 * Receives the age entry a user picked, as a HomeAgeModel.
 */
package ir.brirono.interfaces;

import ir.brirono.datamodel.HomeAgeModel;

public interface AgeCallBack {
    void onAgeSelect(HomeAgeModel age);
}
