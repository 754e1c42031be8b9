/*
 * Feeds the landing carousel. Each page shows one LandingSliderImage: its title as text and its
 * cover, loaded through Glide from BASE_URL + "posts/<imageId>/view/cover.jpg". A tap on the page
 * reports the page position and the image to the SliderCallBack given by the landing row.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import ir.brirono.R;
import ir.brirono.datamodel.LandingSliderImage;
import ir.brirono.interfaces.SliderCallBack;
import ir.brirono.networker.ConnectionProvider;

import java.util.ArrayList;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    ArrayList<LandingSliderImage> images;
    SliderCallBack callBack;

    public SliderAdapterExample(Context context, ArrayList<LandingSliderImage> images, SliderCallBack callBack) {
        this.context = context;
        this.images = images;
        this.callBack = callBack;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The view is inflated with a null root, so the layout params from the XML are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        final LandingSliderImage image = images.get(position);
        viewHolder.textViewDescription.setText(image.getTitle());
        Glide.with(context)
                .load(ConnectionProvider.BASE_URL + "posts/" + image.getImageId() + "/view/cover.jpg")
                .into(viewHolder.imageViewBackground);

        // position and image are final, so each page's listener reports the values it was bound
        // with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onSliderItemClicked(position, image);
            }
        });
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Holds the page's image and title views, looked up once, plus its own reference to the root
     * view.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
