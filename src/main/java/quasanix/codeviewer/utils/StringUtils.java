/*
 * Converts between string arrays, lists and one comma-joined string, and tests for null or empty
 * text.
 */
package quasanix.codeviewer.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static List<String> strArry2List(String[] arry){

        List<String> ret = new ArrayList<>();

        for (String str: arry){

            ret.add(str);
        }

        return ret;
    }

    public static boolean isStrEmpty(String str){

        if (str == null || str.isEmpty()){

            return true;

        }else {

            return false;
        }
    }

    /**
     * 将字符串List转换成字符串，用","隔开
     *
     * @param list
     * @return
     */
    public static String list2Str(List<String> list) {

        // Joins with no escaping. An element that contains a comma comes back from str2list as two
        // elements.
        String pathStr = "";

        for (int i = 0; i < list.size(); i++) {

            pathStr += list.get(i);

            if (i != list.size() - 1) {

                pathStr += ",";
            }
        }

        return pathStr;
    }

    /**
     * 将用","隔开的字符串转换成字符串List，如果为空，则直接返回一个空List
     *
     * @param str
     * @return
     */
    public static List<String> str2list(String str) {

        List<String> list;

        // Null or "" gives an empty list, so an empty list from list2Str round-trips.
        if (isStrEmpty(str)) {

            list = new ArrayList<>();
        } else {

            // Trailing empty parts are dropped, so "a,," yields [a], while ",a" yields ["", "a"].
            String[] strings = str.split(",");
            list = new ArrayList<>();

            for (String string : strings) {

                list.add(string);
            }
        }

        return list;
    }
}
