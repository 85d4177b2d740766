/*
 * Tells whether a short date or date-time string falls on today or yesterday, given input that
 * carries no year. isSameDayAsToday parses "MM-dd HH:mm" and compares month and day as text.
 * isToday and isYesterday parse "MM-dd", move the result into the current year and compare
 * day-of-year numbers. SimpleDateFormat instances are kept per thread in ThreadLocal fields
 * because one instance must not be used by two threads at once.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 每个线程独立的格式化实例
    private static final ThreadLocal<SimpleDateFormat> timeFormatCache = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        // ThreadLocal calls initialValue the first time a thread reads the field, and createFormat
        // is reached only through that call.
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM-dd", Locale.CHINA);
        }
    };

    /**
     * 检查给定时间是否与今天为同一天。
     *
     * @param timeStampString 时间字符串 "MM-dd HH:mm"
     * @return 如果是同一天则返回 true，否则（包括无法解析）返回 false
     */
    public static boolean isSameDayAsToday(final String timeStampString) {
        // 获取当前时间
        Date currentTime = new Date();

        // A null result means the text could not be parsed, which maps to false.
        Date targetTime = parseTime(timeStampString);

        if (targetTime == null) {
            return false;
        }

        // 格式化当前时间和目标时间，只保留日期部分 "MM-dd"
        String currentDateStr = dateFormatCache.get().format(currentTime);
        // Both dates are reduced to month and day, so the parsed year (1970 by default) never
        // matters and the time part is ignored.
        String targetDateStr = dateFormatCache.get().format(targetTime);

        // 比较两个日期字符串是否相等
        return currentDateStr.equals(targetDateStr);
    }

    /**
     * 按 "MM-dd HH:mm" 格式解析
     *
     * @param timeStampString 时间字符串
     * @return 解析后的Date对象，若无法解析则返回null
     */
    public static Date parseTime(String timeStampString) {
        try {
            // DateFormat.parse is lenient by default and may stop before the end of the text, so
            // trailing characters are ignored and out-of-range fields roll over.
            return timeFormatCache.get().parse(timeStampString);
        } catch (ParseException e) {
            return null; // 无法解析，返回null
        }
    }

    // 判断是否是今天
    public static boolean isToday(String content) throws ParseException {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date(System.currentTimeMillis()));
        Calendar contentDate = Calendar.getInstance();
        // Parse errors are thrown to the caller instead of being mapped to false.
        contentDate.setTime(getDateFormat().parse(content));
        // "MM-dd" 不含年份，按当前年份比较
        contentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
        // Moving the parsed date into the current year matters here. In a leap year every day
        // after February has a day-of-year number one higher than in 1970, the default parsed
        // year.
        int day = contentDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR);
        if (day == 0) return true;
        return false;
    }

    // 判断是否是昨天
    public static boolean isYesterday(String content) throws ParseException {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date(System.currentTimeMillis()));
        Calendar contentDate = Calendar.getInstance();
        contentDate.setTime(getDateFormat().parse(content));
        // "MM-dd" 不含年份，按当前年份比较
        contentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
        int day = contentDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR);
        // Minus one means the day before today within the same year.
        if (day == -1) {
            return true;
        }
        return false;

    }

    /**
     * getDateFormat fills this lazily with one instance per thread; it uses the same pattern as
     * dateFormatCache.
     */
    private static ThreadLocal<SimpleDateFormat> cachedDateFormat = new ThreadLocal<>();

    /**
     * SimpleDateFormat 非线程安全，因此使用 ThreadLocal
     * 让每个线程都有自己独立的实例。
     */
    private static SimpleDateFormat getDateFormat() {
        if (null == cachedDateFormat.get()) {
            cachedDateFormat.set(new SimpleDateFormat("MM-dd", Locale.CHINA));
        }
        return cachedDateFormat.get();
    }
}
