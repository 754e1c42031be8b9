/*
 * Collects a display name and a family role and submits them through EnterNamePresenter together
 * with App.phoneNumber. registerWidgets binds the views, prefills name and role from
 * ProfileHelper, and keeps the login button enabled only while the name has more than two
 * characters and a role is checked. A login click maps the checked radio button to a role string
 * and calls presenter.updateProfile. The completeLogin callback then does one of three things:
 * sends a pending review first, returns RESULT_OK to a calling activity, or restarts the task in
 * HomeActivity. showProgress swaps the button for a spinner while work is pending.
 */
package ir.brirono.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.App;
import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.activities.HomeActivity;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.presenter.EnterNamePresenter;
import ir.brirono.utils.ProfileHelper;
import ir.brirono.view.EnterNameView;

public class EnterNameFragment extends BaseFragment implements EnterNameView, View.OnClickListener {
    AppCompatImageView imgBack;
    RadioGroup radioGroupRole;
    RadioButton radioFather;
    RadioButton radioMother;
    RadioButton radioChild;
    RadioButton radioOther;
    Button btnLogin;
    TextInputLayout inputLayoutName;
    ProgressBar progress;
    TextInputEditText edtName;

    /**
     * Overwritten with the edit text's content on each login click before validation.
     */
    String name = "";
    EnterNamePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after super.onViewCreated using the inherited webHelper; onClick, completeLogin
        // and the view callbacks all reach the presenter through this field.
        presenter = new EnterNamePresenter(this, webHelper);
        presenter.onCreate();

    }

    @Override
    protected void registerWidgets(View view) {
        imgBack = view.findViewById(R.id.imgBack);
        radioGroupRole = view.findViewById(R.id.radioGroupRole);
        radioFather = view.findViewById(R.id.radioFather);
        radioMother = view.findViewById(R.id.radioMother);
        radioChild = view.findViewById(R.id.radioChild);
        radioOther = view.findViewById(R.id.radioOther);
        btnLogin = view.findViewById(R.id.btnLogin);
        inputLayoutName = view.findViewById(R.id.inputLayoutName);
        progress = view.findViewById(R.id.progress);
        edtName = view.findViewById(R.id.edtName);

        btnLogin.requestFocus();

        edtName.setGravity(Gravity.CENTER);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling needs at least three characters and a checked role, since
                // getCheckedRadioButtonId returns -1 when none is checked. For example, "Al" keeps
                // the button disabled, and "Ali" enables it once a role is picked. The text colour
                // follows the enabled state.
                if (s.length() > 2 && radioGroupRole.getCheckedRadioButtonId() != -1) {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnLogin.setOnClickListener(this);
        imgBack.setOnClickListener(this);


        radioGroupRole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs the same length test when the role changes, so the button state is right
                // whichever input the user edits last.
                if (edtName.getText().length() > 2) {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.blackFont));
                }
            }
        });

        ProfileHelper profileHelper = new ProfileHelper();
        // The name is prefilled before the role, so the setText-triggered watcher sees no checked
        // role and leaves the button disabled. The role setChecked below then fires
        // onCheckedChanged, which enables the button if the prefilled name is longer than two
        // characters.
        if (profileHelper.getUserName() != null && !TextUtils.isEmpty(profileHelper.getUserName())) {
            edtName.setText(profileHelper.getUserName());
            try {
                // Moves the cursor to the end of the prefilled name, and any exception is ignored.
                edtName.setSelection(edtName.getText().length());
            } catch (Exception e) {

            }
        }

        if (profileHelper.getUserRole() != null && !TextUtils.isEmpty(profileHelper.getUserRole())) {
            String role = profileHelper.getUserRole();
            // Only these four stored role strings select a button; any other value leaves the
            // group unchecked and the button disabled.
            if (role.equals("child")) {
                radioChild.setChecked(true);
            } else if (role.equals("father")) {
                radioFather.setChecked(true);
            } else if (role.equals("mother")) {
                radioMother.setChecked(true);
            } else if (role.equals("other")) {
                radioOther.setChecked(true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                name = edtName.getText().toString();
                // Only emptiness is tested here; the length rule is enforced by the button's
                // enabled state.
                if (TextUtils.isEmpty(name)) {
                    inputLayoutName.setErrorEnabled(true);
                    inputLayoutName.setError(getResources().getString(R.string.emptyNameError));
                    edtName.requestFocus();
                    return;
                }

                inputLayoutName.setErrorEnabled(false);

                // A second role check in case the click arrives with nothing selected.
                if (radioGroupRole.getCheckedRadioButtonId() == -1) {
                    showError(R.string.select_role_message, "");
                    return;
                }
                String type = "";
                // Uses the same four role strings the prefill code reads back from ProfileHelper,
                // so a saved role round-trips to the same radio button.
                switch (radioGroupRole.getCheckedRadioButtonId()) {
                    case R.id.radioChild:
                        type = "child";
                        break;
                    case R.id.radioFather:
                        type = "father";
                        break;
                    case R.id.radioMother:
                        type = "mother";
                        break;
                    case R.id.radioOther:
                        type = "other";
                        break;
                }
                presenter.updateProfile(edtName.getText().toString(), type, App.phoneNumber);

                break;
            case R.id.imgBack:

                // When hosted in HomeActivity this uses that activity's back handling; any other
                // host is treated as the authentication activity.
                if (getActivity() instanceof HomeActivity) {
                    getActivity().onBackPressed();
                } else {
                    getAuthenticateActivity().onBackPressed();
                }

                break;
        }

    }


    @Override
    public void completeLogin() {

        // getCallingActivity is non-null only when the host was started for a result. Only in that
        // branch is the host cast to AuthenticateActivity to read reviewParams. If a review is
        // queued, the spinner stays visible until successfulSentReview finishes the activity.
        ComponentName callingActivity = getActivity().getCallingActivity();
        if (callingActivity != null) {
            if (((AuthenticateActivity) getActivity()).reviewParams != null) {
                presenter.sendReview(((AuthenticateActivity) getActivity()).reviewParams);
            } else {
                showProgress(false);
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else {
            showProgress(false);
            // NEW_TASK with CLEAR_TASK removes the authentication screens from the back stack, so
            // back from home does not return here.
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
        }


    }

    @Override
    public void successfulSentReview(ReviewModel reviewModel) {
        ((AuthenticateActivity) getActivity()).reviewParams = null;
        showProgress(false);
        Intent intent = new Intent();
        intent.putExtra("REVIEW", reviewModel);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showProgress(Boolean b) {
        // Hiding the button while the spinner shows stops repeat submissions during a request.
        if (b) {
            btnLogin.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

}
