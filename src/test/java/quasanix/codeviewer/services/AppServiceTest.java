/*
 * Robolectric tests of the subscription check that AppService runs when it is bound.
 * setOwnedSkusForTest on the billing stub decides which SKUs count as owned. bindAndWait binds the
 * service and polls until a check date is recorded, and the assertions then read
 * SubscriptionSetting. reset clears the owned list and unregisters the home activity, so no test's
 * state carries into the next one.
 */
package quasanix.codeviewer.services;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.views.main.ActivityMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The subscription check AppService runs once the billing service connects. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityMain home;

    @After
    public void reset() {
        // An empty list restores the nothing-owned case for the next test.
        IInAppBillingService.Stub.setOwnedSkusForTest(Collections.<String>emptyList());
        // home is only built in ownedProSub; unregistering it keeps a finished test's activity off
        // the default EventBus.
        if (home != null && EventBus.getDefault().isRegistered(home)) EventBus.getDefault().unregister(home);
    }

    /** Nothing owned: the user stays free and the check date is recorded. */
    @Test
    public void checkWithNothingOwned() throws Exception {
        // Taken before binding, so the recorded check date must be at least this instant.
        long before = System.currentTimeMillis();
        bindAndWait();
        assertTrue(SubscriptionSetting.lastCheckDate(app) >= before);
        assertFalse(SubscriptionSetting.isSubs(app));
    }

    /** An owned pro.sub makes the user pro and the home screen shows the CONGRATULATION dialog. */
    @Test
    public void ownedProSub() throws Exception {
        IInAppBillingService.Stub.setOwnedSkusForTest(Collections.singletonList("pro.sub"));
        // Built before binding so the home activity exists to show the CONGRATULATION dialog when
        // the check finds pro.sub.
        home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        bindAndWait();
        assertTrue(SubscriptionSetting.isSubs(app));
        // Most recently created dialog, expected to be the one shown after the check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "CONGRATULATION"));
    }

    /** A check less than a day old is not repeated. */
    @Test
    public void recentCheckNotRepeated() throws Exception {
        IInAppBillingService.Stub.setOwnedSkusForTest(Collections.singletonList("pro.sub"));
        // Twenty-three hours ago, which is inside one day, so the service must skip the check.
        long recent = System.currentTimeMillis() - 23 * 3600 * 1000L;
        SubscriptionSetting.setLastCheckDate(app, recent);
        Robolectric.buildService(AppService.class).create().bind();
        Ui.idle();
        // A fixed wait gives any background check time to run; if one ran, the date or the pro
        // flag would change.
        Thread.sleep(300);
        // The unchanged date and the free status together show that no check ran, even though
        // pro.sub is owned.
        assertEquals(recent, SubscriptionSetting.lastCheckDate(app));
        assertFalse(SubscriptionSetting.isSubs(app));
    }

    private void bindAndWait() throws InterruptedException {
        Robolectric.buildService(AppService.class).create().bind();
        // Runs queued main-thread work such as the connection callback; the check itself completes
        // later, hence the polling below.
        Ui.idle();
        // Polls up to 500 times at 10 ms, about five seconds, until a non-zero check date shows
        // the check finished; on timeout the assertions run anyway.
        for (int i = 0; i < 500 && SubscriptionSetting.lastCheckDate(app) == 0; i++) Thread.sleep(10);
        // A second drain delivers main-thread work posted once the check finished, such as showing
        // the dialog.
        Ui.idle();
    }

    private boolean shows(View view, String text) {
        // Unlike Ui.find, this search does not skip GONE views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
