/*
 * Reports whether external storage is mounted and returns its root path. When storage is not
 * mounted the path is null, so callers must check for null.
 */
package quasanix.codeviewer.views.explore;

import android.os.Environment;
import android.support.annotation.Nullable;

public class Tools {

    /**
     * sd卡是否存在
     */
    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts as mounted; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * sd卡的根目录
     */
    @Nullable
    public static String getSDCardBaseDir() {
        if (isSDCardMounted()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

}
