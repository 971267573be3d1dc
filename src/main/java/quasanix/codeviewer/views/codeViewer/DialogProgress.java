/*
 * Shows a non-cancellable loading screen that subscribes to EventBus on creation, finishes itself
 * when an EventHtmlLoaded arrives and unsubscribes on destroy.
 */
package quasanix.codeviewer.views.codeViewer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.R;

/**
 * 加载进度提示
 */
public class DialogProgress extends AppCompatActivity {
    private String TAG = this.getClass().getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it, so only the load event ends it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_process);
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventHtmlLoaded eventHtmlLoaded){
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the user
        // cannot leave before loading ends.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.i(TAG,"屏蔽返回键");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
