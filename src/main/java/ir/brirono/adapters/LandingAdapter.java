/*
 * Turns the landing sections into rows of the landing list. getItemViewType reads each section's
 * type string, and for sliders its image count, and maps it to one of seven view-type constants;
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills the row by checking
 * the holder's class rather than the view type. Tag, link, animation-list and slider rows build a
 * new nested adapter on every bind. Images load through Glide from URLs built on
 * ConnectionProvider.BASE_URL. callBack must be set through setCallBack before the user taps
 * anything, because every click handler calls it directly.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.datamodel.LandingLinksModel;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.datamodel.LandingSliderImage;
import ir.brirono.interfaces.AgeCallBack;
import ir.brirono.interfaces.AnimationCallBack;
import ir.brirono.interfaces.LandingCallBack;
import ir.brirono.interfaces.LinkCallBack;
import ir.brirono.interfaces.SliderCallBack;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.EmptyViewHolder;
import ir.brirono.view.viewholders.HomeAnimationListViewHolder;
import ir.brirono.view.viewholders.HomeTagViewHolder;
import ir.brirono.view.viewholders.ImageSliderViewHolder;
import ir.brirono.view.viewholders.LandingSingleAnimationViewHolder;
import ir.brirono.view.viewholders.LandingSliderViewHolder;
import ir.brirono.view.viewholders.LinkViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for the landing screen. Each LandingSection in sections becomes one row, and
 * getItemViewType picks the row's layout from the section's type string. A null entry shows the
 * empty row. Nested lists inside rows forward their clicks to the callBack set through
 * setCallBack.
 */
