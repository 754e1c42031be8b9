/*
 * Lets the user write or edit a review of the current animation: a rate, an age group, cons and
 * pros, a description and a version. registerWidgets runs first, binding views, installing a
 * back-press handler and filling the version spinner. onViewCreated then fills the form from the
 * arguments, either an existing review under "ITEM" or a starting "RATE". Submitting builds a
 * ReviewParams and posts it through webHelper or, without a usable login, passes it to
 * AuthenticateActivity. Each path that receives a saved review ends in updateMyReview, which
 * broadcasts it, refreshes the details screen and pops this fragment.
 */
package ir.brirono.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.adapters.CommentConsAndProsAdapter;
import ir.brirono.adapters.CommentVersionSpinnerAdapter;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.networker.ErrorHandler;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.view.widgets.CustomDialog;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import retrofit2.Response;

public class AddReviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Optional; told after a direct post succeeds, after the exit dialog sends the review, or
     * after the login screen returns RESULT_OK.
     */
    AddReviewListener addReviewListener;
    /**
     * 0 means no rating yet; the back handler treats any other value as unsaved input.
     */
    float selectedRate = 0;
    /**
     * Sent as the review's contentId; onViewCreated sets it from the "ID" argument, and it stays
     * empty when there are no arguments.
     */
    String animationID = "";
    ReviewModel reviewModel;
    Spinner versionSpinner;
    RadioButton radio3year, radio7year, radio11year, radio15year, radio18year;
    MaterialRatingBar rateToAnimation;
    ProgressBar progress;
    EditText edtDescription;
    RadioGroup radioGroup;
    Button btnSubmit;
    TextInputLayout inputDescription;
    RecyclerView recyclerConsAndPros;
    ConstraintLayout layoutFirstStep;
    NestedScrollView layoutSecondStep;
    TextView txtRatingState;
    private CommentConsAndProsAdapter commentConsAndProsAdapter;
    private CommentVersionSpinnerAdapter versionSpinnerAdapter;
    private ProfileHelper profileHelper;
    TextView txtState;

    public void setAddReviewListener(AddReviewListener addReviewListener) {
        this.addReviewListener = addReviewListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Panning instead of resizing keeps the focused description field on screen when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle bundle = getArguments();
        if (bundle != null) {
            animationID = bundle.getString("ID");
            // An "ITEM" argument is the user's existing review and puts the form in edit mode.
            if (bundle.getParcelable("ITEM") != null) {
                reviewModel = bundle.getParcelable("ITEM");

                // A review with no approval time shows txtState.
                if (reviewModel.getApprovedAt() == null) {
                    txtState.setVisibility(View.VISIBLE);
                }

                // Maps the stored age to a radio button as generateUserReview does in reverse: 14
                // checks radio15year, and any value other than 3, 7, 11 or 14, such as 18 or 5,
                // checks radio18year.
                if (reviewModel.getAge() != null) {
                    if (reviewModel.getAge() == 3) {
                        radio3year.setChecked(true);
                    } else if (reviewModel.getAge() == 7) {
                        radio7year.setChecked(true);
                    } else if (reviewModel.getAge() == 11) {
                        radio11year.setChecked(true);
                    } else if (reviewModel.getAge() == 14) {
                        radio15year.setChecked(true);
                    } else {
                        radio18year.setChecked(true);
                    }
                }

                rateToAnimation.setRating(Float.parseFloat("" + reviewModel.getRate()));
                selectedRate = Float.parseFloat("" + reviewModel.getRate());
                // Same half-point bands as the rating listener: below 1.5 gives the first label,
                // 4.5 or more the fifth, and a rate of exactly 3.5 is not below 3.5, so it gets
                // the fourth.
                if (selectedRate < 1.5) {
                    txtRatingState.setText("بد");
                } else if (selectedRate < 2.5) {
                    txtRatingState.setText("متوسط");
                } else if (selectedRate < 3.5) {
                    txtRatingState.setText("خوب");
                } else if (selectedRate < 4.5) {
                    txtRatingState.setText("خیلی خوب");
                } else {
                    txtRatingState.setText("عالی");
                }

                edtDescription.setText(reviewModel.getReview());
                // The adapter already exists here, since registerWidgets runs before this method.
                if (reviewModel.getConsNPros() != null) {
                    if (commentConsAndProsAdapter != null) {
                        commentConsAndProsAdapter.setConsNPros(reviewModel.getConsNPros());
                    }
                }


                // Selects the version whose review version equals the stored one. The loop does
                // not break, so the last match wins. Without a version group the spinner holds only
                // the current animation, which is already selected.
                if (reviewModel.getVersion() != null && versionSpinnerAdapter != null && getHomeActivity().currentAnimationModel != null
                        && getHomeActivity().currentAnimationModel.getReview() != null && getHomeActivity().currentAnimationModel.getReview().getVersionGroup() != null) {
                    for (int i = 0; i < getHomeActivity().currentAnimationModel.getReview().getVersionGroup().size(); i++) {
                        if (getHomeActivity().currentAnimationModel.getReview().getVersionGroup().get(i).getReview().getVersion().equals(reviewModel.getVersion())) {
                            versionSpinner.setSelection(i);
                        }
                    }
                }
                btnSubmit.setEnabled(true);
                btnSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            } else {
                // getFloat returns 0 for a missing key, so the bar is preset only when a nonzero
                // "RATE" was passed.
                if (bundle.getFloat("RATE") != 0) {
                    rateToAnimation.setRating(bundle.getFloat("RATE"));
                }
            }

        }

    }

    @Override
    protected void registerWidgets(View view) {
        profileHelper = new ProfileHelper();
        versionSpinner = currentView.findViewById(R.id.versionSpinner);
        progress = view.findViewById(R.id.progress);
        recyclerConsAndPros = view.findViewById(R.id.recyclerConsAndPros);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtDescription = view.findViewById(R.id.edtDescription);
        inputDescription = view.findViewById(R.id.inputDescription);
        layoutSecondStep = view.findViewById(R.id.layoutSecondStep);
        layoutFirstStep = view.findViewById(R.id.layoutFirstStep);
        radio3year = view.findViewById(R.id.radio3year);
        radio7year = view.findViewById(R.id.radio7year);
        radio11year = view.findViewById(R.id.radio11year);
        radio15year = view.findViewById(R.id.radio15year);
        radio18year = view.findViewById(R.id.radio18year);
        radioGroup = view.findViewById(R.id.radioGroup);
        rateToAnimation = view.findViewById(R.id.rateToAnimation);
        txtRatingState = view.findViewById(R.id.txtRatingState);
        txtState = view.findViewById(R.id.txtState);

        setupToolbar();
        // Hides toolbar items inherited from BaseFragment that this screen does not show.
        layoutAvatar.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);

        txtTitle.setText("نظر من در مورد این انیمیشن");

        txtDismiss.setVisibility(View.VISIBLE);
        // Dismiss broadcasts "dismiss_review" and leaves; as on every exit path here, the back
        // handler is cleared before onBackPressed so the press does not reach the handler set
        // below.
        txtDismiss.setOnClickListener(view1 -> {

            dismissReview(getContext());
            getHomeActivity().setIOnBackPressed(null);
            getHomeActivity().onBackPressed();

        });


        btnSubmit.setOnClickListener(this);
        btnSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

        // Records the rate that generateUserReview sends and shows its label; for example 2.5 is
        // not below 2.5, so it shows the third label.
        rateToAnimation.setOnRatingChangeListener((ratingBar, rating) -> {
            txtRatingState.setVisibility(View.VISIBLE);
            selectedRate = rating;
            if (rating < 1.5) {
                txtRatingState.setText("بد");
            } else if (rating < 2.5) {
                txtRatingState.setText("متوسط");
            } else if (rating < 3.5) {
                txtRatingState.setText("خوب");
            } else if (rating < 4.5) {
                txtRatingState.setText("خیلی خوب");
            } else {
                txtRatingState.setText("عالی");
            }


        });

        // Back press asks before discarding: a nonzero rate, any description text or a checked age
        // opens the exit dialog, otherwise the screen closes at once.
        getHomeActivity().setIOnBackPressed(() -> {


            if (selectedRate != 0 || !TextUtils.isEmpty(edtDescription.getText()) || radioGroup.getCheckedRadioButtonId() != -1) {
                showExitDialog();
            } else {
                getHomeActivity().setIOnBackPressed(null);
                getHomeActivity().onBackPressed();
            }

        });


        recyclerConsAndPros.setNestedScrollingEnabled(false);
        // Two columns with isLayoutRTL forced true, so chips fill from the right whatever the
        // device locale.
        recyclerConsAndPros.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false) {
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        });
        // The click callback is empty; the chosen cons and pros are read from the adapter when the
        // review is built.
        commentConsAndProsAdapter = new CommentConsAndProsAdapter(getContext(), true, null, new CommentConsAndProsAdapter.CommentProsCallBack() {
            @Override
            public void onItemClick(ArrayList<String> data) {

            }
        });

        recyclerConsAndPros.setAdapter(commentConsAndProsAdapter);


        if (getHomeActivity() != null) {
            if (getHomeActivity().currentAnimationModel != null) {

                ArrayList<AnimationModel> animations = new ArrayList<>();
                // With a version group the spinner offers every version, otherwise only the
                // current animation; a null currentAnimationModel leaves versionSpinnerAdapter
                // null, which onViewCreated checks.
                if (getHomeActivity().currentAnimationModel.getReview() != null && getHomeActivity().currentAnimationModel.getReview().getVersionGroup() != null) {
                    animations.addAll(getHomeActivity().currentAnimationModel.getReview().getVersionGroup());
                } else {
                    animations.add(getHomeActivity().currentAnimationModel);
                }
                versionSpinnerAdapter = new CommentVersionSpinnerAdapter(getActivity(), animations);
                versionSpinner.setAdapter(versionSpinnerAdapter);

                // Preselects the version whose id equals the animation id from the arguments.
                // They are read here, since onViewCreated sets animationID only after this runs.
                for (int i = 0; i < animations.size(); i++) {
                    if (getArguments() != null && animations.get(i).get_id().equals(getArguments().getString("ID"))) {
                        versionSpinner.setSelection(i);
                    }
                }

            }
        }

    }


    /**
     * Hands the current form and webHelper to CustomDialog, whose listener maps each outcome: exit
     * dismisses and closes, errors show the matching dialog, and a sent review goes through
     * updateMyReview like a direct post.
     */
    private void showExitDialog() {
        CustomDialog customDialog = new CustomDialog();
        customDialog.reviewExitDialog(getActivity(), webHelper, generateUserReview(), new CustomDialog.OnReviewExitListener() {
            @Override
            public void exit() {
                dismissReview(getContext());
                getHomeActivity().setIOnBackPressed(null);
                getHomeActivity().onBackPressed();
            }

            @Override
            public void showInternetError() {
                showInternetDialog();
            }

            @Override
            public void showReviewError(Integer errorId, String msg) {
                showError(errorId, msg);
            }


            @Override
            public void sentReview(ReviewModel reviewModel) {
                updateMyReview(getContext(), reviewModel);
                if (addReviewListener != null) {
                    addReviewListener.sentReview();
                }

                getHomeActivity().setIOnBackPressed(null);
                getHomeActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSubmit: {

                // With no token the form goes to AuthenticateActivity as "PARAMS", and the result
                // comes back to onActivityResult under request 1000.
                if (TextUtils.isEmpty(App.token)) {
                    Intent intent = new Intent(getActivity(), AuthenticateActivity.class);
                    intent.putExtra("PARAMS", generateUserReview());
                    startActivityForResult(intent, 1000);
                } else {

                    // A token alone is not enough: the user also needs a non-empty name and role,
                    // otherwise login runs again with "is_LOGGED_IN" set.
                    if (profileHelper.getUserName() != null && !TextUtils.isEmpty(profileHelper.getUserName()) && profileHelper.getUserRole() != null && !TextUtils.isEmpty(profileHelper.getUserRole())) {
                        // The button is hidden while the request runs so it cannot be pressed
                        // twice, and each callback below shows it again.
                        progress.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.GONE);
                        webHelper.addReview(generateUserReview(), new WebHelperInterface() {
                            @Override
                            public void onSuccessful(Response response) {
                                progress.setVisibility(View.GONE);
                                // Unchecked cast: the callback delivers a raw Response whose body
                                // holds the saved ReviewModel.
                                Response<ResultResponse<ReviewModel>> currentResponse = response;
                                btnSubmit.setVisibility(View.VISIBLE);
                                updateMyReview(getContext(), currentResponse.body().getResult());
                                if (addReviewListener != null) {
                                    addReviewListener.sentReview();
                                }

                            }

                            @Override
                            public void onError(Response response) {
                                progress.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.VISIBLE);
                                ErrorHandler errorHandler = new ErrorHandler();
                                showError(errorHandler.getErrorId(response), "");
                            }

                            @Override
                            public void onFailure() {
                                progress.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.VISIBLE);
                                // A failure with no connection shows the internet dialog; any
                                // other failure shows the error ErrorHandler gives for a null
                                // response.
                                if (!NetworkUtil.isInternetConnected()) {
                                    showInternetDialog();
                                } else {
                                    ErrorHandler errorHandler = new ErrorHandler();
                                    showError(errorHandler.getErrorId(null), "");
                                }
                            }
                        });

                    } else {
                        Intent intent = new Intent(getActivity(), AuthenticateActivity.class);
                        intent.putExtra("PARAMS", generateUserReview());
                        intent.putExtra("is_LOGGED_IN", true);
                        startActivityForResult(intent, 1000);
                    }

                }

                break;
            }
        }


    }


    /**
     * Builds the request from what the form shows at the moment of the call, so the exit dialog,
     * the login screen and a direct post all send the same current values; the version comes from
     * the spinner's selected AnimationModel.
     */
    private ReviewParams generateUserReview() {
        ReviewParams reviewParams = new ReviewParams();
        reviewParams.setContentId(animationID);
        reviewParams.setConsNPros(commentConsAndProsAdapter.getConsNPros());
        AnimationModel selectedVersionAnimation = (AnimationModel) versionSpinner.getSelectedItem();
        reviewParams.setVersion(selectedVersionAnimation.getReview().getVersion());
        int age;
        // Age comes from the checked radio button; with none checked the id is -1 and the default
        // gives 18, and radio15year maps to 14, matching the edit-mode mapping.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio3year:
                age = 3;
                break;
            case R.id.radio7year:
                age = 7;
                break;
            case R.id.radio11year:
                age = 11;
                break;
            case R.id.radio15year:
                age = 14;
                break;
            case R.id.radio18year:
            default:
                age = 18;
                break;
        }
        reviewParams.setAge(age);
        reviewParams.setRate((double) selectedRate);
        reviewParams.setReview(edtDescription.getText().toString());
        return reviewParams;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request with RESULT_OK is handled; the listener is told even when no
        // "REVIEW" extra came back.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ReviewModel reviewModel;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getParcelable("REVIEW") != null) {
                    reviewModel = bundle.getParcelable("REVIEW");
                    updateMyReview(getContext(), reviewModel);
                }
            }

            if (addReviewListener != null) {
                addReviewListener.sentReview();
            }

            // Restores the submit button if the second step is on screen.
            if (layoutSecondStep.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
            }


        }

    }


    /**
     * Finishes with a saved review: logs two tracking events, broadcasts the review as
     * "update_my_review", passes it to the details fragment and switches that fragment to its
     * first tab. It then clears the back handler and pops the back stack to close this screen.
     */
    private void updateMyReview(Context context, ReviewModel review) {

        trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_publish_comment_button));
        trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_publish_comment_button));


        Intent broadcast = new Intent("update_my_review");
        broadcast.putExtra("REVIEW", review);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);


        if (getHomeActivity().animationDetailsFragment != null)
            getHomeActivity().animationDetailsFragment.onMyReviewReceived(review);

        if (getHomeActivity().animationDetailsFragment != null) {
            getHomeActivity().animationDetailsFragment.selectTab(0);
        }


        getHomeActivity().setIOnBackPressed(null);
        getHomeActivity().getSupportFragmentManager().popBackStack();

    }


    /**
     * Broadcasts "dismiss_review" with no extras, so receivers learn only that the form was closed
     * without sending.
     */
    private void dismissReview(Context context) {

        Intent broadcast = new Intent("dismiss_review");
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

    }

    /**
     * Host callback, fired after a successful post, a review sent from the exit dialog, or a
     * RESULT_OK from the login screen.
     */
    public interface AddReviewListener {
        void sentReview();
    }

}
