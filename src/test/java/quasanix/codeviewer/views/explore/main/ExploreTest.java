/*
 * Tests the file browser, the rate prompt and the file detail screen against a small tree built in
 * emulated external storage before each test. The root holds a hidden file, zz.c, a 1536-byte
 * b.java and the folders src and empty; src holds x.java, y.txt and sub, which holds z.PY. Rows
 * are read from the RecyclerView's attached children, so only rows on screen are seen. Tests that
 * are not about rating set the rate delay to now, so the browser's first started activity is not
 * the rate dialog.
 */
package quasanix.codeviewer.views.explore.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.RateDelayTime;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.dialogs.rate.RateDialog;
import quasanix.codeviewer.views.main.ActivityMain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Browsing storage, the rate prompt and file details. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private File root;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The browser is expected to list storage only while the state is mounted; browse later
        // switches it to unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        new File(root, "src/sub").mkdirs();
        new File(root, "empty").mkdirs();
        for (String name : new String[]{".hidden", "zz.c", "src/x.java", "src/y.txt", "src/sub/z.PY"}) {
            new File(root, name).createNewFile();
        }
        // 1536 bytes is 1.5 × 1024, which the detail screen must show as 1.50KB.
        Files.write(new File(root, "b.java").toPath(), new byte[1536]);
    }

    @After
    public void tearDown() {
        // A home screen built in browse is registered on the process-wide bus and is never
        // destroyed, so it is removed here to keep it out of the next test.
        if (main != null) EventBus.getDefault().unregister(main);
    }

    /**
     * Finds the on-screen row whose name matches. If the name is not shown, indexOf gives -1 and
     * getChildAt returns null.
     */
    private static View row(Activity explore, String name) {
        RecyclerView list = explore.findViewById(R.id.file_listview);
        return list.getChildAt(names(explore).indexOf(name));
    }

    /**
     * Returns the filename text of each child currently attached to the list, in on-screen order.
     */
    private static List<String> names(Activity explore) {
        Ui.idle();
        RecyclerView list = explore.findViewById(R.id.file_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.activity_explore_list_item_filename));
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the browser with no intent, as a plain launch.
     */
    private ActivityExplore explore() {
        return Robolectric.buildActivity(ActivityExplore.class).setup().get();
    }

    /** Home "open" lists the root, opens folders and the empty screen, Back goes up then closes, as with no card. */
    @Test
    public void browse() {
        // A delay of now keeps the rate dialog from opening, so the next started activities are
        // the ones the taps below cause.
        RateDelayTime.setDelayTime(ctx, System.currentTimeMillis());
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Ui.tap((RippleView) main.findViewById(R.id.ripple_view_1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityExplore.class.getName(), open.getComponent().getClassName());
        ActivityExplore explore = Robolectric.buildActivity(ActivityExplore.class, open).setup().get();

        List<String> rows = names(explore);
        // Files are listed before folders, with the order inside each group left open, and folder
        // names end in a slash. The hidden file is left out, so the root shows 4 rows.
        assertTrue(rows.subList(0, 2).containsAll(Arrays.asList("b.java", "zz.c")));
        assertTrue(rows.subList(2, 4).containsAll(Arrays.asList("src/", "empty/")));
        assertEquals(4, rows.size());
        // src holds three entries, two of them files, and its badge is expected to read 2. The
        // empty folder's badge is INVISIBLE, so it is hidden but keeps its space.
        assertEquals("2", text(row(explore, "src/"), R.id.badge));
        assertEquals(View.VISIBLE, row(explore, "src/").findViewById(R.id.badge).getVisibility());
        assertEquals(View.INVISIBLE, row(explore, "empty/").findViewById(R.id.badge).getVisibility());

        // An empty folder opens a separate EmptyFolderActivity that shows its full path, rather
        // than being listed in place.
        Ui.tap((RippleView) row(explore, "empty/").findViewById(R.id.ripple_view));
        Intent empty = shadowOf(explore).getNextStartedActivity();
        Activity emptyScreen = Robolectric.buildActivity(EmptyFolderActivity.class, empty).setup().get();
        assertEquals(new File(root, "empty").getPath(),
                text(emptyScreen.getWindow().getDecorView(), R.id.activity_explore_empty_path));

        // A non-empty folder is listed in place: its two files first, then sub/.
        Ui.tap((RippleView) row(explore, "src/").findViewById(R.id.ripple_view));
        rows = names(explore);
        assertEquals(3, rows.size());
        assertTrue(rows.subList(0, 2).containsAll(Arrays.asList("x.java", "y.txt")));
        assertEquals("sub/", rows.get(2));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back inside a subfolder goes up to the root listing without finishing. Back at the root
        // finishes the activity.
        explore.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(explore.isFinishing());
        assertEquals(4, names(explore).size());
        explore.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(explore.isFinishing());

        // With storage unmounted, a single Back finishes the browser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ActivityExplore noCard = explore();
        noCard.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Ui.idle();
        assertTrue(noCard.isFinishing());
    }

    /** The rate prompt opens only when unrated and over 7 days late; OK rates, with or without a store app; LATER waits. */
    @Test
    public void rateDialog() {
        // A delay 6 days old must not start the dialog, while one 8 days old must, so the cut-off
        // lies between those two ages.
        long now = System.currentTimeMillis();
        RateDelayTime.setDelayTime(ctx, now - 6 * DAY);
        assertNull(shadowOf(explore()).getNextStartedActivity());

        RateDelayTime.setDelayTime(ctx, now - 8 * DAY);
        Intent rate = shadowOf(explore()).getNextStartedActivity();
        assertEquals(RateDialog.class.getName(), rate.getComponent().getClassName());

        RateDialog later = Robolectric.buildActivity(RateDialog.class, rate).setup().get();
        later.findViewById(R.id.dialog_rate_app_late).performClick();
        assertTrue(later.isFinishing());
        // LATER resets the delay to the current time, with a minute allowed, and leaves the rated
        // flag at 0.
        assertTrue(Math.abs(RateDelayTime.getDelayTime(ctx) - System.currentTimeMillis()) < 60000);
        assertEquals(0, RateDelayTime.getHaveRate(ctx));

        // With activity checks on, starting an intent that nothing resolves throws, so no store
        // app is available. OK must still record the rating and close.
        shadowOf((Application) ctx).checkActivities(true);
        RateDialog noStore = Robolectric.buildActivity(RateDialog.class, rate).setup().get();
        noStore.findViewById(R.id.dialog_rate_app_ok).performClick();
        assertTrue(noStore.isFinishing());
        assertEquals(1, RateDelayTime.getHaveRate(ctx));
        shadowOf((Application) ctx).checkActivities(false);

        // With checks off, OK is expected to start a view intent for this package's market details
        // Uri.
        RateDialog ok = Robolectric.buildActivity(RateDialog.class, rate).setup().get();
        ok.findViewById(R.id.dialog_rate_app_ok).performClick();
        Intent store = shadowOf(ok).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + ctx.getPackageName()), store.getData());
        assertEquals(1, RateDelayTime.getHaveRate(ctx));

        // Once rated, an 8-day-old delay no longer brings up the prompt.
        RateDelayTime.setDelayTime(ctx, now - 8 * DAY);
        assertNull(shadowOf(explore()).getNextStartedActivity());
    }

    /** A row's detail icon shows type, path, size, name and time; a folder says "folder"; OK closes. */
    @Test
    public void details() {
        RateDelayTime.setDelayTime(ctx, System.currentTimeMillis());
        ActivityExplore explore = explore();
        // Lays out the rows before row looks one up by name.
        names(explore);
        row(explore, "b.java").findViewById(R.id.activity_explore_list_item_detail).performClick();
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        File file = new File(root, "b.java");
        View v = detail.getWindow().getDecorView();
        assertEquals("java", text(v, R.id.activity_folder_detail_type));
        assertEquals(file.getPath(), text(v, R.id.activity_folder_detail_path));
        assertEquals("1.50KB", text(v, R.id.activity_folder_detail_size));
        assertEquals("b.java", text(v, R.id.activity_folder_detail_filename));
        // The modified time is expected in Utils.dateToString's format of the file's lastModified
        // date.
        assertEquals(Utils.dateToString(new Date(file.lastModified())), text(v, R.id.activity_folder_detail_modify_time));
        Ui.tap((RippleView) detail.findViewById(R.id.activity_folder_detail_ok));
        assertTrue(detail.isFinishing());

        row(explore, "src/").findViewById(R.id.activity_explore_list_item_detail).performClick();
        detail = Robolectric.buildActivity(ActivityDetail.class,
                shadowOf(explore).getNextStartedActivity()).setup().get();
        assertEquals("folder", text(detail.getWindow().getDecorView(), R.id.activity_folder_detail_type));
    }
}
