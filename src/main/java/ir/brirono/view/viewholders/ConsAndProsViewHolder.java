/*
 * Caches a cons-or-pros item's title, two rating bars, back and icon images, and card. The rating
 * and ratingRed ids must be android.widget.RatingBar or a subclass, and the image ids must be
 * AppCompatImageView, because each assignment casts the lookup result.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class ConsAndProsViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public RatingBar rating, ratingRed;
    public AppCompatImageView imgBack, imgIcon;
    public CardView card;

    public ConsAndProsViewHolder(View itemView) {
        super(itemView);
        rating = itemView.findViewById(R.id.rating);
        ratingRed = itemView.findViewById(R.id.ratingRed);
        imgBack = itemView.findViewById(R.id.imgBack);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        card = itemView.findViewById(R.id.card);
    }
}
