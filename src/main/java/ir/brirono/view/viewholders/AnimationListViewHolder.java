/*
 * Caches every view of one full animation list row: name, year, country, duration, rating and
 * description texts, the share, cover and age images, a card and a nested version list. Lookups
 * run once in the constructor, so rebinding a recycled row only assigns new values.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class AnimationListViewHolder extends RecyclerView.ViewHolder {
    public TextView txtAnimationNameFa, txtYear, txtAnimationNameEn, txtRate, txtDescription, txtCountry, txtDuration;
    public AppCompatImageView imgShare, imgCover, imgAge;
    /**
     * A nested RecyclerView inside each row; it shows nothing until it has both an adapter and a
     * layout manager.
     */
    public RecyclerView recyclerVersion;
    public CardView card;

    public AnimationListViewHolder(View itemView) {
        super(itemView);
        txtAnimationNameFa = itemView.findViewById(R.id.txtAnimationNameFa);
        txtYear = itemView.findViewById(R.id.txtYear);
        txtAnimationNameEn = itemView.findViewById(R.id.txtAnimationNameEn);
        txtRate = itemView.findViewById(R.id.txtRate);
        imgShare = itemView.findViewById(R.id.imgShare);
        recyclerVersion = itemView.findViewById(R.id.recyclerVersion);
        imgCover = itemView.findViewById(R.id.imgCover);
        imgAge = itemView.findViewById(R.id.imgAge);
        txtDescription = itemView.findViewById(R.id.txtDescription);
        card = itemView.findViewById(R.id.card);
        txtCountry = itemView.findViewById(R.id.txtCountry);
        txtDuration = itemView.findViewById(R.id.txtDuration);
    }
}
