/*
 * Stores which file extensions count as code, and whether only code files are shown, in the
 * CODETYPE preferences. getCodeType builds a new list each call: either eight built-in extensions
 * when no set has been saved, or a copy of the saved set. setCodeType saves the selection as a
 * set.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static android.content.Context.MODE_PRIVATE;

/**
 * 代码类型的相关配置
 */

public class CodeType {
    public static String SHARE_PREFERENCES_NAME = "CODETYPE";

    /**
     * 获取配置的所有的代码类型
     * @param context context
     * @return 所有被设置为代码类型的扩展名的列表
     */
    public static ArrayList<String> getCodeType(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);

        // The null default separates "never saved" from a saved empty set; a saved empty set
        // returns an empty list, not the defaults.
        Set<String> ret = sp.getStringSet("code_type",null);

        // These eight defaults apply only until setCodeType has been called once.
        if(ret == null){
            ArrayList<String> codeTypes = new ArrayList<>();
            codeTypes.add("c");
            codeTypes.add("cpp");
            codeTypes.add("h");
            codeTypes.add("java");
            codeTypes.add("py");
            codeTypes.add("html");
            codeTypes.add("css");
            codeTypes.add("js");
            return codeTypes;
        }else {
            ArrayList<String> codeTypes = new ArrayList<>();
            // The list follows the set's iteration order, not the order that was passed to
            // setCodeType.
            codeTypes.addAll(ret);
            return codeTypes;
        }
    }

    /**
     * 将所有选择中的代码类型存储到sp中
     * @param context context
     * @param codeTypeSelected 一个含有所有选择了的代码类型的列表
     */
    public static void setCodeType(Context context,ArrayList<String> codeTypeSelected){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);

        // Duplicate extensions in the list collapse into a single entry.
        Set<String> strings = new HashSet<>();
        strings.addAll(codeTypeSelected);
        // apply writes to disk in the background, but getCodeType sees the new set at once.
        sp.edit().putStringSet("code_type",strings).apply();
    }

    /**
     * 设置只显示代码文件
     * @param context context
     * @param selected 只显示代码文件？
     */
    public static void setOnlyShowCodeFile(Context context, boolean selected){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        sp.edit().putBoolean("only_show_code_file",selected).apply();

    }

    /**
     * 是否只显示代码文件
     * @param context context
     * @return true : 是，false : 不是
     */
    public static boolean isOnlyShowCodeFile(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);

        // Returns false until setOnlyShowCodeFile stores a value.
        return sp.getBoolean("only_show_code_file",false);
    }


}
