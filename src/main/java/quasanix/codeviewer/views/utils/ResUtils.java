/*
 * Looks up a string-array resource by its id through the given context's resources.
 */
package quasanix.codeviewer.views.utils;

import android.content.Context;

public class ResUtils {

    public static String[] getArrayRes(Context context, int arrayId) {
        return context.getResources().getStringArray(arrayId);
    }
}
