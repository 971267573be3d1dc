/*
 * An activity used as a rating prompt. OK opens this app's store page, marks the app as rated and
 * records the current time. Later records only the time. Both buttons then close the activity with
 * finish.
 */
package quasanix.codeviewer.views.dialogs.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.RateDelayTime;

public class RateDialog extends AppCompatActivity{

    private String TAG = getClass().getName();
    private TextView ok ;
    private TextView later ;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);
        context = this ;

        ok = findViewById(R.id.dialog_rate_app_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "打开Google play 市场");
                // The market: scheme is handled by an installed store app. The id is the package
                // name that this app reports at runtime.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                RateDelayTime.setHaveRate(context);
                // The time is stored in milliseconds since the epoch, from
                // System.currentTimeMillis.
                RateDelayTime.setDelayTime(context, System.currentTimeMillis());

                finish();

            }
        });

        later = findViewById(R.id.dialog_rate_app_late);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later stores only the timestamp, not the rated flag.
                RateDelayTime.setDelayTime(context, System.currentTimeMillis());
                finish();
            }
        });
    }
}
