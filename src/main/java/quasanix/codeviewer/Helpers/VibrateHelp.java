/*
 * Starts a single vibration of the given length through the system vibrator service.
 */
package quasanix.codeviewer.Helpers;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提醒
 */

public class VibrateHelp {

    /**
     * Reassigned on every call, so it only holds the most recently fetched service.
     */
    private static Vibrator vibrator;

    public static void simpleVibrate(Context context,int milliSceond){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliSceond);
    }

}
