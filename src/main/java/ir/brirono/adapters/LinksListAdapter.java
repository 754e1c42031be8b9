/*
 * Shows one horizontal row of landing links. Each item loads the link's cover image by image id
 * through Glide, shows its title only when the title is non-empty, and sends taps on the whole
 * item to the LinkCallBack passed in by the owning row.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.LandingLinksModel;
import ir.brirono.interfaces.LinkCallBack;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.LandingLinkViewHolder;

import java.util.ArrayList;

public class LinksListAdapter extends RecyclerView.Adapter<LandingLinkViewHolder> {

    /**
     * The empty list set here is replaced by the constructor argument.
     */
    ArrayList<LandingLinksModel> linksModels = new ArrayList<>();
    Context context;
    LinkCallBack callBack;

    public LinksListAdapter(ArrayList<LandingLinksModel> linksModels, Context context, LinkCallBack callBack) {
        this.linksModels = linksModels;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public LandingLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_link_view, parent, false);
        return new LandingLinkViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final LandingLinkViewHolder holder, final int position) {

        final LandingLinksModel linksModel = linksModels.get(position);

        // For image id X the URL is BASE_URL + "posts/X/view/cover.jpg", the same pattern the
        // landing slider rows use.
        Glide.with(context)
                .load(ConnectionProvider.BASE_URL + "posts/" + linksModel.getImageId() + "/view/cover.jpg")
                .into(holder.imageSlider);


        // The visibility is set in both branches, so a recycled item never keeps a stale title.
        if (linksModel.getTitle() != null && !TextUtils.isEmpty(linksModel.getTitle())) {
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(linksModel.getTitle());
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }


        // linksModel is final, so each listener reports the model bound at that moment.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onLinkSelect(linksModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return linksModels.size();
    }

}
