/*
 * Shows each age-range model as a tappable tag row in a RecyclerView. The title gets a suffix
 * word, an icon is chosen by comparing the title text, and a tap hands the model to the
 * AgeCallBack given at construction. The adapter reads the caller's list directly, so that list's
 * size and order drive getItemCount and binding.
 */
package ir.brirono.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.interfaces.AgeCallBack;
import ir.brirono.view.viewholders.AgeTagViewHolder;

import java.util.ArrayList;

public class AgeTagAdapter extends RecyclerView.Adapter<AgeTagViewHolder> {
    ArrayList<HomeAgeModel> ageModels;
    AgeCallBack callBack;

    public AgeTagAdapter(ArrayList<HomeAgeModel> ageModels, AgeCallBack callBack) {
        this.ageModels = ageModels;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public AgeTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_age_tag, parent, false);
        return new AgeTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgeTagViewHolder holder, int position) {
        // The suffix is added only for display; the comparisons below use the raw title.
        holder.txtTag.setText(ageModels.get(position).getTitle() + " سال ");

        // Titles must match these Persian-digit labels exactly. Any other title, including an
        // unknown range, falls through to the age14 icon.
        if (ageModels.get(position).getTitle().equals("۳ تا ۷"))
            holder.imgCircular.setImageResource(R.drawable.age3);
        else if (ageModels.get(position).getTitle().equals("۷ تا ۱۱"))
            holder.imgCircular.setImageResource(R.drawable.age7);
        else if (ageModels.get(position).getTitle().equals("۱۱ تا ۱۴"))
            holder.imgCircular.setImageResource(R.drawable.age11);
        else
            holder.imgCircular.setImageResource(R.drawable.age14);

        // The listener is replaced on every bind, so a recycled row reports the model it now
        // shows. The tap also puts the tag's text view into the pressed state.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onAgeSelect(ageModels.get(position));
                holder.txtTag.setPressed(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ageModels.size();
    }
}
