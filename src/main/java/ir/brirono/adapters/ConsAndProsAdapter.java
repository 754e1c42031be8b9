/*
 * Renders a LinkedHashMap of ConsNProsMapModel as cards in the map's insertion order. Each card
 * has a label, an icon looked up by drawable name, and a star rating. The first entry of an item's
 * pros list decides whether the green or the red rating bar is shown. When an item has several
 * entries, that bar gets the rounded average of the rates present. Tapping a card passes the whole
 * item to ProsCallBack.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.datamodel.ConsNProsMapModel;
import ir.brirono.view.viewholders.ConsAndProsViewHolder;

import java.util.LinkedHashMap;

public class ConsAndProsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ProsCallBack prosCallBack;
    LinkedHashMap<String, ConsNProsMapModel> pros = new LinkedHashMap<>();
    Context context;

    public ConsAndProsAdapter(LinkedHashMap<String, ConsNProsMapModel> pros, Context context, ProsCallBack prosCallBack) {
        this.pros = pros;
        this.context = context;
        this.prosCallBack = prosCallBack;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cons, parent, false);
        return new ConsAndProsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ConsAndProsViewHolder viewHolder = (ConsAndProsViewHolder) holder;
        // Positions map to insertion order; the key set is copied into an array on each bind to
        // find the key at this position.
        Object key = pros.keySet().toArray()[position];
        final ConsNProsMapModel currentItem = pros.get(key);

        showTextAndIcon(currentItem, viewHolder);


        // The first entry's isPros flag picks the green or the red bar for the whole item.
        if (currentItem.getPros().get(0).getIsPros()) {
            viewHolder.rating.setVisibility(View.VISIBLE);
            viewHolder.ratingRed.setVisibility(View.GONE);
            // The first entry's rate decides whether a rating is shown; with more than one entry,
            // the rates that are present are averaged.
            if (currentItem.getPros().get(0).getRate() != null) {
                if (currentItem.getPros().size() > 1) {
                    double tempRate = 0d;
                    int rated = 0;
                    for (int i = 0; i < currentItem.getPros().size(); i++) {
                        if (currentItem.getPros().get(i).getRate() != null) {
                            tempRate = tempRate + currentItem.getPros().get(i).getRate();
                            rated++;
                        }
                    }
                    // Example: rates 4, null and 3 give 7 over 2 rated entries, 3.5, which rounds
                    // to 4 and is shown as 4.0.
                    viewHolder.rating.setRating(Float.parseFloat(Math.round(tempRate / rated) + ""));

                } else {
                    // A single entry's rate is parsed from its text without rounding.
                    viewHolder.rating.setRating(Float.parseFloat(currentItem.getPros().get(0).getRate() + ""));
                }
            }

        } else {
            viewHolder.rating.setVisibility(View.GONE);
            viewHolder.ratingRed.setVisibility(View.VISIBLE);
            // Same averaging as the green branch, applied to the red bar.
            if (currentItem.getPros().get(0).getRate() != null) {
                if (currentItem.getPros().size() > 1) {
                    double tempRate = 0d;
                    int rated = 0;
                    for (int i = 0; i < currentItem.getPros().size(); i++) {
                        if (currentItem.getPros().get(i).getRate() != null) {
                            tempRate = tempRate + currentItem.getPros().get(i).getRate();
                            rated++;
                        }
                    }
                    viewHolder.ratingRed.setRating(Float.parseFloat(Math.round(tempRate / rated) + ""));

                } else {

                    viewHolder.ratingRed.setRating(Float.parseFloat(currentItem.getPros().get(0).getRate() + ""));
                }
            }

        }

        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole model is passed, not just its map key.
                prosCallBack.onItemClick(currentItem);
            }
        });

    }

    private void showTextAndIcon(ConsNProsMapModel currentMap, ConsAndProsViewHolder viewHolder) {

        viewHolder.txtTitle.setText(currentMap.getLabel());
        viewHolder.imgIcon.setVisibility(View.VISIBLE);
        // The icon field is used directly as the drawable name. An unknown name gives the
        // fallback icon.
        viewHolder.imgIcon.setImageResource(getImageResourceFromString(currentMap.getIcon() + ""));

    }


    /**
     * The name is used as given; an unknown name (0) or a throwing lookup yields the
     * ic_violence_cons drawable.
     */
    public Integer getImageResourceFromString(String name) {
        try {
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return resId != 0 ? resId : context.getResources().getIdentifier("ic_violence_cons", "drawable", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("ic_violence_cons", "drawable", context.getPackageName());
        }
    }

    /**
     * Appends ConsFa to the name, so behavior looks up behaviorConsFa; an unknown name returns 0,
     * and the behaviorConsFa fallback applies only when the lookup throws.
     */
    public Integer getStringFromString(String name) {
        try {
            return context.getResources().getIdentifier(name + "ConsFa", "string", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("behaviorConsFa", "string", context.getPackageName());

        }
    }

    @Override
    public int getItemCount() {
        return pros.size();
    }

    public interface ProsCallBack {
        void onItemClick(ConsNProsMapModel item);
    }
}
