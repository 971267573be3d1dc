/*
 * Saves and reads the default charset name for code files under default_charset in the CHARSET
 * preferences.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认字符集的配置
 */

public class DefaultCharset {

    public static String SHARE_PREFERENCES_NAME = "CHARSET";

    /**
     * 获取当前配置的代码文件字符集
     * @param context context
     * @return 字符集类型
     */
    public static String getDefaultCharset(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // Returns UTF-8 until a name is saved; a stored name is returned as given, with no
        // validation.
        return sp.getString("default_charset","UTF-8");
    }

    /**
     * 设置默认的字符集
     * @param context context
     * @param charsetName 字符集类型
     */
    public static void setDefaultCharset(Context context,String charsetName){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // commit writes to disk before returning.
        sp.edit().putString("default_charset",charsetName).commit();
    }
}
