/*
 * Shows animation search results in a RecyclerView with three row kinds chosen per item. A null
 * item becomes a shimmer skeleton, an item whose id is "-1" becomes an empty-state row, and any
 * other item becomes a card with title, colored rating, age badge and a Glide thumbnail. The
 * constructor installs a scroll listener that asks the OnLoadMoreListener for more rows near the
 * end of the list. It then stays quiet until setLoaded is called, while addItems appends the next
 * page. Card taps go to AnimationCallBack with the bound position and model.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class AnimationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AnimationCallBack animationCallBack;
    OnLoadMoreListener onLoadMoreListener;
    /**
     * Replaced in the constructor by the caller's list, so adapter and caller share one list; a
     * null element means a loading row and an element with id "-1" means an empty-state row.
     */
    ArrayList<AnimationModel> animations = new ArrayList<>();
    RecyclerView recyclerView;
    Context context;
    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; they only need to be
     * distinct.
     */
    private int EMPTY_VIEW = 0;
    private int LOADING_VIEW = 1;
    private int DEFAULT_VIEW = 2;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How close, in rows, the last visible row must come to the end before more data is requested.
     */
    private int visibleThreshold = 2;
    /**
     * Set after a load-more request and cleared only by setLoaded, so the listener fires once per
     * page.
     */
    private Boolean isLoading = false;


    public AnimationSearchAdapter(Context context, ArrayList<AnimationModel> animations, RecyclerView recyclerView, AnimationCallBack animationCallBack) {
        this.context = context;
        this.animations = animations;
        this.recyclerView = recyclerView;
        this.animationCallBack = animationCallBack;
        // The load-more listener is installed only if the layout manager is already a
        // LinearLayoutManager when the adapter is built; otherwise load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 20 rows, last visible index 18 gives 20 < 20, so no request; index 19
                    // gives 20 < 21, so a request is made. Lists of five rows or fewer never
                    // trigger it.
                    if (!isLoading && totalItemCount > 5 && totalItemCount < (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, which blocks further triggers
                        // until setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skeleton_shimmer_layout, parent, false);
            return new AnimationListSkeletonViewHolder(view);
        } else if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_animations, parent, false);
            return new AnimationListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AnimationListSkeletonViewHolder) {
            AnimationListSkeletonViewHolder viewHolder = (AnimationListSkeletonViewHolder) holder;

            // Cleared first because a recycled skeleton holder still holds the rows added on its
            // previous bind.
            viewHolder.skeletonLayout.removeAllViews();

            int skeletonRows = getSkeletonCount();

            // The loop is inclusive, so skeletonRows + 1 rows are added; when getSkeletonCount
            // returns 0, one row is still shown.
            for (int i = 0; i <= skeletonRows; i++) {
                ViewGroup rowLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_search_animations_skeleton, null);
                viewHolder.skeletonLayout.addView(rowLayout);
            }
            viewHolder.shimmer.setVisibility(View.VISIBLE);
            viewHolder.shimmer.startShimmerAnimation();
            viewHolder.skeletonLayout.setVisibility(View.VISIBLE);
            viewHolder.skeletonLayout.bringToFront();


        } else if (holder instanceof AnimationListViewHolder) {
            // Only non-null items whose id is not "-1" reach this branch, per getItemViewType.
            final AnimationModel animation = animations.get(position);
            final AnimationListViewHolder viewHolder = (AnimationListViewHolder) holder;


            viewHolder.txtAnimationNameFa.setText(animation.getProfile().getTitleFa());

            ///set rate
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Without a rate the text is cleared, so a recycled holder does not keep an older
            // rating.
            if (animation.getReview().getRate() != null) {
                // Pattern 0.# keeps at most one decimal: 3.0 shows as 3 and 3.75 as 3.8.
                SpannableString rateText = new SpannableString(new DecimalFormat("0.#").format(animation.getReview().getRate()));
                rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.greenFont)), 0, rateText.length(), 0);
                builder.append(rateText);

                // A fixed suffix in a second color follows the number in the same builder.
                SpannableString outOfFive = new SpannableString(" از ۵ ");
                outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGrayFont)), 0, outOfFive.length(), 0);
                builder.append(outOfFive);
                viewHolder.txtRate.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.txtRate.setText("");
            }


            ////set imageCover
            viewHolder.imgAge.setImageResource(getImageResourceFromString(animation.getReview().getAge() + ""));
            // Example: id abc with a processed thumbnail and upload value 5 gives BASE_URL +
            // animations/abc-thumbnail-small.webp?5; without a processed time the path ends in
            // /view/thumbnail.jpg instead.
            String imgUrl = ConnectionProvider.BASE_URL + "animations/" + animation.get_id();
            if (animation.getThumbnailProcessedAt() != null) {
                imgUrl = imgUrl + "-thumbnail-small.webp";
            } else {
                imgUrl = imgUrl + "/view/thumbnail.jpg";
            }
            // Appending the upload value as a query changes the URL whenever that value changes,
            // so Glide does not reuse an image cached under the older URL.
            if (animation.getThumbnailUploadedAt() != null) {
                imgUrl = imgUrl + "?" + animation.getThumbnailUploadedAt();
            }
            // The image is requested at 216 by 288 pixels.
            Glide.with(context).load(imgUrl)
                    .override(216, 288)
                    .into(viewHolder.imgCover);

            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this holder was bound.
                    animationCallBack.onItemClicked(position, animation);
                }
            });

        }
    }


    /**
     * getIdentifier returns 0 for a name it cannot find; then, as when the lookup throws, the
     * fallback drawable is used.
     */
    public Integer getImageResourceFromString(String name) {
        try {
            // Example: age 3 looks up category_3_year; a null age becomes the text null, is not
            // found and falls back to category_11_year.
            int resId = context.getResources().getIdentifier("category_" + name + "_year", "drawable", context.getPackageName());
            return resId != 0 ? resId : context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());
        }
    }

    @Override
    public int getItemCount() {
        return animations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so get_id is never called on a loading placeholder.
        if (animations.get(position) == null) {
            return LOADING_VIEW;
        } else if (animations.get(position).get_id().equals("-1")) {
            return EMPTY_VIEW;
        } else {
            return DEFAULT_VIEW;
        }
    }

    public ArrayList<AnimationModel> getArray() {
        return animations;
    }

    public void addItem(AnimationModel item, int loc) {
        // The item is always appended at the end; loc is used only for the insert notification.
        animations.add(item);
        notifyItemInserted(loc);
    }

    public void addItems(ArrayList<AnimationModel> items) {
        animations.addAll(items);
        notifyDataSetChanged();
        // When the list holds fewer than 11 items after adding, it is scrolled back to the top 100
        // ms later on the looper of the thread that called addItems.
        if (animations.size() < 11){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);

                }
            }, 100);

        }
    }


    /**
     * Must be called once a requested page has arrived, or the scroll listener stays blocked.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public int getDeviceHeight() {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return displayMetrics.heightPixels;
    }

    /**
     * A screen's worth of skeleton rows is counted only when the list holds exactly one item;
     * otherwise 0.
     */
    public int getSkeletonCount() {
        if (animations.size() != 1)
            return 0;
        int deviceHeight = getDeviceHeight();
        int skeletonHeight = (int) context.getResources().getDimension(R.dimen.row_animations_skeleton);

        // The division is on ints: a height of 1920 and a row of 200 give 9, and the bind loop
        // then adds 10 rows.
        return (int) Math.ceil(deviceHeight / skeletonHeight);
    }


}
