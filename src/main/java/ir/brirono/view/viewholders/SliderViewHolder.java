/*
 * Keeps one slider page's root layout and image view, found once from the item view, so an adapter
 * can load a picture into it when binding.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class SliderViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layoutRoot;
    public ImageView imageSlider;
    public SliderViewHolder(@NonNull View itemView) {
        super(itemView);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        imageSlider = itemView.findViewById(R.id.imageSlider);
    }
}
