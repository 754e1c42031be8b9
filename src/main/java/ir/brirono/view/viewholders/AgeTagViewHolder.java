/*
 * Caches the tag text, circular image and root layout of one list item. They are looked up by id
 * once, so each bind reuses them. A field stays null if the inflated layout lacks its id.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class AgeTagViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layoutRoot;
    public TextView txtTag;
    public ImageView imgCircular;


    public AgeTagViewHolder(View itemView) {
        super(itemView);
        txtTag = itemView.findViewById(R.id.txtTag);
        imgCircular = itemView.findViewById(R.id.imgCircular);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
    }
}
