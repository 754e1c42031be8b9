/*
 * Second step of phone sign-in. It shows the phone number passed in its arguments, collects a code
 * through CustomVerificationCode, and sends the phone, the first four characters of the code, the
 * hashed code and the registered flag to VerificationCodePresenter. The presenter answers through
 * VerificationCodeView. A retry re-checks the phone and replaces hashedCode and isRegistered, and
 * the timer methods run the countdown and enable the retry link at zero. successfulRegister picks
 * the next screen: a caller's result, HomeActivity in a fresh task, or EnterNameFragment when the
 * stored name or role is too short.
 */
package ir.brirono.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.activities.HomeActivity;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.presenter.VerificationCodePresenter;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.utils.TrackerHelper;
import ir.brirono.view.VerificationCodeView;
import ir.brirono.view.widgets.CustomVerificationCode;
import ir.dorravo.notification.MetrixNotification;

public class VerificationCodeFragment extends BaseFragment implements View.OnClickListener, VerificationCodeView {


    //Widgets
    TextView txtEnterPhone;

    ProgressBar progress;

    CustomVerificationCode verificationCode;

    TextView txtTimer;

    Button btnLogin;

    TextView txtRetry;

    AppCompatImageView imgEdit;

    ProgressBar progressRetry;

    // Member Variables
    private String phone = "";
    /**
     * Taken from the "CODE" argument and replaced on each successful retry check; login always
     * sends the latest value.
     */
    private String hashedCode = "";
    boolean isInsertedCode;
    VerificationCodePresenter presenter;
    /**
     * Chooses the button label and is passed to login; a retry check can change it.
     */
    boolean isRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verification_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        presenter = new VerificationCodePresenter(this, webHelper);
        presenter.onCreate();
        // The "PHONE", "CODE" and "IS_REGISTERED" arguments come from the screen that opens this
        // one. Without arguments, phone and hashedCode stay "".
        if (bundle != null) {
            phone = bundle.getString("PHONE");
            hashedCode = bundle.getString("CODE");
            isRegistered = bundle.getBoolean("IS_REGISTERED");

            txtEnterPhone.setText(bundle.getString("PHONE"));

            //set button text
            if (isRegistered)
                btnLogin.setText(getResources().getString(R.string.enter));
            else
                btnLogin.setText(getResources().getString(R.string.continue_message));

        }
    }

    @Override
    protected void registerWidgets(View view) {
        txtEnterPhone = view.findViewById(R.id.txtEnterPhone);
        progress = view.findViewById(R.id.progress);
        txtRetry = view.findViewById(R.id.txtRetry);
        progressRetry = view.findViewById(R.id.progressRetry);
        verificationCode = view.findViewById(R.id.verificationCode);
        // Focuses the code box so typing can begin at once.
        verificationCode.setRequestFocus();
        txtTimer = view.findViewById(R.id.txtTimer);
        btnLogin = view.findViewById(R.id.btnLogin);
        imgEdit = view.findViewById(R.id.imgEdit);
        imgEdit.setOnClickListener(this);
        txtRetry.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        //listener of verification code edittext inserting
        verificationCode.setListener(new CustomVerificationCode.VerificationCodeListener() {
            @Override
            public void onVerificationInserted() {
                btnLogin.setEnabled(true);
                btnLogin.setTextColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
            }


            @Override
            public void onInserting() {
                btnLogin.setEnabled(false);
                btnLogin.setTextColor(ContextCompat.getColor(getContext(),R.color.blackFont));
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                //enter button logic
                presenter.login(phone, verificationCode.getEnglishText().substring(0, 4) ,hashedCode,isRegistered);
                break;
             case R.id.imgEdit:
                 // Going back returns to the previous screen, where the number can be changed.
                 getActivity().onBackPressed();
                 break;
            case R.id.txtRetry:
                //retry button logic
                presenter.check(phone);
                break;

        }
    }

    @Override
    public void successfulCheck(CheckResponse response) {
        // Later logins use the new hashed code and registered flag.
        hashedCode=response.getHashedCode();
        isRegistered=response.getRegistered();
    }

    @Override
    public void successfulSentReview(ReviewModel result) {
        ((AuthenticateActivity)getActivity()).reviewParams = null;
        Intent intent = new Intent();
        intent.putExtra("REVIEW", result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void successfulRegister(String response) {
        //register completed event
        AdTraceEvent adTraceEvent = new AdTraceEvent("12901u");
        AdTrace.trackEvent(adTraceEvent);
        TrackerHelper trackerHelper = new TrackerHelper();
        trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_login_completed));
        // The phone is stored in App and passed to the notification library once login succeeds.
        App.phoneNumber = phone;
        MetrixNotification.setUserPhoneNumber(phone);
        // navigate to next page
        ProfileHelper profileHelper = new ProfileHelper();
        // Both the stored name and role must be non-null and longer than one character. A name of
        // "A" fails this check, and the user is sent to EnterNameFragment.
        if (profileHelper.getUserName() != null && profileHelper.getUserName().length() > 1 && profileHelper.getUserRole() != null && profileHelper.getUserRole().length() > 1) {
            // getCallingActivity is non-null only when this activity was started for a result, so
            // that caller receives the outcome.
            if (getActivity().getCallingActivity() != null) {
                //if review received from activity ,just send request
                if (((AuthenticateActivity) getActivity()).reviewParams != null)
                    presenter.sendReview(((AuthenticateActivity) getActivity()).reviewParams);
                else {
                    // With no review pending, RESULT_OK is returned with an empty intent.
                    showProgress(false);
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else {
                showProgress(false);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                //clear all activity in stack
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);

            }
        } else {
            showProgress(false);
            EnterNameFragment enterNameFragment = new EnterNameFragment();
            ((AuthenticateActivity) getHostActivity()).switchFragment(enterNameFragment, true);
        }
    }


    @Override
    public void showRetryProgress(Boolean b) {
        // INVISIBLE rather than GONE keeps the retry row's layout in place while the spinner
        // shows.
        if (b) {
            txtRetry.setVisibility(View.INVISIBLE);
            txtTimer.setVisibility(View.INVISIBLE);
            progressRetry.setVisibility(View.VISIBLE);
        } else {
            txtRetry.setVisibility(View.VISIBLE);
            txtTimer.setVisibility(View.VISIBLE);
            progressRetry.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTimer(String time) {
        // Called on each countdown tick, so the retry link stays grey and disabled until
        // timerFinished. After detach the colour change is skipped, but the link is still
        // disabled.
        txtTimer.setText(time);
        //change text color to gray
        if(getContext()!=null)
            txtRetry.setTextColor(ContextCompat.getColor(getContext(),R.color.darkGrayFont));
        txtRetry.setEnabled(false);
    }

    @Override
    public void timerFinished() {
        // Shows a zero time formatted by FormatHelper.toPersianNumber, then turns the retry link
        // green and enables it.
        txtTimer.setText(FormatHelper.toPersianNumber("00:00"));
        //change text color to green
        if(getContext()!=null)
            txtRetry.setTextColor(ContextCompat.getColor(getContext(),R.color.greenFont));
        txtRetry.setEnabled(true);

    }

    @Override
    public void showProgress(Boolean b) {
        // The spinner takes the button's place; the button becomes INVISIBLE, so its space is
        // kept.
        if (b) {
            progress.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.INVISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }
}
