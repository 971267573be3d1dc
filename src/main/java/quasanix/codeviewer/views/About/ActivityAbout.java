/*
 * Shows the about screen and sets its badge to "PRO" when SubscriptionSetting reports a
 * subscription for this activity, otherwise to "FREE".
 */
package quasanix.codeviewer.views.About;

import android.os.Bundle;
import android.view.View;

import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;

public class ActivityAbout extends BasicActivity {

    private MaterialBadgeTextView badge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        badge = findViewById(R.id.badge);
        if(SubscriptionSetting.isSubs(ActivityAbout.this)){
            badge.setText("PRO");
        }else {
            badge.setText("FREE");
        }
        // Visibility is set after the text in either branch, so the badge shows whichever label
        // was chosen.
        badge.setVisibility(View.VISIBLE);
    }
}
