package com.xiao.library.widget.library.data;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a Gregorian day, for lunar years 1900 to 2100, and the 24 solar
 * terms. The solar terms are the moments the sun's apparent longitude reaches a multiple of 15
 * degrees, dated in China time (UTC+8).
 */
public class Lunar {
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    /**
     * One entry per lunar year from MIN_YEAR: bit (16 - m) is set when month m has 30 days rather
     * than 29, the low four bits are the leap month (0 for none), and bit 16 is set when the leap
     * month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    /**
     * 1900-01-31, the first day of lunar year 1900, in days from 1970-01-01.
     */
    private static final int FIRST_DAY = -25537;
    private static final long DAY_MILLIS = 86400000L;
    /**
     * The Julian day of 1970-01-01 00:00 UTC.
     */
    private static final double UNIX_EPOCH_JD = 2440587.5;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * A fixed +8 offset, with no daylight saving.
     */
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");
    /**
     * From 小寒 (285 degrees) on, two a month.
     */
    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
            "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    /**
     * The Earth's heliocentric longitude of date (VSOP87, terms down to 1e-6 rad): amplitude in
     * 1e-8 rad, phase, frequency per Julian millennium, for powers 0, 1 and 2 of the time.
     */
    private static final double[] L0 = {
            175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261024, 12566.1517,
            3418, 2.8288658, 3.5231183, 3497, 2.7441178, 5753.3848849, 3136, 3.6276704, 77713.7714681,
            2676, 4.4180835, 7860.4193924, 2343, 6.1351621, 3930.2096962, 1273, 2.0370966, 529.6909651,
            1324, 0.7424634, 11506.7697698, 902, 2.0450545, 26.2983198, 1199, 1.1096295, 1577.3435424,
            857, 3.5084915, 398.1490034, 780, 1.1788268, 5223.6939198, 990, 5.2326807, 5884.9268466,
            753, 2.5333905, 5507.5532387, 505, 4.582926, 18849.22755, 492, 4.2050571, 775.5226113,
            357, 2.9195411, 0.0673103, 284, 1.8986924, 796.2980068, 243, 0.3448145, 5486.7778432,
            317, 5.8490195, 11790.6290887, 271, 0.3148626, 10977.0788047, 206, 4.8064663, 2544.3144199,
            205, 1.8695377, 5573.1428014, 202, 2.4576779, 6069.7767546, 126, 1.0829546, 20.7753955,
            156, 0.8330608, 213.2990954
    };
    private static final double[] L1 = {
            628331966747.0, 0, 0, 206059, 2.6782346, 6283.07585, 4303, 2.6351223, 12566.1517
    };
    private static final double[] L2 = {
            8722, 1.0725364, 6283.07585
    };
    /**
     * TT minus UT in seconds, every 20 years from 1900.
     */
    private static final double[] DELTA_T = {-2.8, 21.2, 24.4, 33.1, 50.5, 63.9, 71.6, 84.7, 113.7, 156.9, 202.7};

    private int year;
    private int month = 1;
    private int day;
    private boolean leap;

