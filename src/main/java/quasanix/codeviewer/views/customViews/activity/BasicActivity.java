/*
 * Base activity that applies the theme resource id from AppTheme during onCreate, and lets
 * subclasses reapply the stored theme later by recreating the activity.
 */
package quasanix.codeviewer.views.customViews.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import quasanix.codeviewer.setting.AppTheme;

public class BasicActivity extends AppCompatActivity {

    private Context context;
    private String TAG = getClass().getName();
    Bundle savedInstanceState ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState ;
        Log.i(TAG, "设置activity全局主题");
        context = this;
        // Subclasses call super.onCreate before setContentView, so the theme is set before any
        // views are inflated.
        setTheme(AppTheme.getAppThemeResId(this));

    }

    protected void refreshAppTheme(Class cls) {
        setTheme(AppTheme.getAppThemeResId(context));
        // setTheme does not restyle views that already exist, so recreate rebuilds the activity
        // and runs onCreate again with the stored theme.
        recreate();
    }

}
