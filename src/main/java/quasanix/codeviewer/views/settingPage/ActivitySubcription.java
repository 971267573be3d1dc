/*
 * Subscription screen that shows whether the user is PRO and asks the Play billing service for a
 * "pro.sub" purchase. onCreate shows the stored status, wires the button and binds the billing
 * service, which connects asynchronously. billingServiceConn sets iInAppBillingService once
 * connected and clears it on disconnect. subscribe asks for a buy intent only while that field is
 * non-null. onDestroy unbinds only if the bind succeeded.
 */
package quasanix.codeviewer.views.settingPage;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;

/**
 * 订阅页面
 * 通过billing服务购买"pro.sub"订阅。是否为pro用户只由AppService的检查决定,这里不修改
 */
public class ActivitySubcription extends BasicActivity {
    private String TAG = getClass().getName();
    /**
     * Request code for the purchase flow started in subscribe.
     */
    private static final int REQUEST_BUY = 1001;

    private TextView statusText;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean isServiceBound = false;

    private IInAppBillingService iInAppBillingService;
    private ServiceConnection billingServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared on disconnect so subscribe treats the service as unavailable instead of
            // calling a dead binder.
            iInAppBillingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iInAppBillingService = IInAppBillingService.Stub.asInterface(iBinder);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcription);

        statusText = findViewById(R.id.activity_subcription_status);
        statusText.setText("Current version: " + (SubscriptionSetting.isSubs(this) ? "PRO" : "FREE"));

        Button subscribeBtn = findViewById(R.id.activity_subcription_subscribe);
        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding to a service needs an explicit intent on Android 5.0 and later; setting the
        // package meets that requirement.
        serviceIntent.setPackage("com.android.vending");
        // Binding completes later, so a tap before onServiceConnected finds the service null and
        // shows the not-subscribed message.
        isServiceBound = bindService(serviceIntent, billingServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 请求购买"pro.sub"。RESPONSE_CODE为0时打开购买界面,否则提示没有完成购买
     */
    private void subscribe() {
        Log.i(TAG, "请求订阅 pro.sub");
        // -1 survives when the service is null or the remote call throws, sending the flow to the
        // else branch.
        int response = -1;
        Bundle buyIntentBundle = null;
        try {
            if (iInAppBillingService != null) {
                // API version 3 with item type "subs"; the final argument is the developer
                // payload, passed as null.
                buyIntentBundle = iInAppBillingService.getBuyIntent(3, getPackageName(), "pro.sub", "subs", null);
                response = buyIntentBundle.getInt("RESPONSE_CODE");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "RESPONSE_CODE : " + response);
        // 0 is the billing OK code; every other value, including the local -1, ends in the else
        // branch.
        if (response == 0) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                // The three zeros are flagsMask, flagsValues and extraFlags; the purchase result
                // comes back under REQUEST_BUY.
                startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_BUY, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            statusText.setText("Not subscribed: purchase not completed. You are using the FREE version.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isServiceBound) {
            unbindService(billingServiceConn);
        }
    }
}
