/*
 * Shows the details of one file or folder from string extras in its launching Intent, and closes
 * when the OK ripple finishes. The browser list sends every extra as a string, with isDirectory
 * "1" for folders and size as a decimal byte count.
 */
package quasanix.codeviewer.views.explore.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.andexert.library.RippleView;

import quasanix.codeviewer.R;
import quasanix.codeviewer.utils.FileUtils;

public class ActivityDetail extends AppCompatActivity {

    private TextView typeTV, pathTV, sizeTV, filenameTV, timeTV;

    private RippleView ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getName(), "打开文件浏览器界面");
        setContentView(R.layout.activity_folder_detail);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        final String path = intent.getStringExtra("path");
        String size = intent.getStringExtra("size");
        String isDirectory = intent.getStringExtra("isDirectory");
        String filename = intent.getStringExtra("filename");
        String modifyTime = intent.getStringExtra("modifyTime");


        typeTV = findViewById(R.id.activity_folder_detail_type);
        pathTV = findViewById(R.id.activity_folder_detail_path);
        sizeTV = findViewById(R.id.activity_folder_detail_size);
        filenameTV = findViewById(R.id.activity_folder_detail_filename);
        timeTV = findViewById(R.id.activity_folder_detail_modify_time);
        ok = findViewById(R.id.activity_folder_detail_ok);

        // 将详情显示出来
        if(isDirectory.equals("1")){
            typeTV.setText("folder");
        }else{
            typeTV.setText(type);
        }

        pathTV.setText(path);
        pathTV.setText(path);
        // The size extra must parse as a number; for example "2048" becomes 2048.0 before
        // FileUtils formats it for display.
        sizeTV.setText(FileUtils.getPrintSize(Float.valueOf(size)));
        filenameTV.setText(filename);
        timeTV.setText(modifyTime);



        // Closing waits for the ripple animation to complete rather than reacting to the raw tap.
        ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
    }
}
