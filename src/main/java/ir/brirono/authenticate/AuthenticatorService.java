/*
 * Android account service that hands out the binder of one lazily created CustomAuthenticator, but
 * only for bind intents that carry the authenticator action; any other action binds to null.
 */
package ir.brirono.authenticate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private CustomAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT))
            ret = getAuthenticator().getIBinder();
        return ret;
    }

    private CustomAuthenticator getAuthenticator() {
        if (authenticator == null)
            authenticator = new CustomAuthenticator(this);
        return authenticator;
    }

}
