/*
 * Builds the home activity repeatedly under Robolectric and follows each button and drawer entry
 * to the screen, dialog or intent it produces. Settings are written through the setting classes or
 * straight into shared preferences before a new home is built, so the ad, the badge and the theme
 * count reflect them. Each home made by home() is kept in a list so the @After method can take any
 * still-registered one off the shared EventBus. The next helper turns a recorded started-activity
 * intent into a running activity of the expected class.
 */
package quasanix.codeviewer.views.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.DefaultCharset;
import quasanix.codeviewer.setting.RecommendSetting;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.setting.Themes;
import quasanix.codeviewer.views.About.ActivityAbout;
import quasanix.codeviewer.views.settingPage.ActivitySubcription;
import quasanix.codeviewer.views.settingPage.SettingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen and the screens its drawer and search button start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every home built in a test, kept for unregistering afterwards.
     */
    private final List<ActivityMain> homes = new ArrayList<>();

    /**
     * Homes that a test never destroys stay registered on the process-wide bus, so they are
     * removed here.
     */
    @After
    public void unregister() {
        for (ActivityMain home : homes) {
            if (EventBus.getDefault().isRegistered(home)) EventBus.getDefault().unregister(home);
        }
    }

    /** Toolbar, buttons, drawer, badge, ad, theme list and service; pro drops ad, gets 62 themes. */
    @Test
    public void homeScreen() {
        // A free user's home has the title, a navigation icon, four ripple buttons and six drawer
        // rows. It also shows the recommend badge "1", an ad, 8 themes and exactly one bound
        // service connection.
        ActivityMain home = home();
        Toolbar toolbar = home.findViewById(R.id.activity_code_pocket_toolbar);
        assertEquals("Code Viewer", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        for (String name : new String[]{"OPEN", "CODE POCKET", "HISTORY", "SEARCH"}) {
            assertTrue(find(home, name).getParent() instanceof RippleView);
        }
        for (String name : new String[]{"DEFAULT CHARSET", "THEME", "SETTING", "ABOUT", "SHARE", "RECOMMEND"}) {
            assertTrue(Ui.drawerRow(home, name).getParent() instanceof RecyclerView);
        }
        assertNotNull(find(home, "1"));
        assertNotNull(find(home, "AD"));
        assertEquals(8, Themes.themes.length);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // After subscribing, a newly built home drops the ad and the class-level theme array grows
        // from 8 to 62.
        SubscriptionSetting.setSubs(app, true);
        home = home();
        assertNull(find(home, "AD"));
        assertEquals(62, Themes.themes.length);
        // Destroying through the instrumentation runs onDestroy, which is expected to unregister
        // the home.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    /** RECOMMEND's badge is gone while the last click is at most 12 days old. */
    @Test
    public void recommendBadgeRule() {
        // A click 12 days and 1 hour old still hides the badge, while one 13 days and 1 second old
        // shows it again, so the cut-off lies between those two ages.
        clickedRecommend(DAY * 12 + 3600 * 1000L);
        assertNull(find(home(), "1"));
        clickedRecommend(DAY * 13 + 1000);
        assertNotNull(find(home(), "1"));
    }

    /** A free user's search opens the subscription page, whose SUBSCRIBE answers unpaid. */
    @Test
    public void subscriptionPage() {
        ActivityMain home = home();
        // ripple_view_4 is the search button; for a free user it shows a toast and starts the
        // subscription page.
        Ui.tap((RippleView) home.findViewById(R.id.ripple_view_4));
        assertEquals("This feature is only available for pro users", ShadowToast.getTextOfLatestToast());
        Activity page = next(home, ActivitySubcription.class);
        TextView status = page.findViewById(R.id.activity_subcription_status);
        assertEquals("Current version: FREE", status.getText().toString());
        // SUBSCRIBE is expected to report that the user is not subscribed, still show FREE, and
        // leave the stored flag false.
        page.findViewById(R.id.activity_subcription_subscribe).performClick();
        assertTrue(status.getText().toString().startsWith("Not subscribed"));
        assertTrue(status.getText().toString().contains("FREE"));
        assertFalse(SubscriptionSetting.isSubs(app));
    }

    /** DEFAULT CHARSET stores the chosen charset on OK, nothing on DISMISS. */
    @Test
    public void defaultCharset() {
        // With nothing stored, the default is UTF-8. Picking GBK and then pressing DISMISS must
        // leave it unchanged.
        ActivityMain home = home();
        chooseCharset(home, "GBK", "DISMISS");
        assertEquals("UTF-8", DefaultCharset.getDefaultCharset(app));
        chooseCharset(home, "GBK", "OK");
        assertEquals("GBK", DefaultCharset.getDefaultCharset(app));
    }

    /** SETTING opens the settings page. */
    @Test
    public void settings() {
        ActivityMain home = home();
        Ui.drawer(home, "SETTING");
        next(home, SettingPage.class);
    }

    /** ABOUT shows FREE, or PRO once subscribed. */
    @Test
    public void about() {
        ActivityMain home = home();
        Ui.drawer(home, "ABOUT");
        // The intent carries no version. badge builds a new About screen from it each time, so
        // FREE or PRO comes from the setting read at creation.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAbout.class.getName(), intent.getComponent().getClassName());
        assertEquals("FREE", badge(intent));
        SubscriptionSetting.setSubs(app, true);
        assertEquals("PRO", badge(intent));
    }

    /** SHARE offers a chooser for the plain-text message. */
    @Test
    public void share() {
        ActivityMain home = home();
        Ui.drawer(home, "SHARE");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must contain this app's store details query.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=quasanix.codeviewer"));
    }

    /** RECOMMEND opens its page (ad, store button) and hides the badge. */
    @Test
    public void recommend() {
        // Clicking RECOMMEND stores the click, so a newly built home shows no badge. The page has
        // an ad, and its button starts a market view intent for another package.
        ActivityMain home = home();
        Ui.drawer(home, "RECOMMEND");
        assertTrue(RecommendSetting.getHasClickRecommend(app));
        assertNull(find(home(), "1"));
        Activity page = next(home, ActivityRecommend.class);
        assertNotNull(find(page, "AD"));
        Ui.tap((RippleView) page.findViewById(R.id.activity_app_recommend_sec));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=quasanix.security", store.getDataString());
        // With activity checks on, no store app resolves the intent, and the second tap must start
        // nothing.
        shadowOf(app).checkActivities(true);
        Ui.tap((RippleView) page.findViewById(R.id.activity_app_recommend_sec));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Builds and records a home so teardown can unregister it.
     */
    private ActivityMain home() {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        homes.add(home);
        Ui.idle();
        return home;
    }

    /**
     * Asserts that the next started activity is of class cls and builds it from that intent.
     */
    private Activity next(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private String badge(Intent intent) {
        Activity about = Robolectric.buildActivity(ActivityAbout.class, intent).setup().get();
        return ((TextView) about.findViewById(R.id.badge)).getText().toString();
    }

    /**
     * Writes the recommend preferences directly, with the last click `ago` milliseconds before
     * now. commit writes synchronously, so the next home reads the new values.
     */
    private void clickedRecommend(long ago) {
        app.getSharedPreferences(RecommendSetting.SHARE_PREFERENCES_NAME, 0).edit()
                .putBoolean("has_click_recommend", true)
                .putLong("last_click_time", System.currentTimeMillis() - ago).commit();
    }

    /**
     * Opens the charset dialog from the drawer, checks its title, picks the charset, then presses
     * the given button; either button must close the dialog.
     */
    private void chooseCharset(ActivityMain home, String charset, String button) {
        Ui.drawer(home, "DEFAULT CHARSET");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(Ui.find(root, "CHANGE CHARSET"));
        Ui.find(root, charset).performClick();
        Ui.find(root, button).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches the whole window, not just the content view, for a TextView with this text.
     */
    private TextView find(Activity activity, String text) {
        return Ui.find(activity.getWindow().getDecorView(), text);
    }
}
