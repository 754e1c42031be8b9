/*
 * Spinner adapter over AnimationModel items that labels each with a fixed prefix plus the
 * formatted version of its review. The closed spinner face comes from selectedView, with no
 * divider and a down arrow shown. Drop-down rows come from rowview, with the divider shown and the
 * arrow hidden. Both inflate spinner_item and keep the looked-up views in a viewHolder stored as
 * the view's tag, so a recycled convertView skips findViewById.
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

public class CommentVersionSpinnerAdapter extends ArrayAdapter<AnimationModel> {


    public CommentVersionSpinnerAdapter(Activity context, ArrayList<AnimationModel> data) {
        super(context, R.layout.spinner_item, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the closed spinner face for the selected item.
        return selectedView(convertView, position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position, parent);
    }

    private View rowview(View convertView, int position, ViewGroup parent) {
        AnimationModel version = getItem(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();

            // Styling happens only on inflation; a recycled convertView keeps the divider, arrow
            // and color it was built with, and its holder is read back from the tag.
            rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null, false);
            holder.txtItem = rowview.findViewById(R.id.txtItem);
            holder.divider = rowview.findViewById(R.id.divider);
            holder.divider.setVisibility(View.VISIBLE);
            holder.imgDown = rowview.findViewById(R.id.imgDown);
            holder.imgDown.setImageResource(R.drawable.ic_keyboard_arrow_down_green);
            holder.imgDown.setVisibility(View.GONE);
            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));


            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        // Both views show the same label, so only visibility and divider differ between face and
        // drop-down.
        holder.txtItem.setText("دوبله " + FormatHelper.getVersionName(version.getReview().getVersion() ));


        return rowview;
    }

    private View selectedView(View convertView, int position, ViewGroup parent) {
        AnimationModel version = getItem(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null, false);
            holder.txtItem = rowview.findViewById(R.id.txtItem);
            holder.divider = rowview.findViewById(R.id.divider);
            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));

            // Unlike drop-down rows, the closed face hides the divider and shows the arrow.
            holder.divider.setVisibility(View.GONE);
            holder.imgDown = rowview.findViewById(R.id.imgDown);
            holder.imgDown.setImageResource(R.drawable.ic_keyboard_arrow_down_green);
            holder.imgDown.setVisibility(View.VISIBLE);

            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtItem.setText("دوبله " + FormatHelper.getVersionName(version.getReview().getVersion() ));

        return rowview;
    }

    private class viewHolder {
        TextView txtItem;
        View divider;
        AppCompatImageView imgDown;
    }
}
