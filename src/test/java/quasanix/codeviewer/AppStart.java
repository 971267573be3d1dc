/*
 * Robolectric test that launches the app the way a launcher does and prints its visible view tree.
 * start resolves the ACTION_MAIN/CATEGORY_LAUNCHER activity of the app's own package. It runs that
 * activity through setup, drains the main looper and passes the decor view to print, which
 * recurses through the children. The test asserts nothing and fails only if a step throws.
 */
package quasanix.codeviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the device does: resolves the manifest's launcher activity, builds it on
 * Robolectric and prints what its screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Loading the activity by its resolved name ties the test to whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Drains queued work so that views filled in by posted runnables appear in the dump.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // GONE views and their whole subtrees are skipped; INVISIBLE views are still printed and
        // marked "(closed)".
        if (view.getVisibility() == View.GONE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.INVISIBLE) text += " (closed)";
        // Views outside the android. and com.android. packages count as own and are always
        // printed, indenting their children; framework views print only with text and add no
        // indent level.
        boolean own = !view.getClass().getName().startsWith("android.") && !view.getClass().getName().startsWith("com.android.");
        if (own || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + (own ? "  " : ""));
        }
    }
}
