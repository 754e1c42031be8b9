/*
 * Holds a landing link item's title, image and root view. layoutRoot is typed as a plain View, so
 * any widget type in the layout fits that id.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class LandingLinkViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public ImageView imageSlider;
    public View layoutRoot;

    public LandingLinkViewHolder(View itemView) {
        super(itemView);
        imageSlider = itemView.findViewById(R.id.imageSlider);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
    }
}
