/*
 * Backs a season spinner with AnimationModel items. getView builds the collapsed selection (white
 * text, down arrow shown, divider hidden) and getDropDownView builds the open rows (black text,
 * divider shown, arrow hidden). Both inflate spinner_item, cache its views in a tag holder and
 * label an item of type "default" with a fixed prompt. Every other item gets a fixed prefix
 * followed by its profile's season number.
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

import java.util.ArrayList;

public class SeasonSpinnerAdapter extends ArrayAdapter<AnimationModel> {

    /**
     * spinner_item is passed to the superclass, but both overridden views inflate it themselves,
     * so that argument only sets the base adapter's default.
     */
    public SeasonSpinnerAdapter(Activity activity, ArrayList<AnimationModel> animationModels) {
        super(activity, R.layout.spinner_item, animationModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return selectedView(convertView, position, parent);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position, parent);

    }

    /**
     * Styling is applied only when a view is first inflated; a reused convertView keeps its
     * earlier styling and only gets its text reset.
     */
    private View rowview(View convertView, int position, ViewGroup parent) {

        AnimationModel season = getItem(position);
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The view is inflated with a null parent, so the root layout params from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.spinner_item, null, false);

            holder.txtItem = convertView.findViewById(R.id.txtItem);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.divider.setVisibility(View.VISIBLE);

            holder.imgDown = convertView.findViewById(R.id.imgDown);
            holder.imgDown.setVisibility(View.GONE);
            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // A "default" item is the placeholder entry; any other item must have a profile, because
        // getSeason() is called on it.
        if (season.getType().equals("default"))
            holder.txtItem.setText("انتخاب فصل");
        else holder.txtItem.setText("فصل " + season.getProfile().getSeason());

        return convertView;
    }

    /**
     * Builds the collapsed view that shows the current choice, styled the opposite way to rowview.
     */
    private View selectedView(View convertView, int position, ViewGroup parent) {

        AnimationModel season = getItem(position);
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.spinner_item, null, false);

            holder.txtItem = convertView.findViewById(R.id.txtItem);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            holder.divider.setVisibility(View.GONE);
            holder.imgDown = convertView.findViewById(R.id.imgDown);
            holder.imgDown.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        if (season.getType().equals("default"))
            holder.txtItem.setText("انتخاب فصل");
        else holder.txtItem.setText("فصل " + season.getProfile().getSeason());

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag so reuse skips findViewById.
     */
    private class viewHolder {
        TextView txtItem;
        View divider;
        AppCompatImageView imgDown;
    }
}
