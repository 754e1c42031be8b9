/*
 * Caches the views of the user's own review item: names, review text with a continue-reading link,
 * like and dislike icons and counts, version, cons-and-pros title and list, rate, age, date, a
 * rating bar, and the cards and layouts around them. It looks up the same ids as
 * AnimationReviewListViewHolder plus layoutContainer and cardEdit. Each lookup runs once at
 * construction.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AnimationMyReviewListViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView imgDislike, imgLike;
    /**
     * Each of these TextViews is null if its id is missing from the inflated layout, which only
     * shows up when a bind touches it.
     */
    public TextView txtName, txtChildrenName, txtMyReview, txtContinueReading, txtLikeCount, txtDislikeCount, txtMyReviewVersion,
            txtMyReviewConsProsTitle, txtMyReviewRate, txtMyReviewAge, txtDate;
    public LinearLayout layoutReview, layoutRate;
    public RecyclerView recyclerConsAndPros;
    public CardView card, cardEdit;
    public ConstraintLayout layoutContainer;
    /**
     * The rateToAnimation id must be a MaterialRatingBar or subclass, or the cast on assignment
     * throws ClassCastException during construction.
     */
    public MaterialRatingBar rateToAnimation;

    public AnimationMyReviewListViewHolder(View itemView) {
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
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        cardEdit = itemView.findViewById(R.id.cardEdit);
        txtDate = itemView.findViewById(R.id.txtDate);
        rateToAnimation = itemView.findViewById(R.id.rateToAnimation);
    }
}
