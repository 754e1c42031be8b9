/*
 * Wraps token storage behind account-style calls, and every method goes through the one
 * PrefManager built in the constructor. The constructor also gets an AccountManager and reads the
 * package_name string resource.
 */
package ir.brirono.authenticate;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import ir.brirono.R;
import ir.brirono.utils.PrefManager;

/**
 * The token is kept in PrefManager. saveUserInAccounts, updateToken and removeAccountAndUpdate
 * write it, and findUserToken and isAvailableAccount read it back.
 */
public class AuthenticatorHelper extends AccountAuthenticatorActivity {
    private Context context;
    private AccountManager mAccountManager;
    private String mAuthTokenType;
    private Account mAccount;

    private String authtoken = "";
    private String accountName;


    PrefManager prefManager;

    public AuthenticatorHelper(Context context) {
        this.context = context;
        mAccountManager = AccountManager.get(context);
        mAuthTokenType = this.context.getResources().getString(R.string.package_name);
        prefManager = new PrefManager(context);
    }

    public void saveUserInAccounts(String userPhone, String token) {
        prefManager.setToken(token);
    }

    public String findUserToken() {
        return prefManager.getToken();
    }

    /**
     * Only token is written, and a later write replaces it.
     */
    public void updateToken(String token, String token_key) {
        prefManager.setToken(token);
    }


    // An account counts as available when a token is stored
    public Boolean isAvailableAccount() {
        return !TextUtils.isEmpty(prefManager.getToken());
    }

    /**
     * Overwrites the stored token with authtoken through saveUserInAccounts, so passing an empty
     * string makes isAvailableAccount return false afterwards.
     */
    public void removeAccountAndUpdate(String userPhone, String authtoken) {
        saveUserInAccounts(userPhone, authtoken);
    }


}
