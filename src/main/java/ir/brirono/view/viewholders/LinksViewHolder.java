/*
 * Holds one link item's card and its text. This holder only looks the views up and attaches no
 * listeners to either of them.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class LinksViewHolder extends RecyclerView.ViewHolder {
    public CardView cardOpenBrowser;
    public TextView txtOpenInBrowser;

    public LinksViewHolder(View itemView) {
        super(itemView);

        cardOpenBrowser = itemView.findViewById(R.id.cardOpenBrowser);
        txtOpenInBrowser = itemView.findViewById(R.id.txtOpenInBrowser);

    }
}
