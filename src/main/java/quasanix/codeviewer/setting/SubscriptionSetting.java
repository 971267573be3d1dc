/*
 * Persists the subscription flag and the millisecond time of the last purchase check in
 * preferences file a, under keys b and c. AppService reads both values before checking and writes
 * both after a successful check.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * 订阅相关的配置
 */

public class SubscriptionSetting {

    private static String SHARE_PREFERENCES_NAME = "a";

    /**
     * 获取是否订阅
     * @param context context
     * @return true : 订阅 false : 没有订阅
     */
    public static boolean isSubs(Context context){

        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);

        // Returns false until setSubs stores a value.
        return sp.getBoolean("b",false);
    }

    /**
     * 设置订阅或没有订阅状态
     * @param context context
     * @param value true : 订阅 false : 没有订阅
     */
    public static void setSubs(Context context,boolean value){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        sp.edit().putBoolean("b",value).apply();
    }

    public static long lastCheckDate(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // Returns 0 when never set, so any elapsed-time comparison sees a very large gap.
        return sp.getLong("c",0);
    }

    public static void setLastCheckDate(Context context,long date){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // apply writes in the background; reads in the same process see the value at once.
        sp.edit().putLong("c",date).apply();
    }
}
