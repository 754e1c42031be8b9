/*
 * Holds a home item whose only cached view is a nested RecyclerView of tags, looked up once by id.
 */
package ir.brirono.view.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class HomeTagViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerTags;

    public HomeTagViewHolder(View itemView) {
        super(itemView);
        recyclerTags = itemView.findViewById(R.id.recyclerTags);
    }
}
