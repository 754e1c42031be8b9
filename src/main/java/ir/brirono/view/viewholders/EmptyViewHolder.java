/*
 * Holds the text view of an empty-state list item, found by id when the holder is created.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView txtEmpty;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        txtEmpty = itemView.findViewById(R.id.txtEmpty);
    }
}
