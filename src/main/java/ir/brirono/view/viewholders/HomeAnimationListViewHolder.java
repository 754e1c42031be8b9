/*
 * Holds one home section: a category name, a see-all text and a nested RecyclerView, which shows
 * nothing until it is given an adapter and a layout manager.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class HomeAnimationListViewHolder extends RecyclerView.ViewHolder {
    public TextView txtCategoryName, txtSeeAll;
    public RecyclerView recycler;

    public HomeAnimationListViewHolder(View itemView) {
        super(itemView);
        txtSeeAll = itemView.findViewById(R.id.txtSeeAll);
        txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
        recycler = itemView.findViewById(R.id.recycler);
    }
}
