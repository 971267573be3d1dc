/*
 * Tests three parts of the settings page. The app theme spinner stores a theme only when the user
 * changes it, shows a notice, and later screens resolve their colours from it. The code type tag
 * editor refuses an empty entry, adds and removes types, stores them, and the page's tag container
 * and FileUtils.isCodeFile follow that list. The rate button opens the app's market page.
 */
package quasanix.codeviewer.views.settingPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.AppTheme;
import quasanix.codeviewer.setting.CodeType;
import quasanix.codeviewer.utils.FileUtils;
import quasanix.codeviewer.views.main.codePocket.ActivityCodePocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The app theme: the initial selection stores nothing; a new theme is stored, the notice shows, later screens use it. */
    @Test
    public void appThemeChoice() {
        // The controller is kept so the page can be destroyed at the end.
        ActivityController<SettingPage> controller = Robolectric.buildActivity(SettingPage.class).setup();
        Activity page = controller.get();
        Ui.idle();
        View alert = page.findViewById(R.id.activity_setting_page_alert);
        // Setting up the spinner fires its first selection, yet no THEME key is stored and the
        // notice stays hidden.
        assertFalse(app.getSharedPreferences(AppTheme.SHARE_PREFERENCES_NAME, 0).contains("THEME"));
        assertEquals(View.GONE, alert.getVisibility());
        Spinner spinner = page.findViewById(R.id.activity_setting_page_app_themes);
        // Position 1 stores "ORANGE" and shows the notice.
        spinner.setSelection(1);
        Ui.idle();
        assertEquals("ORANGE", AppTheme.getAppTheme(app));
        assertEquals(View.VISIBLE, alert.getVisibility());

        // A screen created after the change resolves colorPrimary from the orange theme, which
        // shows the theme is applied at creation.
        Activity next = Robolectric.buildActivity(ActivityCodePocket.class).setup().get();
        TypedValue color = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        assertEquals(ContextCompat.getColor(app, R.color.orangePrimary), color.data);

        spinner.setSelection(0);
        Ui.idle();
        assertEquals("DEFAULT", AppTheme.getAppTheme(app));
        // Destroying the page must remove its registration on the default EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    /** The tag editor adds (empty refused), removes, stores; the settings container and isCodeFile follow. */
    @Test
    public void codeTypesEdit() {
        Activity page = Robolectric.buildActivity(SettingPage.class).setup().get();
        ViewGroup tags = page.findViewById(R.id.tagContainerLayout);
        // The container lists the stored code types in stored order.
        assertEquals(CodeType.getCodeType(app), texts(tags));
        Ui.tap((RippleView) page.findViewById(R.id.edit_tag));
        Intent next = shadowOf(page).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ActivityTagEdit.class, next).setup().get();
        Ui.idle();
        View add = edit.findViewById(R.id.add);
        add.performClick();
        // Adding with an empty field is refused with this toast.
        assertEquals("string is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.editText)).setText("kt");
        add.performClick();
        ((RecyclerView) edit.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.del).performClick();
        // Before OK, "kt" has been added and the first row has been deleted.
        Ui.tap((RippleView) edit.findViewById(R.id.ok));

        List<String> stored = CodeType.getCodeType(app);
        assertTrue(stored.contains("kt"));
        assertFalse(stored.contains("c"));
        // One type is added and one removed, so the count is unchanged at 8. The removed one is
        // "c", the type checked just above.
        assertEquals(8, stored.size());
        // The settings page's container shows the new list without being reopened.
        assertEquals(stored, texts(tags));
        // isCodeFile decides by the stored list, so "kt" now counts as code and "c" no longer
        // does.
        assertTrue(FileUtils.isCodeFile(app, "kt"));
        assertFalse(FileUtils.isCodeFile(app, "c"));
    }

    /** Rate me opens this app's market page. */
    @Test
    public void rateMe() {
        Activity page = Robolectric.buildActivity(SettingPage.class).setup().get();
        Ui.tap((RippleView) page.findViewById(R.id.activity_setting_page_rate_me));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market URI carries the app's package name as its id.
        assertEquals("market://details?id=quasanix.codeviewer", intent.getDataString());
    }

    private static List<String> texts(ViewGroup group) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) list.add(((TextView) group.getChildAt(i)).getText().toString());
        return list;
    }
}
