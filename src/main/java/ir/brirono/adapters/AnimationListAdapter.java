/*
 * Drives a paged list of animations. The backing list mixes real models with two markers: a null
 * entry renders as a shimmering skeleton while a page loads, and a model with id "-1" renders as
 * an empty-state row. A scroll listener asks OnLoadMoreListener for more once the last visible row
 * nears the end, then blocks further requests until setLoaded is called. Callers add results
 * through addItem or addItems. Each real row shows titles, plot, duration, year, a rating, an age
 * icon, a version strip and a cover, and it reports taps and shares to AnimationCallBack.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.interfaces.AnimationCallBack;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.AnimationListSkeletonViewHolder;
import ir.brirono.view.viewholders.AnimationListViewHolder;
import ir.brirono.view.viewholders.EmptyViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class AnimationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<AnimationModel> animations = new ArrayList<>();
    HashMap<String, String> countries;
    Context context;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; the two
     * methods must stay in step.
     */
    private int EMPTY_VIEW = 0;
    private int LOADING_VIEW = 1;
    private int DEFAULT_VIEW = 2;
    AnimationCallBack animationCallBack;
    OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 2;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so no second request fires
     * until the caller reports the page has arrived.
     */
    private Boolean isLoading = false;
    RecyclerView recyclerView;

    public AnimationListAdapter(Context context, ArrayList<AnimationModel> animations, RecyclerView recyclerView, AnimationCallBack animationCallBack) {
        this.context = context;
        this.animations = animations;
        this.recyclerView = recyclerView;
        this.animationCallBack = animationCallBack;

        // The scroll listener is attached only if the RecyclerView already has a
        // LinearLayoutManager when the adapter is built; otherwise load-more never triggers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items, a last visible position of 8 gives 10 < 10, so
                    // nothing loads; position 9 gives 10 < 11, so a load starts. isLoading is set
                    // even when no listener is registered.
                    if (!isLoading && totalItemCount < (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;

        if (viewType == LOADING_VIEW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.skeleton_shimmer_layout, parent, false);
            vh = new AnimationListSkeletonViewHolder(view);
        } else if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_empty_view, parent, false);
            vh = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_animations, parent, false);
            vh = new AnimationListViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AnimationListSkeletonViewHolder) {
            int sizeToDevice = getSkeletonCount();
            AnimationListSkeletonViewHolder skeletonViewHolder = (AnimationListSkeletonViewHolder) holder;
            // Skeleton rows are rebuilt on every bind so a recycled holder does not pile up rows.
            // The loop runs sizeToDevice + 1 times: a one-entry list on a 1920 px screen with 300
            // px rows gives ceil(6.4) = 7, so 8 rows. Any other list size gives 0, so one row.
            skeletonViewHolder.skeletonLayout.removeAllViews();
            for (int i = 0; i <= sizeToDevice; i++) {
                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_animations_skeleton, null);
                skeletonViewHolder.skeletonLayout.addView(layout);
            }
            skeletonViewHolder.shimmer.setVisibility(View.VISIBLE);
            skeletonViewHolder.shimmer.startShimmerAnimation();
            skeletonViewHolder.skeletonLayout.setVisibility(View.VISIBLE);
            skeletonViewHolder.skeletonLayout.bringToFront();
        } else if (holder instanceof AnimationListViewHolder) {
            final AnimationModel animation = animations.get(position);
            final AnimationListViewHolder viewHolder = (AnimationListViewHolder) holder;
            viewHolder.txtAnimationNameFa.setText(animation.getProfile().getTitleFa());
            viewHolder.txtAnimationNameEn.setText(animation.getProfile().getTitle());
            viewHolder.txtDescription.setText(animation.getReview().getPlot());
            viewHolder.txtDuration.setText(animation.getProfile().getDuration() + "\"");
            viewHolder.txtYear.setText(animation.getProfile().getYear());

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            layoutManager.setReverseLayout(true);
            viewHolder.recyclerVersion.setLayoutManager(layoutManager);
            // Version text gets a fresh AnimationVersionAdapter whose clicks do nothing. Without
            // it the adapter is cleared, so a recycled row shows no versions from an earlier
            // animation.
            if (animation.getReview().getVersion() != null && !TextUtils.isEmpty(animation.getReview().getVersion())) {
                AnimationVersionAdapter versionAdapter = new AnimationVersionAdapter(animation.getReview().getVersion(), new AnimationVersionAdapter.VersionCallBack() {
                    @Override
                    public void onVersionClick(String version) {

                    }
                });
                viewHolder.recyclerVersion.setAdapter(versionAdapter);
            } else
                viewHolder.recyclerVersion.setAdapter(null);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The 0.# pattern keeps at most one decimal, so 3.5 shows as 3.5 and 4.0 shows as 4.
            // The green number is followed by the grey phrase for "out of five". A null rate
            // clears the text so a recycled row keeps no old rating.
            if (animation.getReview().getRate() != null) {
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                SpannableString rateText = new SpannableString(decimalFormat.format(animation.getReview().getRate()));
                rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.greenFont)), 0, rateText.length(), 0);
                spannableStringBuilder.append(rateText);
                SpannableString outOfFive = new SpannableString(" از ۵ ");
                outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGrayFont)), 0, outOfFive.length(), 0);
                spannableStringBuilder.append(outOfFive);
                viewHolder.txtRate.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } else
                viewHolder.txtRate.setText("");

            // Age 7 looks up the drawable category_7_year. A null age becomes the text "null",
            // matches no drawable and takes the fallback.
            viewHolder.imgAge.setImageResource(getImageResourceFromString(animation.getReview().getAge() + ""));

            // A processed thumbnail gives BASE_URL + animations/<id>-thumbnail-small.webp;
            // otherwise the path ends in /view/thumbnail.jpg. A non-null upload time is added as a
            // query string, so a new upload changes the URL that Glide loads.
            String url = ConnectionProvider.BASE_URL + "animations/" + animation.get_id();
            if (animation.getThumbnailProcessedAt() != null)
                url += "-thumbnail-small.webp";
            else
                url += "/view/thumbnail.jpg";
            if (animation.getThumbnailUploadedAt() != null)
                url += "?" + animation.getThumbnailUploadedAt();

            Glide.with(context)
                    .load(url)
                    .override(216, 288)
                    .into(viewHolder.imgCover);

            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animationCallBack.onItemClicked(position, animation);
                }
            });

            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animationCallBack.onShareClicked(animation);
                }
            });
        }
    }

    /**
     * Finds a drawable by name at run time. If no drawable has that name, or any exception is
     * thrown, it uses category_11_year, which itself resolves to 0 if that drawable is absent.
     */
    public Integer getImageResourceFromString(String imageName) {
        try {
            // getIdentifier returns 0 when no drawable has that name; the fallback is used then too.
            final int resourceId = context.getResources().getIdentifier("category_" + imageName + "_year", "drawable",
                    context.getPackageName());
            return resourceId != 0 ? resourceId : context.getResources().getIdentifier("category_" + 11 + "_year", "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("category_" + 11 + "_year", "drawable",
                    context.getPackageName());
        }
    }

    @Override
    public int getItemCount() {
        return animations.size();
    }

    /**
     * Callers insert these markers into the list themselves: null for the loading row, id "-1" for
     * the empty row.
     */
    @Override
    public int getItemViewType(int position) {
        if (animations.get(position) == null)
            return LOADING_VIEW;
        else if (animations.get(position).get_id().equals("-1"))
            return EMPTY_VIEW;

        return DEFAULT_VIEW;
    }

    public ArrayList<AnimationModel> getArray() {
        return animations;
    }

    /**
     * add always appends, so pos should be the old list size for the insert notification to match
     * the row that appears.
     */
    public void addItem(AnimationModel model, int pos) {
        animations.add(model);
        notifyItemInserted(pos);
    }

    /**
     * Appends a whole page and redraws every row. isLoading is left for setLoaded to clear.
     */
    public void addItems(ArrayList<AnimationModel> newModels) {
        animations.addAll(newModels);
        notifyDataSetChanged();
    }

    public void setLoaded() {
        isLoading = false;
    }

    public int getDeviceHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public int getSkeletonCount() {
        // Only a list holding just the loading row gets a screen full of skeleton rows
        if (animations.size() != 1)
            return 0;
        // getDimension returns pixels, the same unit as heightPixels, so the ratio counts how many
        // skeleton rows fill one screen.
        int deviceHeight = getDeviceHeight();
        int contentHeight = (int) context.getResources().getDimension(R.dimen.row_animations_skeleton);
        return (int) Math.ceil((double) deviceHeight / contentHeight);
    }
}
