package ir.brirono.utils;

/**
 * A Gregorian date turned into the Persian (Solar Hijri) calendar, for example 2021-03-21 into
 * 1400/1/1. Leap years follow the 33-year arithmetic rule.
 */
public class JDF {

    /**
     * Days before each Gregorian month in a common year.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private int irYear;
    private int irMonth;
    private int irDay;

    public JDF(int year, int month, int day) {
        // A leap day counts from March on, so January and February use the year before.
        int leapYear = month > 2 ? year + 1 : year;
        // Days since a fixed start that falls at the beginning of a 33-year cycle.
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + day + DAYS_BEFORE_MONTH[month - 1];
        irYear = (int) (-1595 + 33 * (days / 12053));
        days %= 12053;
        irYear += (int) (4 * (days / 1461));
        days %= 1461;
        if (days > 365) {
            irYear += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // The first six months have 31 days, the next five 30, the last 29 or 30.
        if (days < 186) {
            irMonth = (int) (1 + days / 31);
            irDay = (int) (1 + days % 31);
        } else {
            irMonth = (int) (7 + (days - 186) / 30);
            irDay = (int) (1 + (days - 186) % 30);
        }
    }

    /**
     * The Persian date as year/month/day.
     */
    public String getIranianDate() {
        return irYear + "/" + irMonth + "/" + irDay;
    }
}
