/*
 * Stand-in for the thereisnospon code-view library, which the package registry does not serve:
 * a WebView that shows code in a theme's background and text colours. Syntax highlighting is
 * not rebuilt.
 */
package thereisnospon.codeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CodeView extends WebView {

    private CodeViewTheme theme = CodeViewTheme.DEFAULT;

    public CodeView(Context context) {
        super(context);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CodeView setTheme(CodeViewTheme theme) {
        this.theme = theme;
        return this;
    }

    /** Paints the view in the theme's background colour. */
    public CodeView fillColor() {
        setBackgroundColor(Color.parseColor(theme.background));
        return this;
    }

    /** Shows the code as plain text in the theme's colours. */
    public void showCode(String code) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body style=\"margin:0;" + colors()
                + "\"><pre style=\"margin:0;padding:8px;\">" + TextUtils.htmlEncode(code)
                + "</pre></body></html>";
        show(html);
    }

    /** Shows the page with the elements the CSS selector picks in the theme's colours. */
    public void showCodeHtmlByCssSelect(String html, String selector) {
        Document document = Jsoup.parse(html);
        document.head().append("<style>" + selector + "{" + colors() + "}</style>");
        show(document.toString());
    }

    private String colors() {
        return "background:" + theme.background + ";color:" + theme.text + ";";
    }

    private void show(String html) {
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
