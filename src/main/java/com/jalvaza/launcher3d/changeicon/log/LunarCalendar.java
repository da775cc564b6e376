/*
 * Converts a Gregorian date to a Chinese lunar month and day. It counts days from the table's
 * first lunar new year, then takes whole lunar years and months off that count. The static helpers
 * each read the packed table entry for one year. convert stores its result in instance fields, and
 * the two public getters format those fields, so each getter converts again. Callers pass the
 * Gregorian month as 1-12.
 */
package com.jalvaza.launcher3d.changeicon.log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Gregorian to Chinese lunar date, for 1900-01-31 (lunar 1900, first month, day 1) to 2100.
 * Table entry per lunar year: bits 0-3 leap month (0 = none), bits 4-15 the months 12 down to 1
 * (1 = 30 days, 0 = 29), bit 16 the length of the leap month (1 = 30 days).
 */
public class LunarCalendar {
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
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520 };

    private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九",
            "十", "冬", "腊" };
    private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
    private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Lunar month (1-12), day (1-30) and leap flag of the last date converted. */
    private int lunarMonth;
    private int lunarDay;
    private boolean leap;

    /**
     * The low four bits give the month that the leap month follows, or 0 when the year has none.
     */
    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        // Returns 0 for a year without a leap month, so yearDays can add the result in every case.
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month 1 maps to 0x10000 >> 1 = 0x8000 and month 12 to 0x10, the order the class comment
        // gives.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // 348 is twelve 29-day months. The loop adds one day for each 30-day month bit from 0x8000
        // down to 0x10, then adds the leap month's length.
        int sum = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[year - 1900] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    private void convert(int year, int month, int day) {
        // Both calendars use UTC with cleared fields, so the millisecond difference covers whole
        // days with no time-of-day or daylight-saving shift, and dividing by DAY_MILLIS gives an
        // exact day count.
        GregorianCalendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month - 1, day);
        // offset counts days since the base date, which is lunar day 1 of month 1 of 1900; the
        // base date itself gives 0.
        int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / DAY_MILLIS);

        int y = 1900;
        // Subtracts whole lunar years until the remaining offset falls inside year y. The y < 2100
        // bound keeps y within the table's 201 years.
        while (y < 2100 && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        int leapOf = leapMonth(y);
        int m = 1;
        boolean inLeap = false;
        // Repeats the same walk for months: the remaining offset becomes the zero-based day within
        // month m, or within m's leap month when inLeap is set. For example, with leapOf 4, the
        // block checked after month 4 is the leap fourth month, and month 5 comes after that.
        while (m <= 12) {
            int days = inLeap ? leapDays(y) : monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            // After a month comes its leap month, when the year has one there.
            if (!inLeap && m == leapOf) {
                inLeap = true;
            } else {
                inLeap = false;
                m++;
            }
        }
        lunarMonth = m;
        // An offset of 0 is the first day of the month.
        lunarDay = offset + 1;
        leap = inLeap;
    }

    /**
     * Lunar month of the Gregorian date, e.g. "正月" or "闰四月".
     */
    public String getLunarMonth(Integer year, Integer month, Integer day) {
        convert(year, month, day);
        // lunarMonth runs 1-12, hence the index lunarMonth - 1; the leap flag adds the leap
        // prefix.
        return (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
    }

    /**
     * Lunar day of the Gregorian date, e.g. "初一", "十五", "廿三", "三十".
     */
    public String getLunarDay(Integer year, Integer month, Integer day) {
        convert(year, month, day);
        int d = lunarDay;
        // Days 10, 20 and 30 are handled separately because d % 10 - 1 would be -1 for them.
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        // For example, day 23 gives DAY_TENS[2] and DIGITS[2], and day 5 gives DAY_TENS[0] and
        // DIGITS[4].
        return DAY_TENS[d / 10] + DIGITS[d % 10 - 1];
    }
}
