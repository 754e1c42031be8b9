/*
 * Holds a progress row and keeps no child view references; the superclass constructor rejects a
 * null itemView.
 */
package ir.brirono.view.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
