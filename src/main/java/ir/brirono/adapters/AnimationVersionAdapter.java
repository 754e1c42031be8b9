package ir.brirono.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.utils.FormatHelper;
import ir.brirono.view.viewholders.AnimationListVersionsViewHolder;

import java.util.ArrayList;

/**
 * Version list built from one version key, so it always holds exactly one row.
 */
public class AnimationVersionAdapter extends RecyclerView.Adapter<AnimationListVersionsViewHolder> {

    VersionCallBack versionCallBack;
    ArrayList<String> versions = new ArrayList<>();

    /**
     * The single version key is stored as the only element of the list.
     */
    public AnimationVersionAdapter(String version, VersionCallBack versionCallBack) {
        this.versions.add(version);
        this.versionCallBack = versionCallBack;
    }

    @Override
    public AnimationListVersionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_animation_version, parent, false);
        return new AnimationListVersionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnimationListVersionsViewHolder holder, final int position) {

        holder.txtVersion.setText(FormatHelper.getVersionName(versions.get(position)));
        holder.txtVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw version key is passed on, not the formatted version name shown in the row.
                versionCallBack.onVersionClick(versions.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return versions.size();
    }


    public interface VersionCallBack {

        void onVersionClick(String version);
    }
}
