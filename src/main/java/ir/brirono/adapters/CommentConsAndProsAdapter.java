/*
 * Shows a fixed catalogue of nine review tags, five positive and four negative, as toggleable
 * cards. When a selection list is given, only the catalogue entries whose type appears in it are
 * shown; with null, all nine are shown and nothing starts highlighted. A card's colors depend on
 * whether its type is in selectedCons. In editable mode a tap toggles that membership and redraws
 * every row, and getConsNPros returns that same list.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.datamodel.CommentAnimationReviewPros;
import ir.brirono.view.viewholders.CommentConsAndProsViewHolder;

import java.util.ArrayList;

public class CommentConsAndProsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CommentProsCallBack commentProsCallBack;
    ArrayList<CommentAnimationReviewPros> pros = new ArrayList<>();
    /**
     * Rows actually shown, fixed in the constructor; toggling changes colors only, never which
     * rows exist.
     */
    ArrayList<CommentAnimationReviewPros> userSelectedPros = new ArrayList<>();
    /**
     * Types currently highlighted; the list passed in is kept rather than copied, so taps change
     * the caller's list too.
     */
    ArrayList<String> selectedCons = new ArrayList<>();
    Context context;
    /**
     * When false, taps on cards do nothing.
     */
    Boolean isEditable;

    public CommentConsAndProsAdapter(Context context, Boolean isEditable, ArrayList<String> selectedCons, CommentProsCallBack commentProsCallBack) {
        this.context = context;
        this.isEditable = isEditable;
        this.selectedCons = selectedCons;
        this.commentProsCallBack = commentProsCallBack;
        ///positive
        pros.add(new CommentAnimationReviewPros("behavior", context.getResources().getString(R.string.behaviorConsFaNew), R.drawable.ic_behavior_cons_new, true));
        pros.add(new CommentAnimationReviewPros("modeling", context.getResources().getString(R.string.modelingConsFaNew), R.drawable.ic_modeling_cons_new, true));
        pros.add(new CommentAnimationReviewPros("educational", context.getResources().getString(R.string.educationalConsFaNew), R.drawable.ic_educational_cons_new, true));
        pros.add(new CommentAnimationReviewPros("relation", context.getResources().getString(R.string.relationConsFaNew), R.drawable.ic_relation_cons_new, true));
        pros.add(new CommentAnimationReviewPros("norm", context.getResources().getString(R.string.normConsFaNew), R.drawable.ic_norm_cons_new, true));

        //negative
        pros.add(new CommentAnimationReviewPros("bad", context.getResources().getString(R.string.badConsFaNew), R.drawable.ic_bad_cons_new, false));
        pros.add(new CommentAnimationReviewPros("badModeling", context.getResources().getString(R.string.badModelingConsFaNew), R.drawable.ic_bad_modeling_cons_new, false));
        pros.add(new CommentAnimationReviewPros("violence", context.getResources().getString(R.string.violenceConsFaNew), R.drawable.ic_violence_cons_new, false));
        pros.add(new CommentAnimationReviewPros("abuse", context.getResources().getString(R.string.abuseConsFaNew), R.drawable.ic_abuse_cons_new, false));

        // Rows follow the order of selectedCons, not the catalogue; a type listed twice is shown
        // twice, and an unknown type adds no row.
        if (selectedCons != null) {
            for (String v : selectedCons) {
                for (int i = 0; i < pros.size(); i++) {
                    if (pros.get(i).getType().equals(v)) {

                        userSelectedPros.add(pros.get(i));
                    }
                }
            }

        } else {
            // With no selection given, every catalogue entry is shown and none is highlighted.
            this.selectedCons = new ArrayList<>();
            userSelectedPros.addAll(pros);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cons_comment, parent, false);
        return new CommentConsAndProsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CommentConsAndProsViewHolder viewHolder = (CommentConsAndProsViewHolder) holder;
        final CommentAnimationReviewPros currentItem = userSelectedPros.get(position);
        viewHolder.txtTitle.setText(currentItem.getTitle());
        viewHolder.imgIcon.setImageResource(currentItem.getIcon());

        // Highlighted positive tags get green and negative ones red; unselected rows reset both
        // colors, which a recycled holder needs.
        if (selectedCons.contains(currentItem.getType())) {
            viewHolder.txtTitle.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
            if (currentItem.isPros()) {
                viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.greenCommentIcon));
            } else {
                viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.redBottomNavigation));
            }
        } else {
            viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.colorWhite));
            viewHolder.txtTitle.setTextColor(ContextCompat.getColor(context,R.color.blackFont));

        }

        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the type's membership and redraws all rows, since only colors change.
                if (isEditable) {
                    if (selectedCons.contains(currentItem.getType())) {
                        selectedCons.remove(currentItem.getType());
                    } else
                        selectedCons.add(currentItem.getType());
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return userSelectedPros.size();
    }

    public void setConsNPros(ArrayList<String> consNPros) {
        if (selectedCons == null) {
            selectedCons = new ArrayList<>();
        }

        // Adds without checking for duplicates and leaves the shown rows unchanged; only the
        // highlighting updates.
        selectedCons.addAll(consNPros);
        notifyDataSetChanged();
    }


    public ArrayList<String> getConsNPros(){
        return selectedCons;
    }

    public interface CommentProsCallBack {
        void onItemClick(ArrayList<String> selected);
    }
}
