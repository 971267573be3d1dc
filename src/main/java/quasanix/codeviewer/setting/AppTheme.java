/*
 * Stores the chosen theme name under THEME in the APP_THEME preferences and maps it to a style
 * resource. An unset or unrecognised name falls back to DEFAULT and the base CustomTheme style.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import quasanix.codeviewer.R;

import static android.content.Context.MODE_PRIVATE;

/**
 * 管理应用的主题
 */

public class AppTheme {
    public static String SHARE_PREFERENCES_NAME = "APP_THEME";

    public static String TAG = "AppTheme";

    /**
     * 设置应用的主题的名字
     * @param context context
     * @param themeName 需要设置的主题
     */
    public static void setAppTheme(Context context, String themeName){
        Log.i(TAG,"修改隐藏路径配置为不可见");
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // commit blocks until the value is written to disk; both getters see the new name on their
        // next read.
        sp.edit().putString("THEME",themeName).commit();
    }

    /**
     * 获取当前选择的主题的名字
     * @param context context
     * @return 主题名
     */
    public static String getAppTheme(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // Returns DEFAULT when no name has been saved yet.
        return sp.getString("THEME","DEFAULT");
    }

    /**
     * 获取当前选择的主题的style的id
     * @param context context
     * @return style的id
     */
    public static int getAppThemeResId(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        String themeName = sp.getString("THEME","DEFAULT");
        // Example: ORANGE gives CustomThemeOrange, while an unlisted name such as RED matches no
        // case and falls through to CustomTheme.
        switch (themeName){
            case "ORANGE"  :
                return R.style.CustomThemeOrange;
            case "BLUE"    :
                return R.style.CustomThemeBlue;
            case "DEFAULT" :
            default:
                return R.style.CustomTheme;
        }
    }
}
