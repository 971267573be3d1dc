/*
 * A text view that always draws its text underlined and antialiased. Each of the three
 * constructors lets the superclass build the view first and then changes its paint flags.
 */
package quasanix.codeviewer.views.customViews.custromWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UnderlineTextview extends AppCompatTextView {

    public UnderlineTextview(Context context) {
        super(context);
        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, and setAntiAlias then adds
        // antialiasing on top. If the two calls were swapped, setFlags would clear the
        // antialiasing again.
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        getPaint().setAntiAlias(true); // 抗锯齿
    }

    public UnderlineTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        getPaint().setAntiAlias(true); // 抗锯齿
    }

    public UnderlineTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        getPaint().setAntiAlias(true); // 抗锯齿
    }

    @Override
    public void draw(Canvas canvas) {
        // Only passes the call to the superclass. The underline comes from the paint flags set in
        // the constructors.
        super.draw(canvas);
    }

}
