package ir.brirono.utils;

import android.content.Context;

/**
 * getIdentifier returns 0 for a missing name rather than throwing, so each image lookup takes its
 * fallback on 0 as well as when the lookup throws; a string lookup's fallback runs only if it throws.
 */
public class ViewHelper {

    public Integer getImageResourceFromString(Context context, String prefix) {
        try {
            // Example: prefix "7" looks up the drawable "category_7_year".
            int resId = context.getResources().getIdentifier("category_" + prefix + "_year", "drawable", context.getPackageName());
            return resId != 0 ? resId : context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("category_11_year", "drawable", context.getPackageName());
        }

    }

    public Integer getConsProsImageResourceFromString(Context context, String prefix) {
        try {
            int resId = context.getResources().getIdentifier(prefix, "drawable", context.getPackageName());
            return resId != 0 ? resId : context.getResources().getIdentifier("ic_violence_cons", "drawable", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("ic_violence_cons", "drawable", context.getPackageName());
        }

    }

    public Integer getConsProsStringFromString(Context context, String prefix) {
        try {
            // Example: prefix "behavior" looks up the string "behaviorConsFa".
            return  context.getResources().getIdentifier(prefix+"ConsFa","string", context.getPackageName());
        } catch (Exception e) {
            return context.getResources().getIdentifier("behaviorConsFa","string", context.getPackageName());
        }

    }

}
