/*
 * Shows the path of a folder that the browser could not list or found without entries, read from
 * the "path" extra. It only fills that one text view, and going back returns to the browser.
 */
package quasanix.codeviewer.views.explore.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import quasanix.codeviewer.R;

/**
 * 文件夹为空时启动的activity
 */
public class EmptyFolderActivity extends AppCompatActivity {

    private String TAG = this.getClass().getName();

    // 文件路径显示
    private TextView pathTextView;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "打开文件浏览器界面");
        setContentView(R.layout.activity_explore_empty);

        context = this;

        pathTextView = findViewById(R.id.activity_explore_empty_path);
        String path = getIntent().getStringExtra("path");
        pathTextView.setText(path);
    }

}
