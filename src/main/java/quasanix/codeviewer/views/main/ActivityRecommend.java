/*
 * Shows a recommendation screen with a banner ad and one ripple button whose tap opens a market:
 * details page for another app through ACTION_VIEW.
 */
package quasanix.codeviewer.views.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import quasanix.codeviewer.R;

public class ActivityRecommend extends AppCompatActivity {


    private RippleView secBtn;
    /**
     * This activity itself, kept so the anonymous listener can build its Intent.
     */
    private Context context;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_recommendation);
        context = this;

        // The banner loads on every create with no subscription check, so subscribers see it here
        // too.
        setupAdView();

        secBtn = findViewById(R.id.activity_app_recommend_sec);
        secBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A market: URI needs an installed app that handles it. If there is none,
                // startActivity throws ActivityNotFoundException and the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=quasanix.security"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Initialises MobileAds with the app ID before the request. The adview id must be in
     * activity_app_recommendation, or findViewById returns null and loadAd throws.
     */
    private void setupAdView() {
        adView = findViewById(R.id.activity_app_recommendatino_adview);
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
