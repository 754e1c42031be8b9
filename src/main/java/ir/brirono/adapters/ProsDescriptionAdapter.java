/*
 * Lists a review's pros entries. Each row shows the entry's text, and when there are at least two
 * entries it also shows a heading. The heading's text is a string resource looked up from the
 * entry's type; an unknown type falls back to one fixed resource.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationReviewPros;
import ir.brirono.view.viewholders.ProsDescriptionViewHolder;

import java.util.ArrayList;

public class ProsDescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<AnimationReviewPros> pros = new ArrayList<>();
    Context context;

    public ProsDescriptionAdapter(ArrayList<AnimationReviewPros> pros, Context context) {
        this.pros = pros;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_pros_description, viewGroup, false);
        return new ProsDescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProsDescriptionViewHolder viewHolder = (ProsDescriptionViewHolder) holder;
        AnimationReviewPros currentItem = pros.get(position);

        // A single entry shows no heading; with two or more, every row shows one. The VISIBLE
        // branch matters because holders are recycled.
        if (pros.size() < 2)
            viewHolder.txtTitle.setVisibility(View.GONE);
            else {
                viewHolder.txtTitle.setVisibility(View.VISIBLE);
            // The Integer unboxes, so this calls setText with a resource id and not with the
            // number itself.
            viewHolder.txtTitle.setText(getStringFromString(currentItem.getType()));
        }

        viewHolder.txtDialogDescription.setText(currentItem.getText());

    }

    /**
     * Looks up the string "<type>ConsFa"; for type t it finds tConsFa. When none exists, or the
     * lookup throws, it returns the id of behaviorConsFa.
     */
    public Integer getStringFromString(String name) {
        try {
            int resId = context.getResources().getIdentifier(name + "ConsFa", "string", context.getPackageName());
            // getIdentifier returns 0 instead of throwing when no string matches
            if (resId == 0)
                return context.getResources().getIdentifier("behaviorConsFa", "string", context.getPackageName());
            return resId;
        }catch (Exception e){

            return context.getResources().getIdentifier("behaviorConsFa", "string", context.getPackageName());

        }
    }

    @Override
    public int getItemCount() {
        return pros.size();
    }
}
