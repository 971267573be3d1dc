/*
 * Stand-in for the TextDecorator library, which the package registry does not serve: colours
 * every occurrence of the given texts in a TextView's content with ForegroundColorSpan.
 */
package com.tuyenmonkey.textdecorator;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextDecorator {

    private final TextView textView;
    private final SpannableString content;

    private TextDecorator(TextView textView, String content) {
        this.textView = textView;
        this.content = new SpannableString(content);
    }

    public static TextDecorator decorate(TextView textView, String content) {
        return new TextDecorator(textView, content);
    }

    /**
     * @param colorRes a colour resource id
     * @param texts    the texts whose every occurrence is coloured; empty ones colour nothing
     */
    public TextDecorator setTextColor(int colorRes, String... texts) {
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        String s = content.toString();
        for (String text : texts) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (int i = s.indexOf(text); i != -1; i = s.indexOf(text, i + text.length())) {
                content.setSpan(new ForegroundColorSpan(color), i, i + text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public void build() {
        textView.setText(content);
    }
}
