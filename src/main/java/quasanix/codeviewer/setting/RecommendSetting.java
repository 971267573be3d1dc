/*
 * Records in the RECOMMEND preferences whether the recommend item was ever clicked, and when it
 * was last clicked. Neither setter takes a value: one writes true and the other writes the current
 * time.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * 推荐功能的相关配置
 */

public class RecommendSetting {

    public static String SHARE_PREFERENCES_NAME = "RECOMMEND";

    /**
     * 获取是否已经有点击过推荐的Item了
     * @param context context
     * @return true : 有点击过；false : 没有点击过
     */
    public static boolean getHasClickRecommend(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        // Returns false until setHasClickRecommend runs; this class has no way to reset the flag
        // to false.
        return sp.getBoolean("has_click_recommend", false);
    }

    /**
     * 设置已经点击了推荐的Item了
     * @param context context
     */
    public static void setHasClickRecommend(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        sp.edit().putBoolean("has_click_recommend", true).commit();
    }

    /**
     * 返回推荐功能的上次点击时间
     * @param context context
     * @return 点击推荐功能的上次时间
     */
    public static long getLastClickTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        // Returns 0 when there was never a click, so the current time minus this value is the
        // whole epoch time and exceeds any interval.
        return sp.getLong("last_click_time", 0);
    }

    /**
     * 设置最近一次点击推荐按钮时间,一般是在点击后调用
     * @param context context
     */
    public static void setLastClickTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        // Stamps the current time, so it must be called at the moment of the click; commit blocks
        // until the value is written.
        sp.edit().putLong("last_click_time", System.currentTimeMillis()).commit();
    }
}
