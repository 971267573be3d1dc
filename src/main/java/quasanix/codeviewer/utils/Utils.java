/*
 * Formats millisecond timestamps and Dates as "yyyy-MM-dd HH:mm:ss" and ints as uppercase hex
 * colours.
 */
package quasanix.codeviewer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将时间戳(毫秒)转换为日期字符串,如 "2018-01-31 08:05:09"
     */
    public static String longToDateString(long time) {
        return dateToString(new Date(time));
    }

    /**
     * 将日期转换为日期字符串,格式同longToDateString
     */
    public static String dateToString(Date date) {
        // A fresh SimpleDateFormat on each call, so no instance of that non-thread-safe class is
        // shared; the default time zone applies.
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    /**
     * 将颜色转换为 "#AARRGGBB" 形式的大写字符串,如 0xffebebeb -> "#FFEBEBEB"
     */
    public static String convertToARGB(int color) {
        // %08X zero-pads to eight digits: 0x00ff00 becomes "#0000FF00".
        return String.format("#%08X", color);
    }
}
