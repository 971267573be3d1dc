/*
 * Runs the home screen: onCreate registers with the default EventBus, picks the code theme list,
 * wires four ripple buttons, a banner ad and a side drawer, then binds AppService. Subscription
 * status from SubscriptionSetting.isSubs decides the theme list and the banner at create time, and
 * decides whether search opens at tap time. Taps only start other activities, share text or show
 * an AppDialog. The drawer's RECOMMEND entry also stores its click in RecommendSetting, and the
 * next drawer build reads that to choose between a plain item and a badged one. onDestroy undoes
 * the service binding and the EventBus registration, so those calls must stay paired with
 * onCreate.
 */
package quasanix.codeviewer.views.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.R;
import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.events.MainActivityEvent;
import quasanix.codeviewer.services.AppService;
import quasanix.codeviewer.setting.AppTheme;
import quasanix.codeviewer.setting.RecommendSetting;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.setting.Themes;
import quasanix.codeviewer.views.About.ActivityAbout;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.dialogs.AppDialog;
import quasanix.codeviewer.views.explore.history.ActivityHistory;
import quasanix.codeviewer.views.explore.main.ActivityExplore;
import quasanix.codeviewer.views.main.codePocket.ActivityCodePocket;
import quasanix.codeviewer.views.settingPage.ActivitySubcription;
import quasanix.codeviewer.views.settingPage.SettingPage;

public class ActivityMain extends BasicActivity {


    /**
     * Uses the runtime class name, so the log tag is the fully qualified name of this class.
     */
    private String TAG = getClass().getName();

    private RippleView btnHistory;
    private RippleView btnOpen;
    private RippleView btnPocket;

    private Context context;
    private ServiceConnection connection;

    /**
     * Set only in setupIntersititialAd, together with adCheckThread.
     */
    private InterstitialAd mInterstitialAd;
    private Thread adCheckThread;
    /**
     * Static, so one flag is shared by every ActivityMain instance and by the polling thread; the
     * polling loop keeps posting while it is false.
     */
    private static boolean HAS_AD_SHOWED = false;

    private AdView adView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        toolbar = findViewById(R.id.activity_code_pocket_toolbar);
        setSupportActionBar(toolbar);

        // EventBus throws if the same subscriber registers twice, so registering stays in
        // onCreate, matched by the single unregister in onDestroy.
        EventBus.getDefault().register(this);

