/*
 * Caches the views of one vertical animation list item: name, cover, rating text, age and star
 * icons, and the card. All are found once by id, so each bind only sets values. In the item
 * layout, the three image ids must be AppCompatImageView or a subclass and the card id a CardView.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class AnimationListVerticalViewHolder extends RecyclerView.ViewHolder {
    public TextView txtAnimationNameFa;
    public AppCompatImageView imgCover;
    public TextView txtRate;
    public AppCompatImageView imgAge;
    public AppCompatImageView imgStar;
    public CardView card;


    public AnimationListVerticalViewHolder(View itemView) {
        super(itemView);
        txtAnimationNameFa = itemView.findViewById(R.id.txtAnimationNameFa);
        imgCover = itemView.findViewById(R.id.imgCover);
        txtRate = itemView.findViewById(R.id.txtRate);
        imgAge = itemView.findViewById(R.id.imgAge);
        card = itemView.findViewById(R.id.card);
        imgStar = itemView.findViewById(R.id.imgStar);

    }
}