public class LandingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * LOADING_VIEW also serves as the fallback for unknown types and for slider sections with no
     * images.
     */
    private final int
            LOADING_VIEW = 0,
            AGE_TAG_VIEW = 1,
            ANIMATION_LIST_VIEW = 2,
            SLIDER_VIEW = 3,
            SINGLE_SLIDER_VIEW = 4,
            LINKS_VIEW = 5,
            SINGLE_ANIMATION_VIEW = 6;
    /**
     * The caller's list itself is stored, so later changes to it show after the matching notify
     * call.
     */
    ArrayList<LandingSection> sections;
    Context context;
    LandingCallBack callBack;

    public LandingAdapter(ArrayList<LandingSection> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    public void setCallBack(LandingCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only these seven constants, so every value it produces has a
        // case here.
        switch (viewType) {
            case LOADING_VIEW:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty_view, parent, false));
            case AGE_TAG_VIEW:
                return new HomeTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_landing_tags, parent, false));
            case ANIMATION_LIST_VIEW:
                return new HomeAnimationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_landing_animation_list, parent, false));
            case SLIDER_VIEW:
                return new LandingSliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_landing_slider, parent, false));
            case SINGLE_SLIDER_VIEW:
                return new ImageSliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_single_slider, parent, false));
            case LINKS_VIEW:
                return new LinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_landing_links, parent, false));
            case SINGLE_ANIMATION_VIEW:
                return new LandingSingleAnimationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_single_animation, parent, false));
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding is chosen by holder class; an EmptyViewHolder matches no branch and stays as
        // inflated.
        if (holder instanceof HomeTagViewHolder) {

            LandingSection item = sections.get(position);
            HomeTagViewHolder viewHolder = (HomeTagViewHolder) holder;
            // Four spans with reverse layout, and isLayoutRTL forced to true so the columns run
            // right to left whatever the device's layout direction.
            GridLayoutManager lm = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, true) {
                @Override
                protected boolean isLayoutRTL() {
                    return true;
                }
            };
            viewHolder.recyclerTags.setLayoutManager(lm);

            // The age selection is forwarded unchanged to the landing callBack.
            AgeTagAdapter adapter = new AgeTagAdapter(item.getAges(), new AgeCallBack() {
                @Override
                public void onAgeSelect(HomeAgeModel item) {
                    callBack.onAgeSelect(item);
                }
            });
            viewHolder.recyclerTags.setAdapter(adapter);

        } else if (holder instanceof LinkViewHolder) {


            LandingSection item = sections.get(position);
            LinkViewHolder viewHolder = (LinkViewHolder) holder;
            // The title is shown only when it is non-null and non-empty; both the null case and
            // the empty case hide it, so a recycled row never keeps an old title.
            if (item.getTitle() != null) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    viewHolder.txtLinkTitle.setText(item.getTitle());
                    viewHolder.txtLinkTitle.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtLinkTitle.setVisibility(View.GONE);

                }
            } else {
                viewHolder.txtLinkTitle.setVisibility(View.GONE);
            }

            // The horizontal list is reversed, so it starts from the opposite end to the default.
            viewHolder.recyclerLinks.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));
            LinksListAdapter adapter = new LinksListAdapter(item.getLinks(), context, new LinkCallBack() {
                @Override
                public void onLinkSelect(LandingLinksModel item) {
                    callBack.onLinkSelect(item);
                }
            });
            viewHolder.recyclerLinks.setAdapter(adapter);


        } else if (holder instanceof HomeAnimationListViewHolder) {


            LandingSection item = sections.get(position);
            HomeAnimationListViewHolder viewHolder = (HomeAnimationListViewHolder) holder;
            viewHolder.txtCategoryName.setText(item.getTitle());
            viewHolder.txtSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the section's type, query and title, captured at bind time, to the
                    // see-all handler.
                    callBack.onShowAnimationListClick(item.getType(), item.getQuery(), item.getTitle());
                }
            });
            viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));
            HomeHorizontalAnimationListAdapter adapter = new HomeHorizontalAnimationListAdapter(item.getResult(), context, new AnimationCallBack() {
                @Override
                public void onItemClicked(int position, AnimationModel item) {
                    callBack.onItemClicked(position, item);
                }

                // Share and bookmark clicks from this row are ignored; only item clicks are
                // forwarded.
                @Override
                public void onShareClicked(AnimationModel item) {

                }

                @Override
                public void onBookmarkClicked(AnimationModel item) {

                }
            });
            viewHolder.recycler.setAdapter(adapter);

        } else if (holder instanceof LandingSliderViewHolder) {

            LandingSection item = sections.get(position);
            LandingSliderViewHolder viewHolder = (LandingSliderViewHolder) holder;
            // Slider clicks report the position within this section's images together with the
            // image itself.
            viewHolder.imageSlider.setSliderAdapter(new SliderAdapterExample(context, item.getImages(), new SliderCallBack() {
                @Override
                public void onSliderItemClicked(int position, LandingSliderImage sliderImage) {
                    callBack.onSliderItemClicked(position, sliderImage);
                }
            }));

        } else if (holder instanceof ImageSliderViewHolder) {


            LandingSection item = sections.get(position);
            final ImageSliderViewHolder viewHolder = (ImageSliderViewHolder) holder;
            // Only the first image is used; getItemViewType sends a slider here only when it has
            // exactly one image, so index 0 exists. For image id X the URL is BASE_URL +
            // "posts/X/view/cover.jpg".
            Glide.with(context)
                    .load(ConnectionProvider.BASE_URL + "posts/" + item.getImages().get(0).getImageId() + "/view/cover.jpg")
                    .into(viewHolder.imageSlider);

        } else if (holder instanceof LandingSingleAnimationViewHolder) {


            LandingSection item = sections.get(position);
            final LandingSingleAnimationViewHolder viewHolder = (LandingSingleAnimationViewHolder) holder;
            showSingleAnimation(item, viewHolder);

        }

    }

    /**
     * Fills the single-animation card. It dereferences getAnimation(), its profile and its review,
     * so the section must carry all three.
     */
    private void showSingleAnimation(LandingSection item, LandingSingleAnimationViewHolder viewHolder) {

        viewHolder.txtAnimationTitle.setText(item.getTitle());
        viewHolder.txtAnimationNameFa.setText(item.getAnimation().getProfile().getTitleFa());
        viewHolder.txtAnimationNameEn.setText(item.getAnimation().getProfile().getTitle());
        viewHolder.txtDescription.setText(item.getAnimation().getReview().getPlot());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A rate of 4.0 formats as "4" and 3.75 as "3.8" under the "0.#" pattern. The number is
        // green and is followed by a fixed gray suffix.
        if (item.getAnimation().getReview().getRate() != null) {

            SpannableString rateText = new SpannableString(
                    new DecimalFormat("0.#").format(item.getAnimation().getReview().getRate()));
            rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.greenFont)), 0,
                    rateText.length(), 0);
            builder.append(rateText);

            SpannableString outOfFive = new SpannableString(" از ۵ ");
            outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGrayFont)), 0,
                    outOfFive.length(), 0);
            builder.append(outOfFive);

            // The else branch clears the text, so a recycled card never shows a previous rate.
            viewHolder.txtRate.setText(builder, TextView.BufferType.SPANNABLE);

        } else
            viewHolder.txtRate.setText("");


        // Concatenating with "" turns a null age into "null", which matches no drawable and falls
        // back to the default age icon.
        viewHolder.imgAge.setImageResource(getImageResourceFromString(item.getAnimation().getReview().getAge() + ""));

        // With thumbnailProcessedAt set, id A gives BASE_URL +
        // "animations/A-thumbnail-small.webp"; otherwise it gives
        // "animations/A/view/thumbnail.jpg". The upload time, when present, goes on as a query
        // string, so a new upload changes the URL that Glide caches by.
        String path = ConnectionProvider.BASE_URL + "animations/" + item.getAnimation().get_id();

        if (item.getAnimation().getThumbnailProcessedAt() != null) {

            path += "-thumbnail-small.webp";

        } else {

            path += "/view/thumbnail.jpg";
        }

        if (item.getAnimation().getThumbnailUploadedAt() != null)
            path += "?" + item.getAnimation().getThumbnailUploadedAt();

        // The image is decoded at 216x288 rather than at the view's measured size.
        Glide.with(context)
                .load(path)
                .override(216, 288)
                .into(viewHolder.imgCover);


        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is passed because this row holds a single animation and has no list
                // index.
                callBack.onItemClicked(0, item.getAnimation());
            }
        });

    }

    /**
     * Resolves the drawable "category_<name>_year" (name "7" gives category_7_year). When none
     * matches, or the lookup throws, it returns the id of category_11_year.
     */
    public Integer getImageResourceFromString(String name) {
        try {
            int resId = context.getResources().getIdentifier("category_" + name + "_year", "drawable", context.getPackageName());
            // getIdentifier returns 0 instead of throwing when no drawable matches
            if (resId == 0)
                return context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());
            return resId;
        } catch (Exception e) {

            return context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());

        }
    }

    @Override
    public int getItemCount() {
        // Null entries count too and are shown as empty rows.
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first, because every later check calls getType() on the entry.
        if (sections.get(position) == null)
            return LOADING_VIEW;
        if (sections.get(position).getType().equals("age"))
            return AGE_TAG_VIEW;
        if (sections.get(position).getType().equals("query"))
            return ANIMATION_LIST_VIEW;
        if (sections.get(position).getType().equals("links"))
            return LINKS_VIEW;
        // Sliders split by image count: more than one image uses the carousel, exactly one uses
        // the single image, and zero falls through to LOADING_VIEW.
        if (sections.get(position).getType().equals("slider") && sections.get(position).getImages().size() > 1)
            return SLIDER_VIEW;
        if (sections.get(position).getType().equals("slider") && sections.get(position).getImages().size() == 1)
            return SINGLE_SLIDER_VIEW;
        if (sections.get(position).getType().equals("single"))
            return SINGLE_ANIMATION_VIEW;
        return LOADING_VIEW;
    }

}
