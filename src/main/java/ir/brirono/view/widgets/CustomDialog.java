/*
 * Builds and shows modal dialogs on a caller's activity: two age-rating explanations, a login
 * prompt, a review exit confirmation, a pros/cons summary and a character profile. Each method
 * creates a new Dialog with the same untitled, cancelable style, inflates its own layout, fills
 * the views from its arguments and wires the close controls to dismiss. No state is kept between
 * calls. User choices go back through the OnRateClick and OnReviewExitListener callbacks, and the
 * login prompt starts AuthenticateActivity itself.
 */
package ir.brirono.view.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.adapters.ProsDescriptionAdapter;
import ir.brirono.datamodel.CharacterModel;
import ir.brirono.datamodel.ConsNProsMapModel;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.networker.WebHelper;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.utils.ViewHelper;

import java.text.DecimalFormat;

public class CustomDialog {

    /**
     * Shows the rating explanation for the given age. The caller's styled text goes into the rate
     * field. The age is formatted into the description string, and its decimal text also picks the
     * age badge drawable.
     */
    public void showChikhoobeRateDialog(Activity activityContext,
                                        Integer age,
                                        SpannableStringBuilder spannableText) {

        ViewHelper viewHelper = new ViewHelper();
        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_dialog);

        AppCompatImageView imgDialogAge = dialog.findViewById(R.id.imgDialogAge);
        AppCompatImageView imgDialogClose = dialog.findViewById(R.id.imgDialogClose);
        TextView txtDialogDescription = dialog.findViewById(R.id.txtDialogDescription);
        TextView textDialogRate = dialog.findViewById(R.id.textDialogRate);

        textDialogRate.setText(spannableText, TextView.BufferType.SPANNABLE);

        // The pattern 0.# prints at most one decimal place and drops a trailing zero, so an
        // Integer age of 7 formats as 7.
        DecimalFormat decimalFormat = new DecimalFormat("0.#");

        txtDialogDescription.setText(activityContext.getResources()
                .getString(R.string.chikhoobe_rate_description, decimalFormat.format(age)));
        // age + "" gives the plain decimal text, for example 12, which is handed to ViewHelper to
        // look up the drawable id.
        imgDialogAge.setImageResource(viewHelper.getImageResourceFromString(activityContext, age + ""));

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Follows the same pattern as the age dialog. It also shows the supplied rate count as given
     * and adds a comment row that hands control back to the caller through rateClick.
     */
    public void showParentsRateDialog(Activity activityContext,
                                      Integer age,
                                      String rateCount,
                                      SpannableStringBuilder spannableText,
                                      OnRateClick rateClick) {

        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.parents_rate_dialog);

        AppCompatImageView imgDialogClose = dialog.findViewById(R.id.imgDialogClose);
        TextView txtRateCount = dialog.findViewById(R.id.txtRateCount);
        LinearLayout layoutComment = dialog.findViewById(R.id.layoutComment);

        TextView txtDialogDescription = dialog.findViewById(R.id.txtDialogDescription);
        TextView textDialogRate = dialog.findViewById(R.id.textDialogRate);

        textDialogRate.setText(spannableText, TextView.BufferType.SPANNABLE);

        txtRateCount.setText(rateCount);

        DecimalFormat decimalFormat = new DecimalFormat("0.#");

