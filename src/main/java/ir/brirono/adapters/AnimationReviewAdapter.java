/*
 * Feeds a RecyclerView of animation reviews from a shared list of ReviewModel entries, choosing a
 * row layout per entry: a loading row for null, an empty-state row for id "-1", a rating-bar row
 * for id "show_rate", an editable row for a review whose user id matches
 * ProfileHelper.getUserID(), and a read-only row for every other review. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires
 * clicks to the ReviewCallBack owner. A scroll listener set up in the constructor asks the
 * OnLoadMoreListener for more data near the end of the list, then stays quiet until setLoaded is
 * called. The list mutators change the same list object the caller passed in and refresh the whole
 * adapter.
 */
package ir.brirono.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import ir.brirono.R;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.JDF;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.utils.ScreenUtility;
import ir.brirono.view.viewholders.AnimationMyReviewListViewHolder;
import ir.brirono.view.viewholders.AnimationReviewListViewHolder;
import ir.brirono.view.viewholders.EmptyViewHolder;
import ir.brirono.view.viewholders.RateToAnimationViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AnimationReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any value
     * other than 0, 1, 2 and 4 inflates the plain review row, which is how ALL_REVIEW_VIEW ends up
     * handled.
     */
    private int LOADING_VIEW = 0;
    private int EMPTY_VIEW = 1;
    private int MY_REVIEW_VIEW = 2;
    private int ALL_REVIEW_VIEW = 3;
    private int SHOW_RATING_BAR = 4;
    Context context;
    ReviewCallBack callBack;
    /**
     * Backing list, the same object passed to the constructor; null entries stand for a loading
     * row, and the ids "-1" and "show_rate" mark the empty and rating rows.
     */
    ArrayList<ReviewModel> reviews;
    RecyclerView recyclerView;
    ProfileHelper profileHelper;
    SimpleDateFormat dateFormat;
    ScreenUtility screenUtility;
    OnLoadMoreListener onLoadMoreListener;
    /**
     * Load-more fires once the last visible position plus this margin exceeds the item count.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request is issued and cleared only by setLoaded, so one request is made
     * per loading cycle.
     */
    private Boolean isLoading = false;
    /**
     * The current user's existing review, if given through setMyReview; the rating-bar row uses it
     * to turn a rating change into an edit request.
     */
    private ReviewModel myReview;

    /**
     * Keeps references to the given list and RecyclerView rather than copies; the context must be
     * an Activity because ScreenUtility is built from a cast of it.
     */
    public AnimationReviewAdapter(ArrayList<ReviewModel> myDataset, Context mContext, RecyclerView recyclerView, ReviewCallBack callBack) {
        reviews = myDataset;
        context = mContext;
        this.callBack = callBack;
        this.recyclerView = recyclerView;
        profileHelper = new ProfileHelper();
        // The month/day/year pattern is what the bind code splits on "/" to pull out the numeric
        // date parts.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        screenUtility = new ScreenUtility((Activity) mContext);
        // Paging only works with a LinearLayoutManager or a subclass such as GridLayoutManager;
        // with any other layout manager no scroll listener is added and onLoadMore is never
        // called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items, lastVisibleItem 18 gives 20 < 20, which is false;
                    // lastVisibleItem 19 gives 20 < 21, which is true, so loading starts once the
                    // final row is on screen.
                    if (!isLoading && totalItemCount < (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null)
                            onLoadMoreListener.onLoadMore();
                        // Set even when no listener is registered, so later scrolls stay silent
                        // until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * The field is read on every scroll, so the listener can be set or replaced at any time after
     * construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty_view, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == MY_REVIEW_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_review, parent, false);
            viewHolder = new AnimationMyReviewListViewHolder(view);
        } else if (viewType == SHOW_RATING_BAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rate_to_animation, parent, false);
            viewHolder = new RateToAnimationViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review, parent, false);
            viewHolder = new AnimationReviewListViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AnimationReviewListViewHolder) {
            final AnimationReviewListViewHolder currentViewHolder = (AnimationReviewListViewHolder) holder;
            final ReviewModel review = reviews.get(position);
            currentViewHolder.txtMyReview.setText(review.getReview());
            // Resetting the label on each bind also resets the expand state, which the click
            // listener below reads from this text, for a recycled holder.
            currentViewHolder.txtContinueReading.setText(context.getResources().getString(R.string.continueReading));
            currentViewHolder.txtName.setText(review.getUser().getName());
            // The rate goes through string concatenation and Float.parseFloat to produce the float
            // the RatingBar needs.
            currentViewHolder.rateToAnimation.setRating(Float.parseFloat("" + review.getRate()));
            // DecimalFormat "0.#" keeps at most one decimal digit and drops a zero fraction, so
            // 4.0 becomes "4" and 4.25 becomes "4.2" under its default half-even rounding, before
            // FormatHelper.toPersianNumber converts it.
            currentViewHolder.txtMyReviewRate.setText(context.getResources().getString(R.string.review_rate_des, FormatHelper.toPersianNumber("" + new DecimalFormat("0.#").format(review.getRate()))));
            // Stays empty when the review has no age; the visibility checks and the click listener
            // use that emptiness to decide whether the age line may be shown.
            String ageReview = "";
            if (review.getAge() != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Only 3, 7, 11 and 14 have their own labels; any other non-null age falls through
                // to the 18 label.
                if (review.getAge() == 3)
                    ageReview = "۳ سال به بالا";
                else if (review.getAge() == 7)
                    ageReview = "۷ سال به بالا";
                else if (review.getAge() == 11)
                    ageReview = "۱۱ سال به بالا";
                else if (review.getAge() == 14)
                    ageReview = "۱۴ سال به بالا";
                else ageReview = "۱۸ سال به بالا";
                // The sentence is assembled from three spans so the age label in the middle
                // renders at twice the size of the text around it.
                SpannableString sentenceStart = new SpannableString("به نظر من این انیمیشن مناسب بچه های ");
                sentenceStart.setSpan(new RelativeSizeSpan(1.0f), 0, sentenceStart.length(), 0);
                spannableStringBuilder.append(sentenceStart);
                SpannableString ageLabel = new SpannableString(ageReview);
                ageLabel.setSpan(new RelativeSizeSpan(2.0f), 0, ageLabel.length(), 0);
                spannableStringBuilder.append(ageLabel);
                SpannableString sentenceEnd = new SpannableString(" سال است");
                sentenceEnd.setSpan(new RelativeSizeSpan(1.0f), 0, sentenceEnd.length(), 0);
                spannableStringBuilder.append(sentenceEnd);

                currentViewHolder.txtMyReviewAge.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
            // Only the version text is set here; whether the line is shown is decided by the
            // summary toggle below.
            if (review.getVersion() != null && !TextUtils.isEmpty(review.getVersion()))
                currentViewHolder.txtMyReviewVersion.setText("این نظر برای دوبله " + FormatHelper.getVersionName(review.getVersion()) + " است.");

            // The pros and cons are shown in a nested RecyclerView, and a new adapter with a no-op
            // item click is created on every bind.
            if (review.getConsNPros() != null && review.getConsNPros().size() > 0) {
                CommentConsAndProsAdapter commentConsAndProsAdapter = new CommentConsAndProsAdapter(context, false, review.getConsNPros(), item -> {

                });
                // Nested scrolling is turned off so the inner grid does not scroll on its own
                // inside the outer review list.
                currentViewHolder.recyclerConsAndPros.setNestedScrollingEnabled(false);
                // Two-column vertical grid forced to lay out right-to-left by overriding
                // isLayoutRTL, whatever the device layout direction is.
                currentViewHolder.recyclerConsAndPros.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
                    @Override
                    protected boolean isLayoutRTL() {
                        return true;
                    }
                });
                currentViewHolder.recyclerConsAndPros.setAdapter(commentConsAndProsAdapter);
            }
            // Both branches set the visibility of each detail view because the holder may be
            // recycled from a row left in another state. A review with no text starts with its
            // rate, and its age if present, shown in place of the text; a review with text starts
            // collapsed with only the text and the toggle.
            if (TextUtils.isEmpty(review.getReview())) {
                currentViewHolder.txtMyReview.setVisibility(View.GONE);
                // The toggle is hidden only when version and pros and cons are both null; an empty
                // but non-null list still leaves it visible.
                if (review.getVersion() == null && review.getConsNPros() == null)
                    currentViewHolder.txtContinueReading.setVisibility(View.GONE);
                else currentViewHolder.txtContinueReading.setVisibility(View.VISIBLE);

                if (ageReview.equals(""))
                    currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                else
                    currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);

                currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
                currentViewHolder.txtMyReviewVersion.setVisibility(View.GONE);
                currentViewHolder.recyclerConsAndPros.setVisibility(View.GONE);
                currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.GONE);
            } else {
                currentViewHolder.txtMyReview.setVisibility(View.VISIBLE);
                currentViewHolder.txtContinueReading.setVisibility(View.VISIBLE);
                currentViewHolder.txtMyReviewRate.setVisibility(View.GONE);
                currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                currentViewHolder.layoutRate.setVisibility(View.GONE);
                currentViewHolder.txtMyReviewVersion.setVisibility(View.GONE);
                currentViewHolder.recyclerConsAndPros.setVisibility(View.GONE);
                currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.GONE);
            }
            // The creation date is formatted as month/day/year and split on "/" into three numeric
            // parts for JDF, and the text from its getIranianDate is shown as the date.
            String date = dateFormat.format(review.getCreatedAt());
            String[] dateParts = date.split("/");
            // dateParts[2] is the year, dateParts[0] the month and dateParts[1] the day; they are passed
            // to JDF in year, month, day order.
            JDF hShamsiDate = new JDF(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]));
            currentViewHolder.txtDate.setText(hShamsiDate.getIranianDate());

            // Like and dislike pass only the review id; the callback owner decides what to do with
            // it.
            currentViewHolder.imgDislike.setOnClickListener(view -> callBack.dislike(review.get_id()));
            currentViewHolder.imgLike.setOnClickListener(view -> callBack.like(review.get_id()));
            // Copied into an effectively final local so the click lambda can read it.
            String finalAgeReview = ageReview;
            currentViewHolder.txtContinueReading.setOnClickListener(view -> {
                // The toggle's current label serves as its state: if it reads the continue-reading
                // string the details are shown and the label switches to the show-summary string;
                // otherwise they are hidden and the label switches back.
                if (currentViewHolder.txtContinueReading.getText().equals(context.getResources().getString(R.string.continueReading))) {
                    currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                    if (!finalAgeReview.equals(""))
                        currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);
                    currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
                    if (review.getVersion() != null && !TextUtils.isEmpty(review.getVersion()))
                        currentViewHolder.txtMyReviewVersion.setVisibility(View.VISIBLE);
                    if (review.getConsNPros() != null && review.getConsNPros().size() > 0) {
                        currentViewHolder.recyclerConsAndPros.setVisibility(View.VISIBLE);
                        currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.VISIBLE);
                    }
                    currentViewHolder.txtContinueReading.setText(context.getResources().getString(R.string.showSummary));
                    // Only opening the details animates layoutReview through expand; closing them
                    // just hides the views.
                    expand(currentViewHolder.layoutReview);
                } else {
                    currentViewHolder.txtMyReviewRate.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                    currentViewHolder.layoutRate.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewVersion.setVisibility(View.GONE);
                    currentViewHolder.recyclerConsAndPros.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.GONE);
                    currentViewHolder.txtContinueReading.setText(context.getResources().getString(R.string.continueReading));
                }
                // Runs after either branch so a review with no text keeps its text view hidden and
                // its rate and age visible even in the summary state.
                if (TextUtils.isEmpty(review.getReview())) {
                    currentViewHolder.txtMyReview.setVisibility(View.GONE);
                    if (finalAgeReview.equals(""))
                        currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                    else
                        currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);
                    currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                    currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
                }
            });
        } else if (holder instanceof AnimationMyReviewListViewHolder) {
            // Filled like the other-review row, plus an approval notice, an edit button and a null
            // check before the creation date is formatted.
            final AnimationMyReviewListViewHolder currentViewHolder = (AnimationMyReviewListViewHolder) holder;
            final ReviewModel review = reviews.get(position);
            currentViewHolder.txtMyReview.setText(review.getReview());
            currentViewHolder.rateToAnimation.setRating(Float.parseFloat("" + review.getRate()));
            currentViewHolder.txtMyReviewRate.setText(context.getResources().getString(R.string.review_rate_des, FormatHelper.toPersianNumber("" + new DecimalFormat("0.#").format(review.getRate()))));
            String ageReview = "";
            if (review.getAge() != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (review.getAge() == 3)
                    ageReview = "۳ سال به بالا";
                else if (review.getAge() == 7)
                    ageReview = "۷ سال به بالا";
                else if (review.getAge() == 11)
                    ageReview = "۱۱ سال به بالا";
                else if (review.getAge() == 14)
                    ageReview = "۱۴ سال به بالا";
                else ageReview = "۱۸ سال به بالا";
                SpannableString sentenceStart = new SpannableString("به نظر من این انیمیشن مناسب بچه های ");
                sentenceStart.setSpan(new RelativeSizeSpan(1.0f), 0, sentenceStart.length(), 0);
                spannableStringBuilder.append(sentenceStart);
                SpannableString ageLabel = new SpannableString(ageReview);
                ageLabel.setSpan(new RelativeSizeSpan(2.0f), 0, ageLabel.length(), 0);
                spannableStringBuilder.append(ageLabel);
                SpannableString sentenceEnd = new SpannableString(" سال است");
                sentenceEnd.setSpan(new RelativeSizeSpan(1.0f), 0, sentenceEnd.length(), 0);
                spannableStringBuilder.append(sentenceEnd);

                currentViewHolder.txtMyReviewAge.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
            if (review.getVersion() != null && !TextUtils.isEmpty(review.getVersion()))
                currentViewHolder.txtMyReviewVersion.setText("این نظر برای دوبله " + FormatHelper.getVersionName(review.getVersion()) + " است.");

            if (review.getConsNPros() != null && review.getConsNPros().size() > 0) {
                CommentConsAndProsAdapter commentConsAndProsAdapter = new CommentConsAndProsAdapter(context, false, review.getConsNPros(), item -> {

                });
                currentViewHolder.recyclerConsAndPros.setNestedScrollingEnabled(false);
                currentViewHolder.recyclerConsAndPros.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
                    @Override
                    protected boolean isLayoutRTL() {
                        return true;
                    }
                });
                currentViewHolder.recyclerConsAndPros.setAdapter(commentConsAndProsAdapter);
            }
            // A null approval time marks a review still waiting for approval, and txtChildrenName
            // is reused to show a pending notice; an approved review hides it.
            if (review.getApprovedAt() == null) {
                currentViewHolder.txtChildrenName.setVisibility(View.VISIBLE);
                currentViewHolder.txtChildrenName.setText("نظر شما در حال بررسی است، پس از تایید برای همه کاربران نمایش داده خواهد شد");
            } else
                currentViewHolder.txtChildrenName.setVisibility(View.GONE);
            // For an own review without text, the rate and the age, if any, are shown in place of
            // the text, and the toggle is hidden when version and pros and cons are both null.
            if (TextUtils.isEmpty(review.getReview())) {
                currentViewHolder.txtMyReview.setVisibility(View.GONE);
                if (review.getVersion() == null && review.getConsNPros() == null)
                    currentViewHolder.txtContinueReading.setVisibility(View.GONE);

                if (ageReview.equals(""))
                    currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                else
                    currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);
                currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
            } else {
                currentViewHolder.txtMyReview.setVisibility(View.VISIBLE);
                currentViewHolder.txtContinueReading.setVisibility(View.VISIBLE);
            }
            if (review.getCreatedAt() != null) {
                String date = dateFormat.format(review.getCreatedAt());
                String[] dateParts = date.split("/");
                JDF hShamsiDate = new JDF(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]));
                currentViewHolder.txtDate.setText(hShamsiDate.getIranianDate());
            }

            currentViewHolder.imgDislike.setOnClickListener(view -> callBack.dislike(review.get_id()));
            currentViewHolder.imgLike.setOnClickListener(view -> {
                callBack.like(review.get_id());
            });
            // The edit card hands the whole ReviewModel to editReview rather than just its id.
            currentViewHolder.cardEdit.setOnClickListener(view -> callBack.editReview(review));
            String finalAgeReview = ageReview;
            currentViewHolder.txtContinueReading.setOnClickListener(view -> {
                // Same label-as-state toggle as the other-review row, but opening does not call
                // expand.
                if (currentViewHolder.txtContinueReading.getText().equals(context.getResources().getString(R.string.continueReading))) {
                    if (TextUtils.isEmpty(review.getReview()))
                        currentViewHolder.txtMyReview.setVisibility(View.GONE);
                    if (!finalAgeReview.equals(""))
                        currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);
                    currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                    currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
                    if (review.getVersion() != null && !TextUtils.isEmpty(review.getVersion()))
                        currentViewHolder.txtMyReviewVersion.setVisibility(View.VISIBLE);
                    if (review.getConsNPros() != null && review.getConsNPros().size() > 0) {
                        currentViewHolder.recyclerConsAndPros.setVisibility(View.VISIBLE);
                        currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.VISIBLE);
                    }
                    currentViewHolder.txtContinueReading.setText(context.getResources().getString(R.string.showSummary));
                } else {
                    currentViewHolder.txtMyReviewRate.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewVersion.setVisibility(View.GONE);
                    currentViewHolder.recyclerConsAndPros.setVisibility(View.GONE);
                    currentViewHolder.txtMyReviewConsProsTitle.setVisibility(View.GONE);
                    currentViewHolder.layoutRate.setVisibility(View.GONE);
                    currentViewHolder.txtContinueReading.setText(context.getResources().getString(R.string.continueReading));
                }
                if (TextUtils.isEmpty(review.getReview())) {
                    currentViewHolder.txtMyReview.setVisibility(View.GONE);
                    if (finalAgeReview.equals(""))
                        currentViewHolder.txtMyReviewAge.setVisibility(View.GONE);
                    else
                        currentViewHolder.txtMyReviewAge.setVisibility(View.VISIBLE);
                    currentViewHolder.txtMyReviewRate.setVisibility(View.VISIBLE);
                    currentViewHolder.layoutRate.setVisibility(View.VISIBLE);
                }
            });
        } else if (holder instanceof RateToAnimationViewHolder) {
            RateToAnimationViewHolder rateToAnimationViewHolder = (RateToAnimationViewHolder) holder;
            // Any rating change goes to editReview with the stored review when setMyReview has
            // supplied one, and the new rating value is not passed on; otherwise the rating goes
            // to rateToAnimation.
            rateToAnimationViewHolder.rateToAnimationCommentPage.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                if (myReview != null)
                    callBack.editReview(myReview);
                else
                    callBack.rateToAnimation(rating);
            });
        }
    }

    /**
     * beginDelayedTransition is called before the height change so the transition captures the old
     * bounds and animates to the wrap-content height on the next layout pass.
     */
    private void expand(ViewGroup layout) {
        TransitionManager.beginDelayedTransition(layout);
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.requestLayout();
    }

    /**
     * Animates the layout to a fixed 144 dp height, converted to pixels because layout params take
     * pixel sizes.
     */
    private void collapse(ViewGroup layout) {
        TransitionManager.beginDelayedTransition(layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = screenUtility.convertDp2PX(144);
        layout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null loading rows and the empty and rating marker rows.
        return reviews.size();
    }

    /**
     * Returns the backing list itself, so changes made through it reach the RecyclerView only
     * after a notify call.
     */
    public ArrayList<ReviewModel> getArray() {
        return reviews;
    }

    /**
     * Appends and then refreshes the whole list with notifyDataSetChanged rather than a range
     * insert.
     */
    public void addItems(ArrayList<ReviewModel> items) {
        reviews.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(ReviewModel item) {
        reviews.add(item);
        notifyDataSetChanged();
    }

    /**
     * Puts the user's own review at the top. It reads index 0 first, so the list must hold at
     * least one entry. If the first or second entry is the "-1" empty marker, the whole list is
     * replaced by the item, so [show_rate, marker] becomes [item]. If the first entry already
     * belongs to the current user, its content fields are overwritten in place, keeping its id,
     * user and creation time. Otherwise the item is inserted at position 0.
     */
    public void addMyReview(ReviewModel item) {
        if (reviews.get(0).get_id().equals("-1") || (reviews.size() > 1 && reviews.get(1).get_id().equals("-1"))) {
            reviews.clear();
            reviews.add(item);
        } else if (reviews.get(0).getUser() != null && reviews.get(0).getUser().get_id() != null && reviews.get(0).getUser().get_id().equals(profileHelper.getUserID())) {
            reviews.get(0).setAge(item.getAge());
            reviews.get(0).setApprovedAt(item.getApprovedAt());
            reviews.get(0).setContent(item.getContent());
            reviews.get(0).setRate(item.getRate());
            reviews.get(0).setUpdatedAt(item.getUpdatedAt());
            reviews.get(0).setConsNPros(item.getConsNPros());
            reviews.get(0).setVersion(item.getVersion());
            reviews.get(0).setReview(item.getReview());
        } else
            reviews.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Also empties the caller's list, since the adapter holds that same object.
     */
    public void clear() {
        reviews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (reviews.get(position) == null)
            return LOADING_VIEW;
        else if (reviews.get(position).get_id().equals("-1"))
            return EMPTY_VIEW;
        else if (reviews.get(position).get_id().equals("show_rate"))
            return SHOW_RATING_BAR;
        else if (reviews.get(position).getUser().get_id().equals(profileHelper.getUserID()))
            return MY_REVIEW_VIEW;
        else
            return ALL_REVIEW_VIEW;
    }

    /**
     * Only the rating-bar row reads this; a non-null value turns rating changes into edit
     * requests.
     */
    public void setMyReview(ReviewModel review){
        myReview = review;
    }

    /**
     * The owner calls this after a load-more finishes; until then the scroll listener issues no
     * further requests.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Implemented by the screen that owns the list; the adapter calls it from the like, dislike,
     * edit and rating listeners it sets up during binding.
     */
    public interface ReviewCallBack {
        void dislike(String idReview);

        void like(String idReview);

        void editReview(ReviewModel reviewModel);

        void rateToAnimation(float rating);
    }
}
