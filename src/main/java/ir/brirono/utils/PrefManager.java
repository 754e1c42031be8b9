/*
 * Stores a first-launch flag and a token string in a private shared-preferences file, using one
 * editor created in the constructor and committing synchronously after each put.
 */
package ir.brirono.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    // Shared preferences file name
    private static final String PREF_NAME = "BRIRONO";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String USER_T = "USER_T";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Defaults to true until setFirstTimeLaunch stores a value.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public void setToken(String token){
        editor.putString(USER_T,token);
        editor.commit();
    }

    /**
     * Returns an empty string when no token has been saved.
     */
    public String getToken (){
        return pref.getString(USER_T,"");
    }
}
