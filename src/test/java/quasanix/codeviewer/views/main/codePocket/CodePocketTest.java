/*
 * Tests the code pocket, where snippets called code slices are saved with a title, content, note
 * and comma-separated tags. The tests drive real screens one after another: each tap records an
 * intent, and start builds the next activity from that intent. The tests cover listing and
 * searching and deleting slices, saving a text selection from the code viewer, editing a slice and
 * its tags through the tag dialog, and opening a slice in the viewer. SqliteHelper is used both to
 * seed the slices and to check what was stored.
 */
package quasanix.codeviewer.views.main.codePocket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.db.SqliteHelper;
import quasanix.codeviewer.db.model.CodeSlice;
import quasanix.codeviewer.views.codeViewer.CustomCodeViewer;
import quasanix.codeviewer.views.main.ActivityMain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodePocketTest {

    /** Home pocket button lists slices; search filters and colours the first hit; delete reloads. */
    @Test
    public void listSearchAndDelete() {
        // The arguments are title, content, note, a number and a comma-separated tag string.
        SqliteHelper.addCodeSlice("Sort list", "list.sort(list)", "in place", 1, "java,util");
        SqliteHelper.addCodeSlice("Print", "System.out.println(x);", "console", 2, "io");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The main screen's second ripple button opens the pocket. start then builds that pocket
        // screen from the intent the tap recorded.
        Ui.tap((RippleView) main.findViewById(R.id.ripple_view_2));
        Activity pocket = start(main);
        RecyclerView list = pocket.findViewById(R.id.activity_code_pocket_main_recycle_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Sort list", text(list.getChildAt(0), R.id.activity_code_pocket_card_title));
        assertEquals("list.sort(list)", text(list.getChildAt(0), R.id.activity_code_pocket_card_content));
        assertEquals("in place", text(list.getChildAt(0), R.id.activity_code_pocket_card_note));
        // The stored tag string "java,util" is split into one tag for each comma-separated part.
        assertArrayEquals(new String[]{"java", "util"},
                ((TagGroup) list.getChildAt(0).findViewById(R.id.activity_code_pocket_card_tag_group)).getTags());

        MenuItem search = ((Toolbar) pocket.findViewById(R.id.activity_code_pocket_toolbar)).getMenu()
                .findItem(R.id.code_pocket_action_search);
        // Expanding the action view is what puts the SearchView in place, so this must come before
        // getActionView.
        search.expandActionView();
        SearchView box = (SearchView) search.getActionView();
        // Sets the query without submitting it, so the list filters while the user types. Only
        // "Sort list" holds "list".
        box.setQuery("list", false);
        Ui.idle();
        assertEquals(1, list.getChildCount());
        // In "Sort list", "list" starts at index 5. The content "list.sort(list)" holds "list"
        // twice, yet assertRed requires one span at 0, so only the first hit is coloured.
        assertRed(list.getChildAt(0), R.id.activity_code_pocket_card_title, 5);
        assertRed(list.getChildAt(0), R.id.activity_code_pocket_card_content, 0);
        // The note "in place" has no hit, so it stays plain text rather than Spanned.
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.activity_code_pocket_card_note)).getText() instanceof Spanned);
        // Clearing the query brings back the full list of two.
        box.setQuery("", false);
        Ui.idle();
        assertEquals(2, list.getChildCount());

        // Deletes the first card, "Sort list". Both the list and the database must drop to the
        // single "Print" slice.
        list.getChildAt(0).findViewById(R.id.activity_code_pocket_card_del).performClick();
        Ui.idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Print", text(list.getChildAt(0), R.id.activity_code_pocket_card_title));
        assertEquals(1, SqliteHelper.findAllCodeSlice().size());
        // Destroying the pocket screen must remove its registration on the default EventBus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pocket);
        assertFalse(EventBus.getDefault().isRegistered(pocket));
    }

    /** The selection menu's ADD TO POCKET hands the text over to the add page, whose OK saves it. */
    @Test
    public void selectionAddsSlice() {
        Activity viewer = Robolectric.buildActivity(ActivityCodePocketViewer.class, new Intent()
                .putExtra("content", "int a = 1;\nint b = 2;")).setup().get();
        CustomCodeViewer code = viewer.findViewById(R.id.activity_code_pocket_viewer);
        // A one-element array lets the anonymous callback hand out the menu it is given.
        final Menu[] menu = new Menu[1];
        // The viewer adds its own items to the floating action menu. The test expects ADD TO
        // POCKET to be the last of them.
        code.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu m) { menu[0] = m; return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu m) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        }, ActionMode.TYPE_FLOATING);
        MenuItem add = menu[0].getItem(menu[0].size() - 1);
        assertEquals("ADD TO POCKET", add.getTitle().toString());
        // Choosing ADD TO POCKET does not read the selection directly. It evaluates JavaScript
        // that calls back through the codePocket interface.
        menu[0].performIdentifierAction(add.getItemId(), 0);
        // The test then plays the page's part and passes the selected text straight to the
        // JavaScript interface object.
        assertTrue(shadowOf(code).getLastEvaluatedJavascript().startsWith("codePocket.onSelectText("));
        ((CustomCodeViewer.CodePocketInterface) shadowOf(code).getJavascriptInterface("codePocket"))
                .onSelectText("int b = 2;");

        // That callback starts the add page with the selection already filled in as its content.
        Activity edit = start(viewer);
        assertEquals("int b = 2;", text(edit.getWindow().getDecorView(), R.id.activity_code_pocket_edit_content));
        ((EditText) edit.findViewById(R.id.activity_code_pocket_edit_title)).setText("B");
        ((EditText) edit.findViewById(R.id.activity_code_pocket_edit_note)).setText("two");
        // OK stores the slice and finishes the add page. A freshly built pocket screen then shows
        // the new card.
        Ui.tap((RippleView) edit.findViewById(R.id.activity_code_pocket_edit_ok));
        assertTrue(edit.isFinishing());
        View card = card(Robolectric.buildActivity(ActivityCodePocket.class).setup().get());
        assertEquals("B", text(card, R.id.activity_code_pocket_card_title));
        assertEquals("int b = 2;", text(card, R.id.activity_code_pocket_card_content));
        assertEquals("two", text(card, R.id.activity_code_pocket_card_note));
    }

    /** Edit icon, tag dialog (empty refused, add, remove, OK, CANCEL), OK updates the same row. */
    @Test
    public void editSliceAndTags() {
        SqliteHelper.addCodeSlice("t", "c", "n", 1, "a,b");
        // The id is kept so the final checks can prove that OK updated this row rather than
        // inserting a new one.
        long id = SqliteHelper.findAllCodeSlice().get(0).getId();
        Activity pocket = Robolectric.buildActivity(ActivityCodePocket.class).setup().get();
        card(pocket).findViewById(R.id.activity_code_pocket_card_edit).performClick();
        Activity edit = start(pocket);
        TagGroup tags = edit.findViewById(R.id.activity_setting_page_tag_group);

        // Opens the tag dialog from the edit page's "+/-" chip.
        Activity dialog = openTags(edit, tags);
        View add = dialog.findViewById(R.id.setting_page_tag_add);
        add.performClick();
        // Adding with an empty name is refused with this toast.
        assertEquals("tag name is null", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.setting_page_tag_dialog_edittext)).setText("c");
        add.performClick();
        Ui.idle();
        ((ListView) dialog.findViewById(R.id.setting_page_tag_dialog_list)).getChildAt(0)
                .findViewById(R.id.setting_page_tage_remove).performClick();
        // The tags go from a,b, to a,b,c after adding "c", to b,c after removing the first list
        // row. OK writes them back, and the chip group puts its "+/-" chip last.
        dialog.findViewById(R.id.setting_page_tag_dialog_ok).performClick();
        assertArrayEquals(new String[]{"b", "c", "+/-"}, tags.getTags());

        dialog = openTags(edit, tags);
        ((EditText) dialog.findViewById(R.id.setting_page_tag_dialog_edittext)).setText("x");
        dialog.findViewById(R.id.setting_page_tag_add).performClick();
        // Cancel finishes the dialog and drops the "x" that was added, so the tags stay b,c.
        dialog.findViewById(R.id.setting_page_tag_dialog_cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertArrayEquals(new String[]{"b", "c", "+/-"}, tags.getTags());

        ((EditText) edit.findViewById(R.id.activity_code_pocket_edit_title)).setText("t2");
        // OK keeps one row with the same id. It stores the new title and the tags as "b,c",
        // without the "+/-" chip.
        Ui.tap((RippleView) edit.findViewById(R.id.activity_code_pocket_edit_ok));
        List<CodeSlice> all = SqliteHelper.findAllCodeSlice();
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).getId());
        assertEquals("t2", all.get(0).getTitle());
        assertEquals("c", all.get(0).getContent());
        assertEquals("b,c", all.get(0).getTags());
    }

    /** Tapping a card shows title, note, tags and the escaped code in the default theme. */
    @Test
    public void cardOpensViewer() {
        // The content holds "<" and "&&", so the test can check HTML escaping in the viewer.
        SqliteHelper.addCodeSlice("Cmp", "if (a < b && c) {}", "compare", 1, "c,logic");
        Activity pocket = Robolectric.buildActivity(ActivityCodePocket.class).setup().get();
        Ui.tap((RippleView) card(pocket).findViewById(R.id.activity_code_pocket_card_container));
        Activity viewer = start(pocket);
        View root = viewer.getWindow().getDecorView();
        assertEquals("Cmp", text(root, R.id.activity_code_pocket_title));
        assertEquals("compare", text(root, R.id.activity_code_pocket_note));
        assertArrayEquals(new String[]{"c", "logic"},
                ((TagGroup) viewer.findViewById(R.id.activity_setting_page_tag_group)).getTags());
        // The viewer loads the code as HTML data into its web view. The last loaded data is what
        // gets checked.
        String html = shadowOf((CustomCodeViewer) viewer.findViewById(R.id.activity_code_pocket_viewer))
                .getLastLoadDataWithBaseURL().data;
        // "<" and "&" must reach the HTML escaped, or the page would read them as markup.
        assertTrue(html, html.contains("<code>if (a &lt; b &amp;&amp; c) {}</code>"));
        // With no theme stored, the style string of the default theme is expected.
        assertTrue(html, html.contains("background:#ffffff;color:#434f54;"));
    }

    /**
     * Takes the last intent that from started and resolves its activity class by name. It builds
     * that activity with the intent, so extras such as "content" carry over, then runs Ui.idle
     * before returning.
     */
    private static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(activityClass(next), next).setup().get();
        Ui.idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // The class name is resolved at run time, which needs this unchecked cast.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails without the helpers
            // needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks every child whose text is "+/-", then builds the tag dialog that the click started.
     */
    private static Activity openTags(Activity edit, TagGroup tags) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("+/-".equals(((TextView) tags.getChildAt(i)).getText().toString())) tags.getChildAt(i).performClick();
        }
        return start(edit);
    }

    private static View card(Activity pocket) {
        // Ui.idle runs before the first card is read from the RecyclerView.
        Ui.idle();
        return ((RecyclerView) pocket.findViewById(R.id.activity_code_pocket_main_recycle_view)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Requires one red span that starts at start and is 4 characters long, the length of "list".
     */
    private static void assertRed(View card, int id, int start) {
        Spanned s = (Spanned) ((TextView) card.findViewById(id)).getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(start, s.getSpanStart(spans[0]));
        assertEquals(start + 4, s.getSpanEnd(spans[0]));
    }
}
