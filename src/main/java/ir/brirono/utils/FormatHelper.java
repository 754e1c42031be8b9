/*
 * Converts between ASCII and Persian digits and formats numbers with either fixed or device-locale
 * separators. It also reads bundled JSON assets with Gson into a country map, shared data and a
 * landing response, and provides fixed age groups and a key-to-label lookup. Every method is
 * static, and the class keeps no state beyond the digit table. toCommaSeparatedPersianNumber runs
 * commaSeparatedString, which first runs toEnglishNumber, so Persian input can be regrouped and
 * converted back. The asset readers load a whole file into memory and decode it as UTF-8 before
 * parsing.
 */
package ir.brirono.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.brirono.App;
import ir.brirono.datamodel.ConsNProsMapModel;
import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.datamodel.LandingResponse;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.Shared;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FormatHelper {
    /**
     * Indexed by digit value, so ASCII digit d is replaced by persianNumbers[d].
     */
    private static String[] persianNumbers = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};


    /**
     * Null or empty input returns "". ASCII digits become Persian digits, ',' and char 1643 become
     * the Persian comma, and every other character is copied, so "01:45" keeps its colon.
     */
    public static String toPersianNumber(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }

        String output = "";
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if ('0' <= c && c <= '9') {
                int number = Integer.parseInt(String.valueOf(c));
                output += persianNumbers[number];
            } else if (c == 1643 || c == ',') {
                output += "،";
            } else {
                output += c;
            }
        }
        return output;
    }

    /**
     * Groups the number with commaSeparatedString first, then maps characters as toPersianNumber
     * does. For example, "1234.5" becomes "1,234.5", then Persian digits, with the comma replaced
     * and the '.' kept.
     */
    public static String toCommaSeparatedPersianNumber(String input) {
        input = commaSeparatedString(input);

        if (input.length() == 0) {
            return "";
        }
        String output = "";
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);
            if ('0' <= c && c <= '9') {
                int number = Integer.parseInt(String.valueOf(c));
                output += persianNumbers[number];
            } else if (c == 1643 || c == ',') {
                output += "،";
            } else {
                output += c;
            }
        }
        return output;
    }

    /**
     * Accepts Persian or ASCII digits because toEnglishNumber runs before Double.parseDouble; text
     * that still is not a number throws NumberFormatException.
     */
    public static String commaSeparatedString(String input) {
        final double value = Double.parseDouble(toEnglishNumber(input));
        // US symbols fix ',' for grouping and '.' for decimals whatever the device locale. Setting
        // eight fraction digits widens the pattern's two, so "1234567.891" gives "1,234,567.891",
        // and trailing zeros are dropped.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat("#,##0.##", otherSymbols);
        df.setMaximumFractionDigits(8);
        return df.format(value);
    }

    /**
     * Uses the device's default locale, so its separators can differ from the fixed US symbols of
     * commaSeparatedString.
     */
    public static String commaSeparatedInteger(Integer input) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        return formatter.format(input);
    }

    public static String toEnglishNumber(String text) {
        String token = text;
        // Each pair is applied with replaceAll, which reads the first string as a regex. These
        // single characters carry no regex meaning, so they match literally, and the Persian comma
        // is mapped to '.' as a decimal point.
        String[] persianNumbers = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "،", "٫", "٫"};
        String[] arabicNumbers = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", ".", "."};
        for (int i = 0; i < arabicNumbers.length; i++) {
            token = token.replaceAll(persianNumbers[i], arabicNumbers[i]);
        }
        return token;
    }

    /**
     * No grouping and at most eight fraction digits, so 0.000012 prints as "0.000012" rather than
     * in exponent form.
     */
    public static DecimalFormat getDecimalFormat() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat eformat = new DecimalFormat("0.#", symbols);
        eformat.setMaximumFractionDigits(8);
        return eformat;
    }

    /**
     * The "#" pattern has no exponent part, so 1.5E7 formats as "15000000"; up to eight fraction
     * digits are kept.
     */
    public static String removeEElement(Double doubleNumber) {
        DecimalFormat df = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(8);
        return df.format(doubleNumber);
    }

    private static String formatTimeStamp(Date timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        return formatter.format(timestamp);
    }

    /**
     * Returns 0 when no string resource has that name.
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name,
                "string", context.getPackageName());
    }

    /**
     * Reads countries.json through App.context, not through the context argument. Codes joined by
     * ',' are looked up one by one, without trimming, and their names are joined with the Persian
     * comma and a space, so "A,B" gives name(A)، name(B).
     */
    public static String getCountryNameByCode(Context context, String code) {
        if (App.context != null) {
            try {
                InputStream is = App.context.getAssets().open("countries.json");
                // available() sizes the buffer and one read fills it; the asset is parsed as a
                // single JSON object mapping codes to names.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> countryMap = gson.fromJson(json, type);
                if (code != null) {
                    if (code.contains(",")) {
                        String[] codes = code.split(",");
                        String countryName = "";
                        for (int i = 0; i < codes.length; i++) {
                            if (i < codes.length - 1) {
                                countryName += countryMap.get(codes[i]) + "، ";
                            } else {
                                countryName += countryMap.get(codes[i]);
                            }
                        }
                        return countryName;
                    } else {
                        return countryMap.get(code);
                    }

                } else {
                    // A null code returns a fixed Persian label instead of a lookup.
                    return "نامعلوم";
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                // On a read failure, or when App.context is null, the code itself is returned
                // unchanged.
                return code;
            }
        } else {
            return code;
        }
    }

    /**
     * Also reads through App.context, and returns null if the asset cannot be read.
     */
    public static HashMap<String, String> getAllCountries(Context context) {
        try {
            InputStream is = App.context.getAssets().open("countries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds four age groups, each a Persian label paired with a cumulative list of codes: the
     * first holds "3" and the fourth holds "3", "7", "11" and "14".
     */
    public static ArrayList<HomeAgeModel> getHomeAge(Context context){
        ArrayList<HomeAgeModel> agesHome =new ArrayList<>();
        agesHome.clear();
        agesHome.add(new HomeAgeModel("۳ تا ۷",new ArrayList<String>(){{add("3");}}));
        agesHome.add(new HomeAgeModel("۷ تا ۱۱",new ArrayList<String>(){{add("3");add("7");}}));
        agesHome.add(new HomeAgeModel("۱۱ تا ۱۴",new ArrayList<String>(){{add("3");add("7");add("11");}}));
        agesHome.add(new HomeAgeModel("۱۴ تا ۱۸",new ArrayList<String>(){{add("3");add("7");add("11");add("14");}}));
        return agesHome;
    }

    public static ArrayList<ConsNProsMapModel> getConsNPros(Context context){
        String json = "";
        try {
            InputStream inputStream = context.getAssets().open("shared.json");
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        Shared shared = gson.fromJson(json, new TypeToken<Shared>() {
        }.getType());
        return shared.getConsNPros();
    }

    public static ResultResponse<LandingResponse> getLanding (Context context){
        String json = "";
        try {
            InputStream inputStream = context.getAssets().open("landing.json");
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);
            inputStream.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic type, so Gson builds
        // ResultResponse<LandingResponse> with its nested result typed.
        return gson.fromJson(json, new TypeToken<ResultResponse<LandingResponse>>() {
        }.getType());
    }

    /**
     * Maps a fixed set of source keys to Persian display names. A null or empty key gets the same
     * label as one of the fixed keys, and an unknown key is returned as given.
     */
    public static String getVersionName(String key){
        if (TextUtils.isEmpty(key)){
            return "صدا و سیما";
        }

        if (key.equals("cinema")){
            return "روی پرده سینمای ایران";
        }
        if (key.equals("irib")){
            return "صدا و سیما";
        }
        if (key.equals("filimo")){
            return "فیلیمو";
        }
        if (key.equals("glory")){
            return "انجمن گویندگان جوان (گلوری)";
        }
        if (key.equals("digitoon")){
            return "دیجیتون";
        }

        if (key.equals("namava")){
            return "نماوا";
        }


        if (key.equals("aparat")){
            return "آپارات";
        }
        if (key.equals("rubika")){
            return "روبیکا";
        }
        if (key.equals("cafebazaar")){
            return "کافه بازار";
        }
        if (key.equals("telewebion")){
            return "تلوبیون";
        }
        if (key.equals("filmgardi")){
            return "فیلم گردی";
        }

        return ""+key;
    }


}
