/*
 * Tests the settings that shape the file explorer's list. Each test starts with mounted storage
 * holding a folder, a hidden file, two Java files and a text file, plus a settings page built
 * once. exploreRows builds a new explorer each time it is called, so it reads the current
 * settings, and maps each shown name to its text colour. The tests turn on hidden entries and pick
 * their colour, then turn on "only code files" and compare what the explorer lists. The page's
 * EventBus registration is removed after each test.
 */
package quasanix.codeviewer.views.settingPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.CodeType;
import quasanix.codeviewer.setting.ExploreSetting;
import quasanix.codeviewer.setting.RateDelayTime;
import quasanix.codeviewer.views.explore.main.ActivityExplore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings that shape the file list: hidden entries and their colour, code files only. */
@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SettingPage settings;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // The folder is expected to be listed as "dir/", with a trailing slash.
        new File(root, "dir").mkdirs();
        new File(root, ".hidden").createNewFile();
        new File(root, "a.java").createNewFile();
        new File(root, "a.test.java").createNewFile();
        new File(root, "notes.txt").createNewFile();
        RateDelayTime.setDelayTime(ctx, System.currentTimeMillis());
        // Kept in a field so tearDown can reach the same instance.
        settings = Robolectric.buildActivity(SettingPage.class).setup().get();
    }

    @After
    public void tearDown() {
        // The page is never destroyed here, so its registration on the default EventBus is removed
        // by hand.
        EventBus.getDefault().unregister(settings);
    }

    /**
     * Builds a new explorer on each call, so each list reflects the settings stored at that
     * moment.
     */
    private static Map<String, Integer> exploreRows() {
        Activity explore = Robolectric.buildActivity(ActivityExplore.class).setup().get();
        Ui.idle();
        RecyclerView list = explore.findViewById(R.id.file_listview);
        Map<String, Integer> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.activity_explore_list_item_filename);
            rows.put(name.getText().toString(), name.getCurrentTextColor());
        }
        return rows;
    }

    /** The switch shows hidden entries; the colour picker (only then) sets their colour. */
    @Test
    public void hiddenFiles() {
        TextView pick = settings.findViewById(R.id.activity_setting_page_pick_color);
        assertEquals("#FFEBEBEB", pick.getText().toString());
        pick.performClick();
        // While hidden entries are off, clicking the colour label starts no picker.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(exploreRows().containsKey(".hidden"));

        // Turning the switch on is stored at once, and it also makes the colour picker reachable.
        settings.findViewById(R.id.activity_setting_page_show_hidden_path_switch).performClick();
        assertEquals(ExploreSetting.HIDDEN_PATH_VISIBLE, ExploreSetting.getHiddenPathVisible(ctx));
        pick.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityColorPicker.class.getName(), intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ActivityColorPicker.class, intent).setup().get();
        ((ViewGroup) picker.findViewById(R.id.activity_color_picker_colors)).getChildAt(1).performClick();
        // Picking the second swatch stores its colour, finishes the picker and updates the label
        // on the still-open settings page.
        Ui.idle();
        assertTrue(picker.isFinishing());
        assertEquals(0xffe57373, ExploreSetting.getHiddenPathColor(ctx));
        assertEquals("#FFE57373", pick.getText().toString());

        Map<String, Integer> rows = exploreRows();
        assertEquals(0xffe57373, (int) rows.get(".hidden"));
        // A normal entry keeps its usual colour, while only the hidden entry takes the picked one.
        assertEquals(0xFF474747, (int) rows.get("a.java"));
    }

    /** With "only code files" on, the list keeps code files and folders alone. */
    @Test
    public void onlyCodeFiles() {
        assertTrue(exploreRows().containsKey("notes.txt"));
        settings.findViewById(R.id.only_show_code_file).performClick();
        assertTrue(CodeType.isOnlyShowCodeFile(ctx));
        // notes.txt is dropped and the folder stays. a.test.java is kept despite its extra dot,
        // and .hidden is absent because hidden entries are off by default.
        assertEquals(new HashSet<>(Arrays.asList("a.java", "a.test.java", "dir/")), exploreRows().keySet());
    }
}
