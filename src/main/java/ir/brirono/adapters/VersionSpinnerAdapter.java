/*
 * Fills a spinner with AnimationModel entries, showing each as a fixed Persian prefix followed by
 * FormatHelper.getVersionName of the item's review version. The closed spinner and the open list
 * inflate the same spinner_item layout but style it differently on first inflation. The closed
 * view uses white text, hides the divider and shows imgDown, while drop-down rows use blackFont
 * text, show the divider and hide imgDown. Recycled views keep that styling in a viewHolder stored
 * as the view tag, so only the text is reset for each position.
 */
package ir.brirono.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.utils.FormatHelper;

import java.util.ArrayList;

public class VersionSpinnerAdapter extends ArrayAdapter<AnimationModel> {

    /**
     * The layout passed to super is not used for drawing, since getView and getDropDownView both
     * inflate their own rows.
     */
    public VersionSpinnerAdapter(Activity context, ArrayList<AnimationModel> versions) {
        super(context, R.layout.spinner_item, versions);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return selectedView(convertView, position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position, parent);
    }


    private View rowview(View convertView, int position, ViewGroup parent) {
        viewHolder holder;
        AnimationModel item = getItem(position);
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null, false);
            holder.txtItem = rowview.findViewById(R.id.txtItem);
            holder.divider = rowview.findViewById(R.id.divider);
            holder.divider.setVisibility(View.VISIBLE);
            holder.imgDown = rowview.findViewById(R.id.imgDown);
            holder.imgDown.setVisibility(View.GONE);

            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));

            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }
        // item.getReview() must be non-null or this line throws; the row text is the prefix
        // followed by the formatted version name.
        holder.txtItem.setText("پخش از " + FormatHelper.getVersionName(item.getReview().getVersion()));


        return rowview;
    }

    private View selectedView(View convertView, int position, ViewGroup parent) {
        viewHolder holder;
        AnimationModel item = getItem(position);
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null, false);
            holder.txtItem = rowview.findViewById(R.id.txtItem);
            holder.divider = rowview.findViewById(R.id.divider);

            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            holder.divider.setVisibility(View.GONE);

            holder.imgDown = rowview.findViewById(R.id.imgDown);
            holder.imgDown.setVisibility(View.VISIBLE);
            rowview.setTag(holder);

        } else {
            holder = (viewHolder) rowview.getTag();
        }
        holder.txtItem.setText("پخش از " + FormatHelper.getVersionName(item.getReview().getVersion()));

        return rowview;
    }


    /**
     * Caches the three child views found at inflation, so rebinding a recycled row needs no
     * findViewById calls.
     */
    private class viewHolder {
        TextView txtItem;
        AppCompatImageView imgDown;
        View divider;
    }

}
