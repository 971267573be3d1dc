/*
 * Application subclass that initializes LitePal with the application context as the process
 * starts.
 */
package quasanix.codeviewer;

import android.app.Application;

import org.litepal.LitePal;

/**
 * 应用入口,在第一个页面使用数据库之前为LitePal提供Context
 */
public class CodeViewerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
