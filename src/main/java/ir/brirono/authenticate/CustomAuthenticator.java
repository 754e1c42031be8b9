/*
 * Serves AccountManager requests for the app's account type. addAccount, and getAuthToken when no
 * token is stored, answer with a Bundle whose Intent opens AuthenticateActivity and carries the
 * caller's response object so that screen can report back. With a stored token, getAuthToken
 * answers at once with the account's name, type and token. The token is read from PrefManager on
 * each request, so nothing is cached here.
 */
package ir.brirono.authenticate;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ir.brirono.activities.AuthenticateActivity;
import ir.brirono.utils.PrefManager;

/**
 * Answers the account system for the app's account type from the token store that
 * AuthenticatorHelper writes: a stored token is handed out, otherwise the login screen is asked for.
 */
public class CustomAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public CustomAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A Bundle holding KEY_INTENT tells AccountManager to start that Intent instead of treating
     * the call as finished.
     */
    private Bundle loginIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, AuthenticateActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // Read fresh each time, so a token saved after a login is used on the next request without
        // rebuilding the authenticator.
        String token = new PrefManager(context).getToken();
        // Null and empty both count as logged out.
        if (TextUtils.isEmpty(token))
            return loginIntent(response);
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    /**
     * The token type string doubles as its own label.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    /**
     * Every feature is reported as unsupported, whatever is asked.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
