/*
 * Holds the shimmer container and skeleton layout of a placeholder list item, looked up by id at
 * construction. The shimmerSkeleton id must be a ShimmerLayout, since the field is typed to it and
 * the assignment casts.
 */
package ir.brirono.view.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.brirono.R;

public class AnimationListSkeletonViewHolder extends RecyclerView.ViewHolder {
    public ShimmerLayout shimmer;
    public LinearLayout skeletonLayout;
    public LayoutInflater inflater;

    public AnimationListSkeletonViewHolder(View itemView) {
        super(itemView);
        skeletonLayout = itemView.findViewById(R.id.skeletonLayout);
        shimmer = itemView.findViewById(R.id.shimmerSkeleton);
    }
}
