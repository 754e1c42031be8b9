/*
 * Caches one row's rating bar and its surrounding linear layout, looked up once from the inflated
 * item view, so an adapter can set the rating and layout on every bind.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RateToAnimationViewHolder extends RecyclerView.ViewHolder {
    public MaterialRatingBar rateToAnimationCommentPage;
    public LinearLayout layoutRate;

    public RateToAnimationViewHolder(@NonNull View itemView) {
        super(itemView);
        layoutRate = itemView.findViewById(R.id.layoutRate);
        rateToAnimationCommentPage = itemView.findViewById(R.id.rateToAnimationCommentPage);
    }
}