    /**
     * The lunar date of calendar's day, which must fall in lunar years MIN_YEAR to MAX_YEAR.
     */
    public Lunar(Calendar calendar) {
        // Days since the first day of lunar year 1900. An earlier day gives a negative offset, and
        // neither loop runs. A day past MAX_YEAR reads past LUNAR_INFO.
        int offset = (int) (epochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) - FIRST_DAY);
        year = MIN_YEAR;
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        while (offset >= monthDays(year, month, leap)) {
            offset -= monthDays(year, month, leap);
            // The leap month comes straight after the ordinary month with the same number.
            // leapMonth returns 0 for none, which never equals month, since month starts at 1.
            if (!leap && month == leapMonth(year)) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        // offset is 0-based within the month; day is 1-based.
        day = offset + 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLeap() {
        return leap;
    }

    /**
     * The leap month of a lunar year, 0 if it has none.
     */
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    public static int monthDays(int year, int month, boolean leap) {
        // A leap month always reads bit 16 and ignores month; ordinary month m reads bit 16 - m,
        // so month 1 reads 0x8000 and month 12 reads 0x10.
        int bit = leap ? 0x10000 : 0x10000 >> month;
        return (LUNAR_INFO[year - MIN_YEAR] & bit) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // With a leap month true, monthDays ignores the month number, so 0 is passed.
        int days = leapMonth(year) == 0 ? 0 : monthDays(year, 0, true);
        for (int m = 1; m <= 12; m++) {
            days += monthDays(year, m, false);
        }
        return days;
    }

    /**
     * The Gregorian day of a lunar date, at midnight in the device's time zone.
     */
    public static Calendar toSolar(int year, int month, int day, boolean leap) {
        int offset = day - 1;
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        for (int m = 1; m < month; m++) {
            // Each month before the asked one counts with its leap twin when it has one.
            offset += monthDays(year, m, false) + (m == leapMonth(year) ? monthDays(year, m, true) : 0);
        }
        // A leap month follows the ordinary month of its number, so that month's full length is
        // skipped first.
        if (leap) {
            offset += monthDays(year, month, false);
        }
        Calendar utc = new GregorianCalendar(UTC);
        // Adding days in UTC keeps daylight saving out of the count. The fields are then copied to
        // local midnight.
        utc.setTimeInMillis((FIRST_DAY + offset) * DAY_MILLIS);
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return solar;
    }

    /**
     * The name of the solar term that falls on the day of timestamp (Unix seconds, that day taken
     * in the device's time zone), or "" when none does.
     */
    public String getSolarTerms(long timestamp) {
        Calendar date = Calendar.getInstance();
        // timestamp is in seconds.
        date.setTimeInMillis(timestamp * 1000);
        int month = date.get(Calendar.MONTH);
        Calendar term = new GregorianCalendar(CHINA);
        // Gregorian month m holds terms 2m and 2m+1; January (0) holds 小寒 and 大寒.
        for (int k = 2 * month; k <= 2 * month + 1; k++) {
            term.setTimeInMillis(termMillis(date.get(Calendar.YEAR), k));
            // The term's day is taken in China time, while the asked day is taken in the device's
            // zone.
            if (term.get(Calendar.MONTH) == month && term.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
                return SOLAR_TERMS[k];
            }
        }
        return "";
    }

    private static long epochDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(UTC);
        utc.clear();
        utc.set(year, month, day);
        // Midnight UTC is a whole number of days from the epoch, so this division is exact for
        // years before 1970 too.
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    /**
     * The moment (Unix milliseconds) of solar term k of a Gregorian year, found by Newton steps on
     * the sun's longitude from a guess near it.
     */
    private static long termMillis(int year, int k) {
        // The term's target longitude: k = 0 gives 285 (小寒), k = 5 gives 0 (春分), and k = 23 gives
        // 270 (冬至).
        double target = (285 + 15 * k) % 360;
        // The first guess is 6 January plus one mean term length per k, 365.2422 / 24 = 15.2184
        // days. For example, k = 4 starts near 6 January + 60.9 days, which is early March.
        double jd = UNIX_EPOCH_JD + epochDay(year, 0, 6) + k * 15.2184;
        for (int i = 0; i < 5; i++) {
            double delta = target - sunLongitude(jd);
            // Wraps delta into [-180, 180), so Newton steps take the short way round: for 春分
            // (target 0) at longitude 359.9, delta is -359.9 and becomes +0.1.
            delta -= 360 * Math.floor((delta + 180) / 360);
            jd += delta * 365.2422 / 360;
        }
        // jd is in TT because that is what sunLongitude takes. Subtracting ΔT gives UT, and the
        // result is in Unix milliseconds.
        return Math.round((jd - UNIX_EPOCH_JD) * DAY_MILLIS - deltaT(year) * 1000);
    }

    /**
     * The sun's apparent geocentric longitude in degrees at Julian day jde (TT): the Earth's
     * heliocentric longitude turned round, with nutation, aberration and the FK5 correction.
     */
    private static double sunLongitude(double jde) {
        double tau = (jde - 2451545.0) / 365250;
        // L = L0 + L1·τ + L2·τ², with τ in Julian millennia from J2000.0.
        double earth = series(L0, tau) + (series(L1, tau) + series(L2, tau) * tau) * tau;
        // Nutation terms use Julian centuries rather than millennia.
        double t = tau * 10;
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        double sun = Math.toRadians(280.4665 + 36000.7698 * t);
        double moon = Math.toRadians(218.3165 + 481267.8813 * t);
        double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * sun)
                - 0.23 * Math.sin(2 * moon) + 0.21 * Math.sin(2 * omega);
        // Adding 180 turns the Earth seen from the sun into the sun seen from the Earth. Nutation
        // (arcseconds), aberration (-20.4898") and FK5 (-0.09033") are all in arcseconds, hence
        // the /3600. The result may lie outside 0..360; the wrap in termMillis absorbs this.
        return Math.toDegrees(earth) + 180 + (nutation - 20.4898 - 0.09033) / 3600;
    }

    private static double series(double[] terms, double tau) {
        double sum = 0;
        for (int i = 0; i < terms.length; i += 3) {
            sum += terms[i] * Math.cos(terms[i + 1] + terms[i + 2] * tau);
        }
        // Amplitudes are in units of 1e-8 rad, so the sum is in radians.
        return sum * 1e-8;
    }

    private static double deltaT(int year) {
        double p = (year - 1900) / 20.0;
        // Caps the index at 9, so years after 2100 continue the last 20-year slope. For 2030, p =
        // 6.5 and i = 6, giving 71.6 + 13.1 × 0.5 = 78.15 s.
        int i = Math.min(DELTA_T.length - 2, (int) p);
        return DELTA_T[i] + (DELTA_T[i + 1] - DELTA_T[i]) * (p - i);
    }
}
