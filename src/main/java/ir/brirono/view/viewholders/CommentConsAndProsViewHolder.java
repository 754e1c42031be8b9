/*
 * Caches the title, icon and card of one cons-or-pros item in a review, found by id once so a
 * recycled item reuses them.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class CommentConsAndProsViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public AppCompatImageView imgIcon;
    public CardView card;

    public CommentConsAndProsViewHolder(View itemView) {
        super(itemView);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        card = itemView.findViewById(R.id.card);
    }
}
