/*
 * Shows one saved code snippet whose title, note, comma-separated tags and code text arrive as
 * Intent extras. onCreate reads the extras and fills the tag group, then setupCodeView sizes and
 * configures the CustomCodeViewer and sets the title and note. Inside it, htmlParser loads the
 * code.html asset with jsoup, writes the HTML-escaped code into its code elements, and returns the
 * page that is handed to showCodeHtmlByCssSelect with the ".body" selector. If reading the asset
 * throws IOException, onCreate only prints the stack trace, and the title and note are left unset
 * because they are filled after htmlParser returns.
 */
package quasanix.codeviewer.views.main.codePocket;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.Themes;
import quasanix.codeviewer.utils.DisplayUtils;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.views.codeViewer.CustomCodeViewer;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;

public class ActivityCodePocketViewer extends BasicActivity {
    private Context context;
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getName();

    private TextView titleTV;
    private TextView noteTV;
    /**
     * Raw code text from the "content" extra. It is escaped in htmlParser before it reaches the
     * page.
     */
    private String content;
    private String title;
    private String note;
    private CustomCodeViewer customCodeViewer;
    private String tags;
    private TagGroup tagGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_pocket_viewer);
        context = this;

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        note = getIntent().getStringExtra("note");
        tags = getIntent().getStringExtra("tags");

        Log.d(TAG, "title : " +title);
        Log.d(TAG, "content : " +content);
        Log.d(TAG, "note : " +note);
        Log.d(TAG, "tags : " +tags);

        tagGroup = findViewById(R.id.activity_setting_page_tag_group);
        // A null or empty extra leaves the tag group as the layout defines it. String.split drops
        // trailing empty entries but keeps inner ones, so "java,,kt" gives "java", "" and "kt".
        if (tags != null && !tags.isEmpty()){
            List<String> tagList = StringUtils.strArry2List(tags.split(","));
            tagGroup.setTags(tagList);
        }

        try {
            setupCodeView();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setupCodeView() throws IOException {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度（像素）
        int height = dm.heightPixels;// 屏幕高度（像素）
        int densityDpi = dm.densityDpi;
        // This height is only logged and plays no part in sizing the viewer below.
        int tagH = tagGroup.getHeight();
        Log.i(TAG , "TAG高度 : " + tagH);
        Log.i(TAG, "width : " + width + ",height : " + height);

        customCodeViewer = findViewById(R.id.activity_code_pocket_viewer);
        //constrainLayout
        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) customCodeViewer.getLayoutParams();
        // The viewer height is the screen height minus 100 dp and 40 dp, each converted by
        // DisplayUtils.dip2px. For example, on a 1920 px screen where the two convert to 300 and
        // 120 px, the viewer gets 1500 px.
        constraintLayout.height = height - DisplayUtils.dip2px(context, 100) - DisplayUtils.dip2px(context, 40);
        customCodeViewer.setLayoutParams(constraintLayout);


        customCodeViewer.setActionList();
        customCodeViewer.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        customCodeViewer.getSettings().setSupportZoom(true);
        customCodeViewer.getSettings().setBuiltInZoomControls(true);
        customCodeViewer.getSettings().setDisplayZoomControls(false);
        customCodeViewer.setWebChromeClient(new WebChromeClient());
        customCodeViewer.linkJSInterface();
        // The theme is looked up by the name stored as the default theme, and fillColor is called
        // on the value that setTheme returns.
        customCodeViewer.setTheme(Themes.getThemeByName(Themes.getDefaultTheme(context))).fillColor();

        customCodeViewer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        String fileCode = htmlParser(content);
        customCodeViewer.showCodeHtmlByCssSelect(fileCode, ".body");
        titleTV = findViewById(R.id.activity_code_pocket_title);
        titleTV.setText(title);

        noteTV = findViewById(R.id.activity_code_pocket_note);
        noteTV.setText(note);
    }

    private String htmlParser(String code) throws IOException {
        Log.i(TAG , "解析本地code template , file : file:///android_asset/code.html");
        long start = System.currentTimeMillis();
        // Escaping makes the code appear as text rather than markup. For example, "a<b && c"
        // becomes "a&lt;b &amp;&amp; c".
        final String s = StringEscapeUtils.escapeHtml4(code);

        InputStream inputStream = context.getAssets().open("code.html");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            // readLine strips line terminators, so the template is rebuilt as one line with its
            // newlines removed.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }
        String htmlString = stringBuilder.toString();

        Document document = Jsoup.parse(htmlString);
        Elements mainCode = document.getElementsByTag("code");
        // Sets the inner HTML of every code element in the template. Because the string is
        // escaped, jsoup parses the entities back into plain text. If the template has no code
        // element, the snippet is not inserted anywhere.
        mainCode.html(s);

        long end = System.currentTimeMillis();
        Log.i(TAG, "格式化html耗时 : " + (end - start));

        // Serializes the whole modified document, including head and body, back to an HTML string.
        return document.toString();
    }
}
