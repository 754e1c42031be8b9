/*
 * Caches the views of a landing item featuring one animation: both name texts, a title, rating
 * text, description, cover and age images, and the card. All are found once by id in the
 * constructor. The image ids must be AppCompatImageView or a subclass, and a missing id leaves its
 * field null until a bind touches it.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class LandingSingleAnimationViewHolder extends RecyclerView.ViewHolder {
    public TextView txtAnimationNameFa, txtAnimationNameEn, txtRate, txtDescription, txtAnimationTitle;
    public AppCompatImageView imgCover, imgAge;
    public CardView card;


    public LandingSingleAnimationViewHolder(View itemView) {
        super(itemView);
        txtAnimationNameFa = itemView.findViewById(R.id.txtAnimationNameFa);
        txtAnimationNameEn = itemView.findViewById(R.id.txtAnimationNameEn);
        txtAnimationTitle = itemView.findViewById(R.id.txtAnimationTitle);
        txtRate = itemView.findViewById(R.id.txtRate);
        imgCover = itemView.findViewById(R.id.imgCover);
        imgAge = itemView.findViewById(R.id.imgAge);
        txtDescription = itemView.findViewById(R.id.txtDescription);
        card = itemView.findViewById(R.id.card);
    }
}
