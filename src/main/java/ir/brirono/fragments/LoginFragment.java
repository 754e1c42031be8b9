/*
 * Takes the phone number for the authentication flow and asks CheckPresenter whether it is
 * registered. The text watcher enables the button at exactly eleven characters and hides the
 * keyboard. A click normalises the digits with FormatHelper.toEnglishNumber, checks the length and
 * "09" prefix, stores the result in phone and calls presenter.check. successfulCheck passes that
 * phone, the registration flag and the hashed code to VerificationCodeFragment through
 * AuthenticateActivity.
 */
package ir.brirono.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brirono.R;
import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.presenter.CheckPresenter;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.SoftKeyboardUtils;
import ir.brirono.view.CheckView;

public class LoginFragment extends BaseFragment implements CheckView, View.OnClickListener {
    AppCompatImageView imgBack;
    Button btnLogin;
    TextInputLayout inputLayoutPhone;
    ProgressBar progress;
    TextInputEditText edtPhone;
    /**
     * Set on each valid login click before presenter.check, so successfulCheck forwards the number
     * that was actually checked.
     */
    String phone = "";
    CheckPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink above the soft keyboard rather than being covered
        // by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CheckPresenter(this, webHelper);
        presenter.onCreate();
    }

    @Override
    protected void registerWidgets(View view) {
        imgBack = view.findViewById(R.id.imgBack);
        btnLogin = view.findViewById(R.id.btnLogin);
        inputLayoutPhone = view.findViewById(R.id.inputLayoutPhone);
        progress = view.findViewById(R.id.progress);
        edtPhone = view.findViewById(R.id.edtPhone);

        btnLogin.requestFocus();
        edtPhone.setGravity(Gravity.CENTER);

        // Focus ends on the phone field, after the button briefly takes it above.
        edtPhone.requestFocus();

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw typed characters; digit conversion happens only on click.
                // Reaching eleven also hides the keyboard, since the number is complete.
                if (s.length() == 11) {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    SoftKeyboardUtils.hideKeyboard(getActivity().getCurrentFocus());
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

    }


    @Override
    public void successfulCheck(CheckResponse response) {

        VerificationCodeFragment verificationCodeFragment = new VerificationCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PHONE", phone);
        // The verification step learns from the response whether the number is already registered
        // and receives the hashed code.
        bundle.putBoolean("IS_REGISTERED", response.getRegistered());
        bundle.putString("CODE", response.getHashedCode());
        verificationCodeFragment.setArguments(bundle);
        // A response that arrives after the fragment is detached is ignored rather than
        // navigating.
        if (getActivity() != null) {
            ((AuthenticateActivity) getActivity()).switchFragment(verificationCodeFragment, true);
        }

    }


    @Override
    public void showProgress(Boolean b) {
        // Swapping the button for the spinner blocks a second check while one is running.
        if (b) {
            btnLogin.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                phone = FormatHelper.toEnglishNumber(edtPhone.getText().toString());
                if (TextUtils.isEmpty(phone)) {
                    inputLayoutPhone.setErrorEnabled(true);
                    inputLayoutPhone.setError(getResources().getString(R.string.emptyPhoneError));
                    edtPhone.requestFocus();
                    return;
                }

                // Rejects anything but eleven digits starting with "09". For example,
                // "09123456789" passes, "9123456789" fails on length and "19123456789" fails on
                // prefix.
                if (phone.length() != 11 || !FormatHelper.toEnglishNumber(phone).startsWith("09")) {
                    inputLayoutPhone.setErrorEnabled(true);
                    inputLayoutPhone.setError(getResources().getString(R.string.invalidPhoneError));
                    edtPhone.requestFocus();
                    return;
                }

                inputLayoutPhone.setErrorEnabled(false);
                presenter.check(phone);


                break;
            case R.id.imgBack:
                // This screen always returns through the authentication activity's back handling.
                getAuthenticateActivity().onBackPressed();
                break;
        }

    }
}
