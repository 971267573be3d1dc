package quasanix.codeviewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user's finger and the screen do for the tests: a RippleView reports its click only once
 * its ripple has been drawn to the end, which Robolectric never draws by itself; the home drawer's
 * items are rows of a RecyclerView found by their text.
 */
public class Ui {

    public static void tap(RippleView view) {
        view.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 1000; frame++) {
            view.draw(canvas);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the home drawer's item with this text, as a finger on its row does. */
    public static void drawer(Activity activity, String item) {
        drawerRow(activity, item).performClick();
        idle();
    }

    public static View drawerRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The first TextView under view, GONE ones left out, whose text is exactly text; or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() == View.GONE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