        // setupCodeThemes and setupAdView read the subscription state once here, so a change to it
        // shows only after the activity is created again.
        setupCodeThemes();
        setupHistoryBtn();
        setupOpenButton();
        setupAdView();
        setupPocketBtn();
        setupSearchBtn();
        // Needs the toolbar field assigned above, because the drawer is built with it.
        setupSettingPage();
        bindAppService();
    }


    /**
     * MAIN thread mode means a MainActivityEvent posted from a background thread still shows the
     * dialog on the UI thread. Only SHOW_SWITCH_PRO_DIALOG is handled; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MainActivityEvent event) {
        switch (event.getAction()) {
            case Actions.SHOW_SWITCH_PRO_DIALOG:
                AppDialog.show(context, AppDialog.MODEL.SWITCH_PRO);
                break;
        }
    }

    private void setupCodeThemes() {
        // Both setters take no arguments, so the chosen list is kept inside Themes and later
        // screens see whichever call ran last.
        if (SubscriptionSetting.isSubs(context)) {
            Themes.setThemeListPro();
        } else {
            Themes.setThemeList();
        }
    }

    /**
     * BIND_AUTO_CREATE starts AppService if it is not running. The binding holds until
     * unbindService in onDestroy, which needs the connection saved in the field.
     */
    private void bindAppService() {
        Intent i = new Intent(context, AppService.class);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Only logs; the IBinder is not kept, so nothing here calls into the service.
                Log.d(TAG, "binded app service");
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        bindService(i, connection, Context.BIND_AUTO_CREATE);
    }


    private void setupHistoryBtn() {
        btnHistory = findViewById(R.id.ripple_view_3);
        // The listener fires when the ripple animation completes, so each button here navigates
        // after its effect rather than on touch.
        btnHistory.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(context, ActivityHistory.class);
                startActivity(intent);
            }
        });
    }

    private void setupPocketBtn() {
        btnPocket = findViewById(R.id.ripple_view_2);
        btnPocket.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                startActivity(new Intent(context, ActivityCodePocket.class));
            }
        });
    }

    private void setupOpenButton() {
        btnOpen = findViewById(R.id.ripple_view_1);
        btnOpen.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Log.i(getClass().getName(), "打开文件浏览器");
                Intent intent = new Intent(context, ActivityExplore.class);
                startActivity(intent);
            }
        });
    }

    private void setupSearchBtn() {
        RippleView searchBtn = findViewById(R.id.ripple_view_4);
        searchBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checked on every tap, so a subscription change made while this screen is open
                // applies at the next tap, unlike the theme list and banner.
                if (SubscriptionSetting.isSubs(context)) {
                    startActivity(new Intent(context, ActivitySearch.class));
                } else {
                    Toast.makeText(context, "This feature is only available for pro users", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(context, ActivitySubcription.class));
                }
            }
        });
    }


    private void setupAdView() {
        // For subscribers adView is never assigned and stays null, and no ad request is made.
        if (SubscriptionSetting.isSubs(context)) {
            Log.d(TAG, "当前用户为 pro 用户 , 不显示广告");
        } else {
            adView = findViewById(R.id.adView);
            // MobileAds.initialize with the app ID comes before the first loadAd.
            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }


    /**
     * Loads an interstitial ad, then starts a thread that keeps posting EventCheckAdIsOk with code
     * 1 until HAS_AD_SHOWED turns true.
     */
    private void setupIntersititialAd() {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        String myUintId = "ca-app-pub-0000000000000000/0000000000";

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(myUintId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Reset before the thread starts; otherwise a true value left from earlier would end the
        // loop before its first post.
        HAS_AD_SHOWED = false;
        adCheckThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!HAS_AD_SHOWED) {
                    EventCheckAdIsOk eventCheckAdIsOk = new EventCheckAdIsOk();
                    eventCheckAdIsOk.setCode("1");
                    EventBus.getDefault().post(eventCheckAdIsOk);
                    try {
                        // 300 ms between posts gives about three events per second. An interrupt
                        // only cuts one sleep short, and the loop goes on.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "退出广告线程");
            }
        });

        adCheckThread.start();
    }


    /**
     * Builds the side drawer. Clicks are dispatched by position, so the order in addDrawerItems
     * must match the checks 0 to 5 in onItemClick.
     */
    private void setupSettingPage() {

        PrimaryDrawerItem defaultCharset = new PrimaryDrawerItem().withIdentifier(1).withName("DEFAULT CHARSET");
        PrimaryDrawerItem theme = new PrimaryDrawerItem().withIdentifier(1).withName("THEME");
        PrimaryDrawerItem about = new PrimaryDrawerItem().withIdentifier(1).withName("ABOUT");
        PrimaryDrawerItem share = new PrimaryDrawerItem().withIdentifier(1).withName("SHARE");
        PrimaryDrawerItem setting;

        setting = new PrimaryDrawerItem().withIdentifier(1).withName("SETTING");

        PrimaryDrawerItem recommend;

        // Elapsed time is cut to whole days by integer division: 12 days 23 hours gives 12, so no
        // badge, while 13 full days (1,123,200,000 ms) gives 13 and brings the badge back. Before
        // the first click hasClickedRecommend is false and the badge shows.
        boolean hasClickedRecommend = RecommendSetting.getHasClickRecommend(context);

        // no badge while the last click on "RECOMMEND" is at most 12 days old
        if (hasClickedRecommend && (System.currentTimeMillis() - RecommendSetting.getLastClickTime(context)) / 1000 / 3600 / 24 <= 12) {
            recommend = new PrimaryDrawerItem().withIdentifier(1).withName("RECOMMEND");
        } else {
            recommend = new PrimaryDrawerItem().withName("RECOMMEND").withBadge("1")
                    .withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.md_red_700));
        }

        new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withSelectedItem(-1)
                .addDrawerItems(
                        defaultCharset,
                        theme,
                        setting,
                        about,
                        share,
                        recommend
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Position 0 is DEFAULT CHARSET, 1 THEME, 2 SETTING, 3 ABOUT, 4 SHARE and
                        // 5 RECOMMEND, following addDrawerItems.
                        if (position == 0) {
                            AppDialog.show(context, AppDialog.MODEL.CHANGE_CHARSET);
                        }

                        if (position == 1) {
                            Intent intent = new Intent(context, DialogSetDefaultTheme.class);
                            startActivity(intent);
                        }
                        if (position == 2) {
                            Intent intent = new Intent(context, SettingPage.class);
                            startActivity(intent);
                        }

                        if (position == 3) {
                            Intent intent = new Intent(context, ActivityAbout.class);
                            startActivity(intent);
                        }

                        if (position == 4) {

                            // ACTION_SEND with text/plain goes through a chooser, so the user
                            // picks the receiving app each time.
                            Intent textIntent = new Intent(Intent.ACTION_SEND);
                            textIntent.setType("text/plain");
                            textIntent.putExtra(Intent.EXTRA_TEXT, "I got a new application iCode." +
                                    "\n" +
                                    "https://play.google.com/store/apps/details?id=quasanix.codeviewer");
                            startActivity(Intent.createChooser(textIntent, "Share iCode to..."));
                        }

                        if (position == 5) {
                            Intent intent = new Intent(context, ActivityRecommend.class);
                            startActivity(intent);
                            // Recorded after the start. The badge is chosen only when
                            // setupSettingPage runs, so it stays on screen until this activity is
                            // created again.
                            RecommendSetting.setHasClickRecommend(context);
                            RecommendSetting.setLastClickTime(context);
                        }
                        // Returns true for every position, including any click no branch handles.
                        return true;
                    }
                })
                .build();

    }

    @Override
    public void onResume() {
        super.onResume();
        setTheme(AppTheme.getAppThemeResId(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before bindAppService assigned the
        // connection.
        if (connection != null) unbindService(connection);
        EventBus.getDefault().unregister(this);
    }

}
