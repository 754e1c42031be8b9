/*
 * Reports a slider image tap with the image's position.
 */
package ir.brirono.interfaces;

import ir.brirono.datamodel.LandingSliderImage;

public interface SliderCallBack {
    void onSliderItemClicked(int position , LandingSliderImage sliderImage);
}
