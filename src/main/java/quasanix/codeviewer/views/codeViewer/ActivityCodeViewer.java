/*
 * Opens a source file for viewing. It takes a path from an intent extra or from the intent's data
 * URI, and shows error layouts for an empty path or a blocked suffix; otherwise it sets up a
 * WebView-based CustomCodeViewer. It then registers on EventBus, binds ServiceReadCodeFile with
 * the path, launches DialogProgress and records the file in history. The service posts an
 * EventShowCode with flag "init", which onMessageEvent renders into the view, and the finished
 * page load posts an EventHtmlLoaded for the progress dialog. The bound state is tracked so that
 * back press and destruction unbind at most once.
 */
package quasanix.codeviewer.views.codeViewer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.Themes;
import quasanix.codeviewer.utils.PathUtils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.explore.history.HistorySqliteHelper;

public class ActivityCodeViewer extends BasicActivity {
    private String TAG = this.getClass().getName();
    private CustomCodeViewer codeView;
    private String defaultTheme;
    private Context context;
    private String path;
    private String[] notSupportSuffixs;
    /**
     * Holds the result of bindService; it is checked before unbinding and cleared afterwards, so
     * the service is unbound only once.
     */
    private boolean isServiceBound = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();

        getPathFromIntentExtra(intent);

        // A null or empty path, including one left null when URI resolution threw, stops here
        // before any registration or binding.
        if(path == null || path.isEmpty()){
            setContentView(R.layout.activity_path_error);
            return;
        }
        if(!checkIsFileSupported()){
            setContentView(R.layout.activity_suffix_not_support);
            return;
        }

        setContentView(R.layout.activity_code_viewer);
        defaultTheme = Themes.getDefaultTheme(context);
        Log.i(this.getClass().getName(),"开始显示代码,theme : " + defaultTheme);
        setupCodeView();
        // Registering before the service is bound means this activity is already subscribed when
        // the service posts its init event.
        EventBus.getDefault().register(this);
        startService();
        showProgress();
        saveViewHistory();
    }

    private void getPathFromIntentExtra(Intent intent){
        path = intent.getStringExtra("path");
        if(path == null || path.isEmpty()){
            // Falls back to the intent's data URI; any exception, such as a missing URI making
            // getScheme fail, is swallowed and leaves path null.
            try {
                path = getPath(intent.getData());
            }catch (Exception e){}
            Log.i(TAG,"通过第三方文件浏览器打开文件 , path : " + path);
        }
    }

    private boolean checkIsFileSupported(){
        String[] strs = path.split("\\.");
        notSupportSuffixs = getResources().getStringArray(R.array.not_support_suffix);
        // Takes the text after the last dot, e.g. "/sdcard/Main.class" gives "class"; with no dot
        // the whole path is compared, and the match against the blocked list is case-sensitive.
        String suffix = strs[strs.length-1];
        for(int i=0;i<notSupportSuffixs.length;i++){
            if(suffix.equals(notSupportSuffixs[i])){
                Log.i(TAG,"此类文件不被支持 , 类型 : " + suffix);
                return false;
            }
        }
        return true;
    }
    private void setupCodeView(){
        codeView = findViewById(R.id.acticity_code_viewer_codeview);
        codeView.setActionList();
        codeView.getSettings().setJavaScriptEnabled(true);
        codeView.getSettings().setSupportZoom(true);
        codeView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        codeView.getSettings().setDisplayZoomControls(false);
        codeView.setWebChromeClient(new WebChromeClient());
        codeView.linkJSInterface();
        codeView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG,"页面加载完成");
                // This event is what closes DialogProgress, so the spinner stays until the page
                // has loaded.
                EventBus.getDefault().post(new EventHtmlLoaded("html loaded"));
            }
        });
    }
    //读取文件服务连接
    private ServiceConnection serviceConnection = new ServiceConnection() {    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i(TAG,"读取文件服务已经连接成功");
    }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG,"读取文件服务已经断开连接");

        }
    };
    private void startService(){
        Intent intent = new Intent(context,ServiceReadCodeFile.class);
        intent.putExtra("path",path);
        isServiceBound = bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
    }
    //显示进度条
    private void showProgress(){
        Intent intent = new Intent(context,DialogProgress.class);
        startActivity(intent);
    }
    //保存浏览记录
    private void saveViewHistory(){
        Log.i(TAG,"保存浏览记录");
        // The file name is the last "/" segment, e.g. "/sdcard/src/Main.java" gives "Main.java",
        // stored with the current time and the full path.
        String[] strs = path.split("/");
        String filename = strs[strs.length-1];
        HistorySqliteHelper.setHistory(filename,System.currentTimeMillis(),path);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventShowCode eventShowCode){
        switch (eventShowCode.getFlag()){
            // Only the "init" flag renders anything: it applies the saved default theme and puts
            // the code into the ".body" element of the viewer.
            case "init":
                String code = eventShowCode.getCode();
                Log.i(TAG,"初始化代码");
                codeView.setTheme(Themes.getThemeByName(defaultTheme)).fillColor();
                codeView.setScrollBarStyle(codeView.SCROLLBARS_INSIDE_OVERLAY);

                codeView.showCodeHtmlByCssSelect(code,".body");
                break;
            case "append":
                break;
            default:
                break;
        }
    }

    private String getPath(Uri uri) throws URISyntaxException {
        String scheme = uri.getScheme().toString();
        Log.i(TAG,"Scheme : " + scheme);
        Log.i(TAG,"uri : "+uri.getPath().toString());
        return PathUtils.getPath(context,uri);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG,"退出code view");
        // Unbinding here and clearing the flag keeps onDestroy from unbinding the same connection
        // again.
        if(serviceConnection != null && isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early-return layouts never registered; unregistering them only logs a warning.
        EventBus.getDefault().unregister(this);
        if(serviceConnection != null && isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }
}
