package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * ShowRateDialog时的延迟时间的配置
 */

public class RateDelayTime {
    public static String SHARE_PREFERENCES_NAME = "RATE_DELAY_TIME";

    /***
     * set delay show rate dialog time
     * @param context context
     */
    public static void setDelayTime(Context context,long time){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        sp.edit().putLong("delay_time", time).commit();
    }

    /***
     * Get save delay show rate dialog time
     * @param context context
     * @return
     */
    public static long getDelayTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        return sp.getLong("delay_time", 0);
    }

    /***
     * Time difference(Millisecond) from last show rate dialog to now
     * @param context context
     * @return
     */
    public static long getTimeDelta(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        long lastShowTime = sp.getLong("delay_time", 0);
        return System.currentTimeMillis() - lastShowTime;
    }

    /***
     * Set have rate
     * @param context context
     */
    public static void setHaveRate(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        sp.edit().putInt("have_rate", 1).commit();
    }

    /***
     * Check is have rate
     * @param context context
     * @return 1 : have rate  0:not yet rate
     */
    public static int getHaveRate(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,MODE_PRIVATE);
        return sp.getInt("have_rate",0);
    }
}
