/*
 * Binds a list of animations to card rows in a RecyclerView. Each card gets a title, a rating
 * coloured in two parts, an age badge and a cover image loaded through Glide. A tap on the card is
 * passed to the AnimationCallBack together with the item's position and model. The list passed in
 * is kept by reference, so getItemCount and binding follow that caller-owned list.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.interfaces.AnimationCallBack;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.AnimationListVerticalViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeHorizontalAnimationListAdapter extends RecyclerView.Adapter<AnimationListVerticalViewHolder> {
    ArrayList<AnimationModel> animations = new ArrayList<>();
    Context context;
    AnimationCallBack callBack;

    public HomeHorizontalAnimationListAdapter(ArrayList<AnimationModel> animations, Context context, AnimationCallBack callBack) {
        this.animations = animations;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public AnimationListVerticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_animations_vertical, parent, false);
        return new AnimationListVerticalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnimationListVerticalViewHolder holder, final int position) {
        final AnimationModel animation = animations.get(position);
        // The title is set only when both the profile and the Persian title exist, and cleared
        // otherwise.
        if (animation.getProfile() != null && animation.getProfile().getTitleFa() != null)
            holder.txtAnimationNameFa.setText(animation.getProfile().getTitleFa());
        else
            holder.txtAnimationNameFa.setText("");

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Rating and star are shown together or hidden together; INVISIBLE keeps their space, so
        // cards stay the same height.
        if (animation.getReview() != null && animation.getReview().getRate() != null) {
            holder.txtRate.setVisibility(View.VISIBLE);
            holder.imgStar.setVisibility(View.VISIBLE);
            // "0.#" keeps at most one decimal and drops a trailing zero: 4.0 becomes "4" and 3.75
            // becomes "3.8".
            SpannableString rateText = new SpannableString(new DecimalFormat("0.#").format(animation.getReview().getRate()));
            rateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.greenFont)), 0, rateText.length(), 0);
            builder.append(rateText);

            // The green number is followed by a dark-grey suffix in the same builder, so one
            // TextView shows both colours.
            SpannableString outOfFive = new SpannableString(" از ۵ ");
            outOfFive.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGrayFont)), 0, outOfFive.length(), 0);
            builder.append(outOfFive);

            holder.txtRate.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            holder.txtRate.setVisibility(View.INVISIBLE);
            holder.imgStar.setVisibility(View.INVISIBLE);
        }
        if (animation.getReview() != null && animation.getReview().getAge() != null) {
            holder.imgAge.setVisibility(View.VISIBLE);
            // The age is turned into text and mapped to a drawable by name, e.g. age 7 looks up
            // "category_7_year"; getIdentifier returns 0 when no such drawable exists.
            holder.imgAge.setImageResource(getImageResourceFromString(animation.getReview().getAge() + ""));
        } else {
            holder.imgAge.setVisibility(View.INVISIBLE);
        }
        // For id "abc" with a processed thumbnail this gives BASE_URL +
        // "animations/abc-thumbnail-small.webp"; without one it gives
        // "animations/abc/view/thumbnail.jpg".
        String imageUrl = ConnectionProvider.BASE_URL + "animations/" + animation.get_id();
        if (animation.getThumbnailProcessedAt() != null)
            imageUrl += "-thumbnail-small.webp";
        else
            imageUrl += "/view/thumbnail.jpg";
        // The upload value is added as a query string, so a new upload yields a new URL and Glide,
        // which caches by URL, fetches it again.
        if (animation.getThumbnailUploadedAt() != null)
            imageUrl += "?" + animation.getThumbnailUploadedAt();
        // override fixes the decoded size at 288×374 pixels instead of the source image's full
        // size.
        Glide.with(context).
                load(imageUrl).
                override(288, 374).
                into(holder.imgCover);
        // The listener reports the position captured when this row was bound.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onItemClicked(position, animation);
            }
        });
    }

    /**
     * Resolves a drawable id by name at run time, so a new age only needs a matching drawable
     * named "category_<age>_year".
     */
    private int getImageResourceFromString(String age) {
        return context.getResources().getIdentifier("category_" + age + "_year",
                "drawable",
                context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return animations.size();
    }
}
