/*
 * Supplies episode entries to a Spinner, drawing both the closed selection and the open dropdown
 * rows from the same spinner_item layout but styled differently. getView hands off to
 * selectedView, which shows white text and the down arrow and hides the divider. getDropDownView
 * hands off to rowview, which shows the divider, hides the arrow and uses black text. Both cache
 * child views in a viewHolder tag and pick the label from the item's type.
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

public class EpisodeSpinnerAdapter extends ArrayAdapter<AnimationModel> {
    public EpisodeSpinnerAdapter(Activity context, ArrayList<AnimationModel> episodes) {
        super(context, R.layout.spinner_item, episodes);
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
     * Styling is applied only when a row is first inflated; a recycled convertView keeps the
     * styling it got then and only its text is refreshed.
     */
    private View rowview(View convertView, int position, ViewGroup parent) {
        viewHolder holder;
        View rowview;
        AnimationModel episode = getItem(position);
        rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null, false);
            holder.txtItem = rowview.findViewById(R.id.txtItem);
            holder.divider = rowview.findViewById(R.id.divider);
            holder.divider.setVisibility(View.VISIBLE);
            holder.imgDown = rowview.findViewById(R.id.imgDown);
            holder.imgDown.setVisibility(View.GONE);
            holder.txtItem.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));

            // Storing the holder as the tag lets later calls skip findViewById when Android passes
            // the same view back as convertView.
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }
        // getType() must be non-null here, or equals throws; "default" marks the placeholder entry
        // that prompts for a choice.
        if (episode.getType().equals("default"))
            holder.txtItem.setText("انتخاب قسمت");
        else {
            // Every non-default episode needs a profile, since getProfile() is dereferenced
            // without a check.
            holder.txtItem.setText("قسمت " + episode.getProfile().getEpisode());
        }
        return rowview;
    }


    /**
     * Same lookup and label rule as rowview, but builds the collapsed view that sits in the
     * Spinner itself.
     */
    private View selectedView(View convertView, int position, ViewGroup parent) {
        viewHolder holder;
        View rowview;
        AnimationModel episode = getItem(position);
        rowview = convertView;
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
        if (episode.getType().equals("default"))
            holder.txtItem.setText("انتخاب قسمت");
        else
            holder.txtItem.setText("قسمت " + episode.getProfile().getEpisode());
        return rowview;
    }


    /**
     * Holds the three child views looked up once per inflated row, so rebinding only changes text.
     */
    private class viewHolder {

        TextView txtItem;
        View divider;
        AppCompatImageView imgDown;
    }
}
