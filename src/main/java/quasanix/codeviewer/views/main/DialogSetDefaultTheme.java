/*
 * Lets the user pick the default code theme from a scrolling wheel and previews each choice on a
 * bundled sample file before saving it. onCreate reads all theme names and the saved default
 * through Themes, loads the demo.java asset into demoCode, paints the preview and fills the wheel.
 * Each wheel selection only changes defaultTheme and repaints the preview. Themes.saveDefaultTheme
 * is called only when the ok button's ripple completes, and then the activity finishes.
 */
package quasanix.codeviewer.views.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.andexert.library.RippleView;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.Themes;

import thereisnospon.codeview.CodeView;

public class DialogSetDefaultTheme extends AppCompatActivity{

    private String TAG = this.getClass().getName();
    private Context context;
    private RippleView ok;
    private ArrayList<String> themeData;
    private int themeIndex = 0;
    private String defaultTheme;
    private CodeView codeView;
    private String demoCode = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_default_theme);
        Log.i(TAG,"开始设置默认代码主题");
        context = this;
        // 获取所有主题名字
        themeData = Themes.getThemesNameByList();
        // 获取默认主题
        defaultTheme = Themes.getDefaultTheme(context);
        // 获取默认主题在列表中的索引
        themeIndex = themeData.indexOf(defaultTheme);
        // 初始化展示代码字符串
        try {
            // If opening or reading the asset throws, demoCode keeps its initial value and the
            // preview below still runs with it.
            InputStream is = context.getAssets().open("demo.java");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            demoCode = new String(buffer,"utf-8");
        } catch (IOException e) {
            Log.e(TAG,"获取示例代码错误");
            e.printStackTrace();
        }
        // 设置预览区域
        codeView = findViewById(R.id.dialog_set_default_theme_preview);
        codeView.setTheme(Themes.getThemeByName(defaultTheme)).fillColor();
        codeView.showCode(demoCode);
        Log.i(TAG,"当前默认主题 : " + defaultTheme);

        LoopView loopView = findViewById(R.id.theme_select_view);
        loopView.setItems(themeData);
        loopView.setTextSize(16);
        loopView.setNotLoop();
        // indexOf gives -1 when the saved default is not among the listed names. The wheel then
        // keeps its own starting position, while the preview still uses the saved name.
        if (themeIndex != -1){
            loopView.setInitPosition(themeIndex);
        }
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index is a wheel position, and it lines up with themeData because the same list
                // was passed to setItems.
                defaultTheme = themeData.get(index);
                Log.i(TAG,"当前选择主题 : " + defaultTheme);
                codeView.setTheme(Themes.getThemeByName(defaultTheme)).fillColor();
                codeView.showCode(demoCode);
            }
        });

        ok = findViewById(R.id.dialog_set_default_theme_ok);
        ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Log.i(TAG,"设置默认主题为 : " + defaultTheme);
                Themes.saveDefaultTheme(context,defaultTheme);
                DialogSetDefaultTheme.this.finish();

            }
        });
    }
}
