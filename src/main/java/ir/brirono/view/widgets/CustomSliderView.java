/*
 * Horizontal carousel view that shows one page at a time, built on a RecyclerView with a dot
 * indicator. Construction inflates the layout and sets up snapping, the indicator decoration and a
 * horizontal layout manager. Callers then use one of the update methods, which turn images and
 * videos into SliderModel entries and install a new ImageSliderAdapter. The landing variant also
 * starts a handler loop that keeps rescheduling itself to advance the pages while the view is
 * attached.
 */
package ir.brirono.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.R;
import ir.brirono.adapters.ImageSliderAdapter;
import ir.brirono.datamodel.AnimationImage;
import ir.brirono.datamodel.AnimationVideo;
import ir.brirono.datamodel.LandingSliderImage;
import ir.brirono.datamodel.SliderModel;
import ir.brirono.datamodel.SliderType;

import java.util.ArrayList;

public class CustomSliderView extends TextInputLayout {
    Context context;
    RecyclerView imagesRecyclerView;
    private LinearLayout layoutRoot;

    public CustomSliderView(Context context) {
        super(context);
        initialize(context);
    }

    public CustomSliderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CustomSliderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Shared by all three constructors. Inflating with attachToRoot set to true adds the layout as
     * a child of this view, so the views found below live inside it.
     */
    public void initialize(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.image_slider_view, this, true);

        imagesRecyclerView = view.findViewById(R.id.imagesRecyclerView);
        layoutRoot = view.findViewById(R.id.layoutRoot);

        int dotsRadius = getResources().getDimensionPixelSize(R.dimen.dots_radius);
        int dotsHeight = getResources().getDimensionPixelSize(R.dimen.dots_height);
        int activeColor = ContextCompat.getColor(getContext(), R.color.redBottomNavigation);
        int inactiveColor = ContextCompat.getColor(getContext(), R.color.colorWhite);

        // Passes dotsRadius twice, the second time as dotsRadius * 1, which is the same value,
        // together with the dot height and the inactive and active colours.
        imagesRecyclerView.addItemDecoration(
                new DotsIndicatorDecoration(
                        dotsRadius,
                        dotsRadius * 1,
                        dotsHeight,
                        inactiveColor,
                        activeColor)
        );

        // PagerSnapHelper makes every fling settle on exactly one item, so the list behaves like
        // pages.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(imagesRecyclerView);

        // showNextItem casts this manager back to LinearLayoutManager, so swapping in another
        // manager type would break that cast.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        imagesRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Videos are added before images, so one video and two images give the order video, image,
     * image. Either list may be null and is then skipped. Videos carry their link, while images
     * get an empty link plus their upload and processing stamps.
     */
    public void updateRecyclerView(ArrayList<AnimationImage> animationImages,
                                   ArrayList<AnimationVideo> animationVideos,
                                   String id,
                                   Activity activity,
                                   ImageSliderAdapter.ImageSliderCallBack imageSliderCallBack) {
        ArrayList<SliderModel> sliderModels = new ArrayList<>();
        if (animationVideos != null) {
            for (AnimationVideo video : animationVideos) {
                sliderModels.add(
                        new SliderModel(
                                video.get_id(),
                                video.getLink(),
                                SliderType.VIDEO, null, null)
                );
            }
        }
        if (animationImages != null) {
            for (AnimationImage image : animationImages) {
                sliderModels.add(
                        new SliderModel(image.get_id(),
                                "",
                                SliderType.IMAGE,
                                image.getImageUploadedAt(),
                                image.getImageProcessedAt())
                );
            }
        }
        // A new adapter is created on each call and replaces any previous one. The id is passed to
        // it along with the list.
        ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(sliderModels, activity, id, imageSliderCallBack);
        imagesRecyclerView.setAdapter(imageSliderAdapter);
    }

    /**
     * Landing variant: each image becomes a SLIDER entry that carries only its id. Unlike the
     * other update method, images is iterated directly, so it must not be null.
     */
    public void updateRecyclerViewForSlider(ArrayList<LandingSliderImage> images,
                                            ArrayList<AnimationVideo> animationVideos,
                                            Activity activity,
                                            ImageSliderAdapter.ImageSliderCallBack imageSliderCallBack) {
        ArrayList<SliderModel> sliderModels = new ArrayList<>();
        for (LandingSliderImage image : images) {
            sliderModels.add(
                    new SliderModel(
                            image.getImageId(),
                            "",
                            SliderType.SLIDER, null,null)
            );
        }
        ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(sliderModels, activity, "", imageSliderCallBack);
        imagesRecyclerView.setAdapter(imageSliderAdapter);
        // Starts the auto-advance loop over the list that was just installed.
        showNextItem(sliderModels);
    }

    // Scrolls to the next slide every 4 seconds, wrapping around to the first one
    private void showNextItem(ArrayList<SliderModel> sliderModels) {

        // new Handler() binds to the looper of the calling thread, so this must run on a thread
        // that has one, normally the main thread where view updates belong.
        new Handler().postDelayed(new  Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) imagesRecyclerView.getLayoutManager();
                int nextPosition = 0;
                // Because snapping shows one page, the last visible position is the current page.
                // With 5 items, position 4 wraps to 0; otherwise the next page is last + 1, so 2
                // becomes 3.
                if (linearLayoutManager.findLastVisibleItemPosition() == sliderModels.size() -1) {
                    nextPosition = 0;
                } else {
                    nextPosition = linearLayoutManager.findLastVisibleItemPosition() + 1;
                }
                // scrollToPosition jumps straight to the target without animating.
                imagesRecyclerView.getLayoutManager().scrollToPosition(nextPosition);
                // The runnable re-posts itself after each step while the slider is on screen.
                if (isAttachedToWindow())
                    showNextItem(sliderModels);
            }
        },4000);
    }

}
