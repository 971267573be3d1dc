/*
 * Tests the search screen that a subscribed user reaches from the main screen. The first test
 * fills mounted external storage with files that match "1999" by name, by content, by modified
 * date, or not at all, then runs a search. It waits for the progress dialog to close and checks
 * which rows come back and which field of each row is coloured. It then checks that tapping a row
 * opens the code viewer and that destroying the screen unregisters it from EventBus. The second
 * test checks that an empty keyword is refused before any dialog opens.
 */
package quasanix.codeviewer.views.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A pro user searches the storage's code files. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsCodeFilesByNameDateAndContent() throws Exception {
        // The files below are created under the external storage directory, so it is marked as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "src").mkdir();
        write(root, "Hello1999.java", "class A {}");
        write(root, "src/Code.py", "x = 1\ny = 1999 + x\n");
        // GregorianCalendar months count from zero, so month 5 makes June 15, 1999. This file is
        // expected to match only by its modified date.
        write(root, "src/Old.c", "int main() {}").setLastModified(new GregorianCalendar(1999, 5, 15).getTimeInMillis());
        // Its name and its content both hold "1999", yet it is not among the three rows asserted
        // below.
        write(root, "pic1999.png", "1999");
        // Matches nothing, so it shows that a code file is not listed just for being in the
        // searched folder.
        write(root, "src/Other.java", "class B {}");
        // A link whose target does not exist. It must not show up as a row, even though its name
        // ends in .java.
        Files.createSymbolicLink(new File(root, "src/Gone.java").toPath(), new File(root, "missing").toPath());

        ActivitySearch search = open();
        ((EditText) search.findViewById(R.id.editText)).setText("1999");
        Ui.tap((RippleView) search.findViewById(R.id.search));
        // The latest dialog is the progress dialog that the search opens, and it stays showing
        // until results arrive.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertNotNull(hud);
        RecyclerView list = search.findViewById(R.id.recycle);
        // Polls at most 200 times, 25 ms apart, so the wait is about 5 seconds. The loop stops as
        // soon as the dialog hides.
        for (int i = 0; i < 200 && hud.isShowing(); i++) {
            Thread.sleep(25);
            Ui.idle();
        }
        assertFalse(hud.isShowing());
        // The RecyclerView creates its row views only when laid out. A 1000 by 3000 box gives it
        // room for every result.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        // Rows are keyed by file name, so the asserts below do not depend on the order of the
        // results.
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.filename)).getText().toString(), row);
        }
        // Three rows, one per kind of match: Hello1999.java by name, Code.py by content and Old.c
        // by date.
        assertEquals(3, rows.size());
        assertHighlighted(rows.get("Hello1999.java"), R.id.filename);
        assertHighlighted(rows.get("Code.py"), R.id.content);
        assertHighlighted(rows.get("Old.c"), R.id.modify);

        Ui.tap((RippleView) rows.get("Code.py").findViewById(R.id.ripple));
        Intent viewer = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityCodeViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(root, "src/Code.py").getPath(), viewer.getStringExtra("path"));
        // Destroying the screen through instrumentation must remove its registration on the
        // default EventBus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(search);
        assertFalse(EventBus.getDefault().isRegistered(search));
    }

    @Test
    public void emptyKeywordIsRefused() {
        ActivitySearch search = open();
        Ui.tap((RippleView) search.findViewById(R.id.search));
        // An empty keyword gives only this toast, and no progress dialog is shown.
        assertEquals("string is empty", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Marks the user as subscribed, then taps the main screen's fourth ripple button. The search
     * screen is built from the intent that tap started, as it is on a device.
     */
    private static ActivitySearch open() {
        SubscriptionSetting.setSubs(RuntimeEnvironment.getApplication(), true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Ui.tap((RippleView) main.findViewById(R.id.ripple_view_4));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
    }

    /**
     * Requires exactly one foreground colour span in the given field, and that span must cover
     * exactly the text "1999".
     */
    private static void assertHighlighted(View row, int id) {
        Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("1999", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    /**
     * Writes the text as UTF-8 and returns the File, so a caller can chain setLastModified onto
     * the result.
     */
    private static File write(File root, String name, String text) throws Exception {
        File file = new File(root, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
