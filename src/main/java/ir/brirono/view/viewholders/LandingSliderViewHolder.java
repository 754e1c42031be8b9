/*
 * Holds a landing slider item. The imageSlider id must be the autoimageslider library's
 * SliderView, or the assignment throws ClassCastException.
 */
package ir.brirono.view.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

import ir.brirono.R;

public class LandingSliderViewHolder extends RecyclerView.ViewHolder {
    public SliderView imageSlider;

    public LandingSliderViewHolder(View itemView) {
        super(itemView);
        imageSlider = itemView.findViewById(R.id.imageSlider);
    }
}
