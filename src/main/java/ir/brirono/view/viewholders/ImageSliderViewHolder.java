/*
 * Holds the single ImageView of one slider page, found once by id, so rebinding only swaps the
 * image.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class ImageSliderViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageSlider;

    public ImageSliderViewHolder(View itemView) {
        super(itemView);
        imageSlider = itemView.findViewById(R.id.imageSlider);
    }
}
