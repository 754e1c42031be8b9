/*
 * Holds a titled group of links: the title text and a nested RecyclerView for the links, both
 * found once by id.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class LinkViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerLinks;
    public TextView txtLinkTitle;
    public LinkViewHolder(View itemView) {
        super(itemView);

        recyclerLinks = itemView.findViewById(R.id.recyclerLinks);
        txtLinkTitle = itemView.findViewById(R.id.txtLinkTitle);
    }
}
