/*
 * Builds one row per link in the animation profile's link list. Each row holds a coloured sentence
 * saying where the content can be watched, and a card that returns the raw link to LinksCallBack
 * when tapped. The sentence joins up to three spans: an optional lead word when the profile has
 * playback text, a grey phrase chosen by animation type, and a red site name. The site name comes
 * from the link's host, found with two regular expressions and then looked up in a fixed
 * host-to-name table. Both the item count and binding index profile.getLinks().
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.view.viewholders.LinksViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnimationLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AnimationModel animation;
    Context context;
    LinksCallBack linksCallBack;

    public AnimationLinksAdapter(AnimationModel animationModel, Context context, LinksCallBack linksCallBack) {
        this.animation = animationModel;
        this.context = context;
        this.linksCallBack = linksCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_links, parent, false);
        return new LinksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LinksViewHolder linksViewHolder = (LinksViewHolder) holder;
        final String link = animation.getProfile().getLinks().get(position);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A non-empty playback value puts the red word for "or" in front, so the row reads as an
        // alternative. With no playback value, the sentence starts at the grey phrase.
        if (animation.getProfile().getPlayback() != null && !TextUtils.isEmpty(animation.getProfile().getPlayback())) {
            SpannableString orWord = new SpannableString("یا");
            orWord.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.redBottomNavigation)), 0, orWord.length(), 0);
            spannableStringBuilder.append(orWord);
        }

        SpannableString watchPhrase;
        // season, series and animation each get their own wording. Any other type value gets the
        // per-episode phrase.
        if (animation.getType().equals("season"))
            watchPhrase = new SpannableString(" مشاهده این فصل در ");
        else if (animation.getType().equals("series"))
            watchPhrase = new SpannableString(" مشاهده این سریال در ");
        else if (animation.getType().equals("animation"))
            watchPhrase = new SpannableString(" مشاهده این انیمیشن در ");
        else
            watchPhrase = new SpannableString(" مشاهده این قسمت در ");
        watchPhrase.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGrayFont)), 0, watchPhrase.length(), 0);
        spannableStringBuilder.append(watchPhrase);

        String versionTitle = "";
        Pattern pattern = Pattern.compile("^(https?:\\/\\/)?([a-z-]+(\\.[a-z-]+)+)[^.]+?(https?:\\/\\/)(www\\.)?([a-z-]+(\\.[a-z-]+)+)");
        Matcher matcher = pattern.matcher(link);

        if (matcher.find())
            versionTitle = getVersionName(matcher.group(6));
        else {
            // The fallback takes the link's own host as group 2, made only of letters, digits and
            // underscores. A link matching neither pattern leaves versionTitle empty, so the row
            // ends with just the word for site.
            pattern = Pattern.compile("^(https?:\\/\\/)?((\\w+)(\\.(\\w+))+)");
            matcher = pattern.matcher(link);
            if (matcher.find())
                versionTitle = getVersionName(matcher.group(2));
        }

        SpannableString siteName = new SpannableString("سایت " + versionTitle);
        siteName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.redBottomNavigation)), 0, siteName.length(), 0);
        spannableStringBuilder.append(siteName);

        linksViewHolder.txtOpenInBrowser.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        linksViewHolder.cardOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linksCallBack.onItemClick(link);
            }
        });
    }

    private String getVersionName(String url) {
        if (url.startsWith("www."))
            url = url.replaceFirst("www.", "");

        if (url.equals("telewebion.com"))
            return "تلوبیون";
        else if (url.equals("filimo.com"))
            return "فیلیمو";
        else if (url.equals("aparat.com"))
            return "آپارات";
        else if (url.equals("kanape.ir"))
            return "کاناپه";
        else if (url.equals("filmgardi.com"))
            return "فیلم\u200cگردی";
        else if (url.equals("filmnet.ir"))
            return "فیلم\u200cنت";
        else if (url.equals("digitoon.tv"))
            return "دیجیتون";
        else if (url.equals("namava.ir"))
            return "نماوا";
        else if (url.equals("cafebazaar.ir"))
            return "کافه بازار";
        else
            return url + "";
    }

    @Override
    public int getItemCount() {
        return animation.getProfile().getLinks().size();
    }

    public interface LinksCallBack {
        void onItemClick(String link);
    }
}
