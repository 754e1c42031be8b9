/*
 * Holds the container, circular avatar and title views of one character item, found once in the
 * constructor. The imgAvatar id must belong to a CircularImageView, because the generic
 * findViewById result is cast on assignment and a mismatch throws ClassCastException.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.view.widgets.CircularImageView;

public class AnimationCharactersViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layoutContainer;
    public CircularImageView imgAvatar;
    public TextView txtTitle;

    public AnimationCharactersViewHolder(View itemView) {
        super(itemView);
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        imgAvatar = itemView.findViewById(R.id.imgAvatar);
        txtTitle = itemView.findViewById(R.id.txtTitle);
    }
}