        txtDialogDescription.setText(activityContext.getResources()
                .getString(R.string.parents_rate_description, decimalFormat.format(age)));

        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog is already closed when rate()
                // runs, even if rate() opens another screen or throws.
                dialog.dismiss();
                rateClick.rate();
            }
        });

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Prompts the user to sign in. The button starts AuthenticateActivity from the given activity
     * but does not dismiss this dialog, so the dialog is still showing when the user comes back.
     */
    public void reviewLoginDialog(Activity activityContext){
        ViewHelper viewHelper = new ViewHelper();
        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.login_for_review);

        Button btnNext = dialog.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activityContext, AuthenticateActivity.class);
                activityContext.startActivity(myIntent);
            }
        });

        dialog.show();
    }

    /**
     * Asks whether to leave the review screen. The exit control dismisses the dialog and then
     * calls exit() on the listener. The stay button only dismisses.
     */
    public void reviewExitDialog(Activity activityContext, WebHelper webHelper, ReviewParams params, OnReviewExitListener onReviewExitListener){
        ViewHelper viewHelper = new ViewHelper();
        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.review_exit);

        Button btnStay = dialog.findViewById(R.id.btnStay);
        TextView btnExit = dialog.findViewById(R.id.btnExit);
        ProgressBar progress = dialog.findViewById(R.id.progress);

        ProfileHelper profileHelper = new ProfileHelper();
        // The exit label is set in code to the come_later string, replacing whatever text the
        // layout defines.
        btnExit.setText(activityContext.getResources().getString(R.string.come_later));
        btnExit.setOnClickListener(v -> {
            dialog.dismiss();
            onReviewExitListener.exit();
        });

        btnStay.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Shows one pros/cons group: its label as the title, each entry listed through
     * ProsDescriptionAdapter, an icon chosen from item.getIcon(), and one star bar summarising all
     * entries.
     */
    public void showConsAndProsDialog(Activity activityContext, ConsNProsMapModel item){
        ViewHelper viewHelper = new ViewHelper();
        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.cons_pros_dialog);

        AppCompatImageView imgDialogClose = dialog.findViewById(R.id.imgDialogClose);
        AppCompatImageView imgIcon = dialog.findViewById(R.id.imgIcon);
        RecyclerView recyclerProsDescription = dialog.findViewById(R.id.recyclerProsDescription);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        RatingBar rating = dialog.findViewById(R.id.rating);
        RatingBar ratingRed = dialog.findViewById(R.id.ratingRed);

        txtTitle.setText(item.getLabel());

        // Turns off nested scrolling so the list does not pass its scroll gestures on to an
        // enclosing scrolling parent.
        recyclerProsDescription.setNestedScrollingEnabled(false);
        recyclerProsDescription.setLayoutManager(new LinearLayoutManager(activityContext));
        ProsDescriptionAdapter adapter = new ProsDescriptionAdapter(item.getPros(),activityContext);
        recyclerProsDescription.setAdapter(adapter);

        imgIcon.setImageResource(viewHelper.getConsProsImageResourceFromString(activityContext, item.getIcon()+""));

        // The first entry's isPros flag sets the colour for the whole group: the normal bar for
        // pros, the red bar otherwise, and the other bar is hidden. At least one entry is
        // required, since get(0) on an empty list throws IndexOutOfBoundsException.
        if (item.getPros().get(0).getIsPros()){
            rating.setVisibility(View.VISIBLE);
            ratingRed.setVisibility(View.GONE);
            if (item.getPros().size() > 1){
                // Example: rates 3, 4 and 4 sum to 11, and 11 / 3 is about 3.67, which Math.round
                // turns into 4, so the bar shows 4.0. The string round trip only converts the long
                // to a float.
                double sum = 0.0;
                for (int i = 0; i < item.getPros().size(); i++){
                    sum = sum + item.getPros().get(i).getRate();
                }
                // rounded average of all rates
                rating.setRating(Float.parseFloat(Math.round(sum / item.getPros().size()) + ""));
            } else {
                // With a single entry its rate is used as is, without rounding, converted to float
                // through its string form.
                rating.setRating(Float.parseFloat(item.getPros().get(0).getRate() + ""));
            }
        } else {
            rating.setVisibility(View.GONE);
            ratingRed.setVisibility(View.VISIBLE);
            if (item.getPros().size() > 1){
                double sum = 0.0;
                for (int i = 0; i < item.getPros().size(); i++){
                    sum = sum + item.getPros().get(i).getRate();
                }
                // Uses the same averaging as the pros branch. For example, rates 1 and 2 average
                // 1.5, which Math.round raises to 2.
                ratingRed.setRating(Float.parseFloat(Math.round(sum / item.getPros().size()) + ""));
            } else {
                ratingRed.setRating(Float.parseFloat(item.getPros().get(0).getRate() + ""));
            }
        }


        imgDialogClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Shows a character profile: the name, an avatar loaded by Glide from a URL built from the
     * animation id and the character id, and the review text with a toggle between three lines and
     * full length.
     */
    public void showCharactersDialog(Activity activityContext, CharacterModel characterModel , String animationId){

        ViewHelper viewHelper = new ViewHelper();
        Dialog dialog = new Dialog(activityContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.characters_dialog);

        AppCompatImageView imgDialogClose = dialog.findViewById(R.id.imgDialogClose);
        AppCompatImageView imgAvatar = dialog.findViewById(R.id.imgAvatar);
        LinearLayout layoutCharacterDivider = dialog.findViewById(R.id.layoutCharacterDivider);
        TextView txtName = dialog.findViewById(R.id.txtName);
        TextView txtDetails = dialog.findViewById(R.id.txtDetails);
        TextView txtHiddenDetails = dialog.findViewById(R.id.txtHiddenDetails);
        TextView txtContinueReading = dialog.findViewById(R.id.txtContinueReading);

        txtName.setText(characterModel.getName());

        // The avatar is requested at 114x114 pixels. The person placeholder shows while the image
        // loads and also replaces it if loading fails.
        Glide.with(activityContext)
                .load(ConnectionProvider.BASE_URL + "animations/" + animationId + "/characters/" + characterModel.get_id() + ".jpg")
                .override(114,114)
                .placeholder(R.drawable.placeholder_person).error(R.drawable.placeholder_person).into(imgAvatar);

        // The same review also goes into a hidden text view. Its laid-out line count decides
        // whether the toggle is needed, because txtDetails can be capped by setMaxLines.
        txtHiddenDetails.setText(characterModel.getReview());

        try {
            // Runs on every layout pass of the hidden view. When the text fits in three lines or
            // fewer, it hides the divider and the continue-reading toggle. Nothing here shows them
            // again.
            txtHiddenDetails.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int lineCount = ((TextView) v).getLayout().getLineCount();

                Log.e("CustomDialog", "showCharactersDialog: "+lineCount );
                if (lineCount <= 3){
                    layoutCharacterDivider.setVisibility(View.GONE);
                    txtContinueReading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {

        }


        txtDetails.setText(characterModel.getReview());

        txtContinueReading.setOnClickListener(v -> {
            // The toggle keeps its state in its own label. If the label reads continueReading, the
            // text expands to unlimited lines and the label switches to showSummary. Otherwise the
            // text collapses back to three lines.
            if (txtContinueReading.getText().toString().equals(activityContext.getResources().getString(R.string.continueReading))) {
                txtContinueReading.setText(activityContext.getResources().getString(R.string.showSummary));
                txtDetails.setMaxLines(Integer.MAX_VALUE);
            } else {
                txtContinueReading.setText(activityContext.getResources().getString(R.string.continueReading));
                txtDetails.setMaxLines(3);
            }
        });

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Callback for the parents dialog's comment row; it is invoked after that dialog has been
     * dismissed.
     */
    public interface OnRateClick {
        void rate();
    }

    /**
     * Listener passed to reviewExitDialog, which calls exit() when the user chooses to leave.
     */
    public interface OnReviewExitListener {
        void showReviewError(Integer errorId, String message);
        void showInternetError();
        void sentReview(ReviewModel reviewModel);
        void exit();
    }

}
