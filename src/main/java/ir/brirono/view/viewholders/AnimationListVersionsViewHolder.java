/*
 * Holds the single version text view of a list row, found once by id when the holder is built.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class AnimationListVersionsViewHolder extends RecyclerView.ViewHolder {
    public TextView txtVersion;

    public AnimationListVersionsViewHolder(View itemView) {
        super(itemView);
        txtVersion = itemView.findViewById(R.id.txtVersion);
    }
}
