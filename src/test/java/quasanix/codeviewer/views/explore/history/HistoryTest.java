/*
 * Tests the history screen opened from the home screen, and the history helper's storage. One test
 * opens the screen while it is empty and then views a file so a row is recorded. It checks the
 * row's name and formatted time, follows a click back to the viewer with the stored path, and
 * clears the list from the toolbar menu. The other test writes to the helper directly to show that
 * repeating a file name replaces its earlier row.
 */
package quasanix.codeviewer.views.explore.history;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;
import quasanix.codeviewer.views.main.ActivityMain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The history screen and the one-row-per-file rule. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * No history shows the empty screen; viewing a file adds a row, clicking the row reopens the
     * viewer with its path, and the toolbar's clear action empties both screen and table.
     */
    @Test
    public void listsViewedFilesOpensAndClears() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(empty(open(main)));
        assertEquals(0, HistorySqliteHelper.getHistories().size());

        // The path is never created on disk, yet a row is still expected, so the viewer records
        // history even for a file it cannot read.
        Robolectric.buildActivity(ActivityCodeViewer.class,
                new Intent().putExtra("path", "/sdcard/src/Main.java")).setup();
        ActivityHistory history = open(main);
        ListView list = history.findViewById(R.id.activity_history_list);
        // Asks the adapter for row 0 directly instead of relying on the ListView to lay out its
        // children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Main.java", text(row, R.id.activity_history_item_filename));
        assertEquals(Utils.longToDateString(HistorySqliteHelper.getHistories().get(0).getTime()),
                text(row, R.id.activity_history_item_time));
        row.performClick();
        Intent viewer = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityCodeViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/sdcard/src/Main.java", viewer.getStringExtra("path"));

        Toolbar toolbar = history.findViewById(R.id.activity_history_tool_bar);
        // Runs the clear-history menu action as if it were picked from the toolbar menu.
        toolbar.getMenu().performIdentifierAction(R.id.activity_history_menu_clear_history, 0);
        assertTrue(empty(history));
        assertEquals(0, HistorySqliteHelper.getHistories().size());
    }

    /**
     * Rows are keyed by file name: the second A.java replaces the first and takes its newer time
     * and different path, leaving two rows. A.java is expected at index 0 ahead of B.java, even
     * though B.java's time is later.
     */
    @Test
    public void keepsOneRowPerFileName() {
        HistorySqliteHelper.setHistory("A.java", 1000L, "/one/A.java");
        HistorySqliteHelper.setHistory("A.java", 2000L, "/two/A.java");
        HistorySqliteHelper.setHistory("B.java", 3000L, "/one/B.java");
        assertEquals(2, HistorySqliteHelper.getHistories().size());
        ModelHistory a = HistorySqliteHelper.getHistories().get(0);
        assertEquals("A.java", a.getFileName());
        assertEquals(2000L, a.getTime());
        assertEquals("/two/A.java", a.getPath());
    }

    private static ActivityHistory open(ActivityMain main) {
        // ripple_view_3 on the home screen is expected to start the history activity, which is
        // then built from the recorded intent.
        Ui.tap((RippleView) main.findViewById(R.id.ripple_view_3));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityHistory.class, intent).setup().get();
    }

    /**
     * The empty state needs exactly one view with the "No history yet" text and no list view in
     * the layout at all.
     */
    private static boolean empty(ActivityHistory history) {
        ArrayList<View> found = new ArrayList<>();
        history.getWindow().getDecorView().findViewsWithText(found, "No history yet", View.FIND_VIEWS_WITH_TEXT);
        return found.size() == 1 && history.findViewById(R.id.activity_history_list) == null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
