/*
 * Robolectric tests of the code themes. The first test follows the drawer's THEME item to
 * DialogSetDefaultTheme and checks the wheel and the preview. It then picks a different theme and
 * confirms it. Finally it opens a file in ActivityCodeViewer and checks that the stored theme is
 * applied. The second test checks the mapping from names to themes and checks that the free list
 * is the first eight pro names. colour reads a theme's private background field, giving a string
 * to look for in the generated HTML.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.andexert.library.RippleView;
import com.weigan.loopview.LoopView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;
import quasanix.codeviewer.views.codeViewer.ServiceReadCodeFile;
import quasanix.codeviewer.views.main.ActivityMain;
import quasanix.codeviewer.views.main.DialogSetDefaultTheme;
import thereisnospon.codeview.CodeViewTheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The default code theme: the wheel and preview, the stored choice, the name mapping. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerThemePicksPreviewsAndStoresDefault() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Ui.drawer(main, "THEME");
        // The drawer item only records an intent, so the test builds the dialog from that intent
        // as the system would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogSetDefaultTheme.class.getName(), intent.getComponent().getClassName());
        DialogSetDefaultTheme dialog = Robolectric.buildActivity(DialogSetDefaultTheme.class, intent).setup().get();

        LoopView wheel = dialog.findViewById(R.id.theme_select_view);
        assertEquals(8, wheel.getCount());
        for (int i = 0; i < 8; i++) assertEquals(Themes.themes[i], wheel.getItemAtPosition(i));
        WebView preview = dialog.findViewById(R.id.dialog_set_default_theme_preview);
        String html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
        // The preview's sample contains countLongerThan, the method in the demo.java asset, and
        // uses the current default theme's background colour.
        assertTrue(html.contains("countLongerThan") && html.contains(colour(Themes.getDefaultTheme(app))));

        // Picks the last visible row so that the choice can differ from the current default.
        int child = wheel.getChildCount() - 1;
        // Adapter position of that last child: the first visible position plus its child index.
        int position = wheel.getFirstVisiblePosition() + child;
        String chosen = (String) wheel.getItemAtPosition(position);
        // Choosing ARDUINO_LIGHT would prove nothing, since unknown names also map to it.
        assertNotEquals("ARDUINO_LIGHT", chosen);
        // Clicking the row must reload the preview in the chosen theme's colour.
        wheel.performItemClick(wheel.getChildAt(child), position, position);
        assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data.contains(colour(chosen)));
        // The OK button is a RippleView, so Ui.tap draws its ripple to the end before the click is
        // reported.
        Ui.tap((RippleView) dialog.findViewById(R.id.dialog_set_default_theme_ok));
        assertEquals(chosen, Themes.getDefaultTheme(app));
        assertTrue(dialog.isFinishing());

        // A one-byte file in emulated external storage is enough for the viewer to open.
        String path = Files.write(new File(Environment.getExternalStorageDirectory(), "A.java").toPath(), new byte[1]).toString();
        ActivityCodeViewer viewer = Robolectric.buildActivity(ActivityCodeViewer.class, new Intent().putExtra("path", path)).setup().get();
        // Robolectric only records services an activity starts, so the reading service is built
        // here with the same path.
        Robolectric.buildService(ServiceReadCodeFile.class, new Intent().putExtra("path", path)).create().bind();
        // Delivers the queued events so that the viewer loads its HTML.
        Ui.idle();
        WebView code = viewer.findViewById(R.id.acticity_code_viewer_codeview);
        // The viewer's page must carry the newly stored default theme's background.
        assertTrue(shadowOf(code).getLastLoadDataWithBaseURL().data.contains(colour(chosen)));
    }

    @Test
    public void namesMapToThemesAndFreeListIsProListStart() {
        // Switches Themes.themes to the full list of 62 names.
        Themes.setThemeListPro();
        String[] pro = Themes.themes;
        assertEquals(62, pro.length);
        // Each pro name is also the exact name of a CodeViewTheme constant and maps to that
        // constant.
        for (String name : pro) assertEquals(CodeViewTheme.valueOf(name), Themes.getThemeByName(name));
        // Names that are not exact constant names, such as lowercase "monokai" or "NONE", fall
        // back to ARDUINO_LIGHT.
        assertEquals(CodeViewTheme.ARDUINO_LIGHT, Themes.getThemeByName("monokai"));
        assertEquals(CodeViewTheme.ARDUINO_LIGHT, Themes.getThemeByName("NONE"));
        // Restores the free list, which must equal the first eight pro names in order.
        Themes.setThemeList();
        assertArrayEquals(Arrays.copyOf(pro, 8), Themes.themes);
    }

    private static String colour(String theme) throws Exception {
        // background is a private field, read by reflection; it holds the colour string that
        // appears in the generated HTML.
        Field field = CodeViewTheme.class.getDeclaredField("background");
        field.setAccessible(true);
        return (String) field.get(Themes.getThemeByName(theme));
    }
}
