package quasanix.codeviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.andexert.library.RippleView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user's finger and the screen do for the tests: a RippleView reports its click only once
 * its ripple has been drawn to the end, which Robolectric never draws by itself.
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
}
