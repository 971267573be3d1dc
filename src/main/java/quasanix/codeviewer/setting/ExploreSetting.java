/*
 * Keeps two explorer settings in the EXPLORE_SETTING preferences. One is whether hidden paths are
 * visible, stored as an int flag; the other is the ARGB color used to draw them.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import static android.content.Context.MODE_PRIVATE;

/**
 * Explore的界面的相关配置
 */

public class ExploreSetting {

    public static String SHARE_PREFERENCES_NAME = "EXPLORE_SETTING";

    /**
     * These are the two values stored for the visibility flag.
     */
    public static int HIDDEN_PATH_VISIBLE = 1;
    public static int HIDDEN_PATH_UN_VISIBLE = 0;

    public static String TAG = ExploreSetting.class.getSimpleName();

    /**
     * Returns the stored int rather than a boolean, so compare it with HIDDEN_PATH_VISIBLE; it is
     * 0, not visible, when nothing was saved.
     */
    public static int getHiddenPathVisible(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);

        return sp.getInt("EXPLORE_SETTING_HIDDEN_PATH",HIDDEN_PATH_UN_VISIBLE);
    }

    /**
     * Both visibility setters write one of the two constants, so through this class the key only
     * ever holds 1 or 0.
     */
    public static void setHiddenPathUnVisible(Context context){
        Log.i(TAG,"修改隐藏路径配置为不可见");
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        sp.edit().putInt("EXPLORE_SETTING_HIDDEN_PATH",
                HIDDEN_PATH_UN_VISIBLE).apply();
    }

    public static void setHiddenPathVisible(Context context){
        Log.i(TAG,"修改隐藏路径配置为可见");
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        sp.edit().putInt("EXPLORE_SETTING_HIDDEN_PATH",
                HIDDEN_PATH_VISIBLE).apply();
    }

    /**
     * 设置隐藏路径的颜色
     * @param context context
     * @param color color
     */
    public static void setHiddenPathColor(Context context,int color){
        Log.i(TAG,"修改隐藏路径颜色为 : "+color);
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // This setter uses commit and writes synchronously, unlike the visibility setters, which
        // use apply.
        sp.edit().putInt("EXPLORE_SETTING_HIDDEN_PATH_COLOR",
                color).commit();
    }

    /**
     * 获取隐藏路径的颜色
     * @param context context
     * @return 隐藏文件的颜色
     */
    public static int getHiddenPathColor(Context context){

        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);

        // The default 0xffebebeb is fully opaque, with the red, green and blue channels each at
        // 0xeb, giving a light gray.
        return sp.getInt("EXPLORE_SETTING_HIDDEN_PATH_COLOR",0xffebebeb);
    }
}
