/*
 * Holds the title and description text views of one list row, found once from the inflated item
 * view, so an adapter can fill them on each bind.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class ProsDescriptionViewHolder extends RecyclerView.ViewHolder {
    public TextView txtDialogDescription, txtTitle;
    public ProsDescriptionViewHolder(@NonNull View itemView) {
        super(itemView);

        txtDialogDescription = itemView.findViewById(R.id.txtDialogDescription);
        txtTitle = itemView.findViewById(R.id.txtTitle);

    }
}
