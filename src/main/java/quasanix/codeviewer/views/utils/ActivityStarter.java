/*
 * Opens the code-viewer activity for one file path, which it passes as an intent extra.
 */
package quasanix.codeviewer.views.utils;

import android.content.Context;
import android.content.Intent;

import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;

/**
 * 封装了一些“打开新的活动”的方法
 */
public class ActivityStarter {
    /**
     * 调起代码浏览活动
     */
    public static void startCodeViewActivity(Context context, String path) {
        Intent intent = new Intent(context, ActivityCodeViewer.class);
        // The path is stored under the literal key "path", so any reader of this intent must use
        // the same key.
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
