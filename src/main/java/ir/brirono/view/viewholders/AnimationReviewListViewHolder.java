/*
 * Caches the views of one review in a review list: names, review text with a continue-reading
 * link, like and dislike icons and counts, version, cons-and-pros title and list, rate, age, date,
 * a card and a rating bar. Lookups run once at construction, so recycling a row only rebinds
 * values.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AnimationReviewListViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView imgDislike, imgLike;
    public TextView txtName, txtChildrenName, txtMyReview, txtContinueReading, txtLikeCount, txtDislikeCount, txtMyReviewVersion,
            txtMyReviewConsProsTitle, txtMyReviewRate, txtMyReviewAge, txtDate;
    public LinearLayout layoutReview, layoutRate;
    /**
     * A nested list inside each review row; it displays nothing until it has an adapter and a
     * layout manager.
     */
    public RecyclerView recyclerConsAndPros;
    public CardView card;
    /**
     * The rateToAnimation id must belong to a MaterialRatingBar, because the generic findViewById
     * result is cast on assignment and a mismatch throws ClassCastException.
     */
    public MaterialRatingBar rateToAnimation;

    public AnimationReviewListViewHolder(View itemView) {
        super(itemView);
        imgDislike = itemView.findViewById(R.id.imgDislike);
        imgLike = itemView.findViewById(R.id.imgLike);
        txtName = itemView.findViewById(R.id.txtName);
        txtChildrenName = itemView.findViewById(R.id.txtChildrenName);
        txtMyReview = itemView.findViewById(R.id.txtMyReview);
        txtContinueReading = itemView.findViewById(R.id.txtContinueReading);
        txtLikeCount = itemView.findViewById(R.id.txtLikeCount);
        txtDislikeCount = itemView.findViewById(R.id.txtDislikeCount);
        txtMyReviewVersion = itemView.findViewById(R.id.txtMyReviewVersion);
        txtMyReviewConsProsTitle = itemView.findViewById(R.id.txtMyReviewConsProsTitle);
        txtMyReviewAge = itemView.findViewById(R.id.txtMyReviewAge);
        txtMyReviewRate = itemView.findViewById(R.id.txtMyReviewRate);
        recyclerConsAndPros = itemView.findViewById(R.id.recyclerConsAndPros);
        card = itemView.findViewById(R.id.card);
        layoutReview = itemView.findViewById(R.id.layoutReview);
        layoutRate = itemView.findViewById(R.id.layoutRate);
        txtDate = itemView.findViewById(R.id.txtDate);
        rateToAnimation = itemView.findViewById(R.id.rateToAnimation);
    }
}
