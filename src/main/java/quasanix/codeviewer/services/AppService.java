/*
 * Background service that, once bound, opens its own connection to the store's billing service to
 * check subscription purchases. When that connection succeeds and at least a day has passed since
 * the last recorded check, a worker thread asks for the app's subscriptions. If the pro.sub
 * product is owned, it stores the subscribed flag and, on the change from not subscribed, posts a
 * MainActivityEvent asking for the switch-to-pro dialog. The context field is shared by the
 * connection callback, the worker and the event handler, so onBind must run before any of them.
 */
package quasanix.codeviewer.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.events.AppServiceEvent;
import quasanix.codeviewer.events.MainActivityEvent;
import quasanix.codeviewer.setting.SubscriptionSetting;
import quasanix.codeviewer.views.dialogs.AppDialog;

/**
 * 后台服务
 */

public class AppService extends Service {

    private String TAG = this.getClass().getName();
    /**
     * Null until onBind runs; the billing callback, the purchase check and the dialog handler all
     * read it.
     */
    private Context context;

    /**
     * Null before the connection is made and again after a disconnect; the worker thread reads it
     * without locking.
     */
    private IInAppBillingService iInAppBillingService;
    ServiceConnection billingServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            iInAppBillingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iInAppBillingService = IInAppBillingService.Stub.asInterface(iBinder);
            // SubscriptionSetting returns 0 when no check was stored, so the first successful
            // connection always triggers a check.
            long lastCheckDate = SubscriptionSetting.lastCheckDate(context);
            // 距上次检查超过一天(毫秒)才重新检查
            if(System.currentTimeMillis() - lastCheckDate > 1*24*60*60*1000L){
                // The check runs on a new thread because getPurchases is a synchronous remote
                // call.
                new Thread(checkOwnedProduct).start();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This must be set before bindService, because the connection callback passes it to
        // SubscriptionSetting.
        context = this;
                //subscription service
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts this bind intent to the store app alone.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingServiceConn, Context.BIND_AUTO_CREATE);

        // Clients that bind receive no binder; binding only causes the billing connection to be
        // opened.
        return null;
    }

    /**
     * 核对所有已经购买的商品
     */
    Runnable checkOwnedProduct = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG,"开始检查已购买的内置商品");
            try {
                // Requests subscription purchases ("subs") for this package from billing API
                // version 3; the null continuation token asks for the first page.
                Bundle ownedItems = iInAppBillingService.getPurchases(3, getPackageName(), "subs", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                // 0 is the billing success code. On any other code nothing is stored, including
                // the check time, so the next connection checks again.
                if (response == 0) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String>  purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String>  signatureList =
                            ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    String continuationToken =
                            ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                    for (String sku : ownedSkus) {
                        Log.d(TAG,"sku : "+sku);

                        // Only this product id changes stored state; every other SKU is just
                        // logged.
                        if(sku.equals("pro.sub")){
                            Log.d(TAG,"the user has subscriped");
                            // The dialog event is posted only when the stored flag is still false,
                            // so later checks that find the same purchase do not post it again.
                            if(!SubscriptionSetting.isSubs(context)){
                                MainActivityEvent mainActivityEvent = new MainActivityEvent();
                                mainActivityEvent.setAction(Actions.SHOW_SWITCH_PRO_DIALOG);
                                EventBus.getDefault().post(mainActivityEvent);
                            }
                            // This path only ever writes true; a list without pro.sub leaves the
                            // stored flag as it was.
                            SubscriptionSetting.setSubs(context,true);
                        }
                    }

                    for (String purchaseData : purchaseDataList) {
                        Log.d(TAG,"purchaseData : "+purchaseData);
                    }

                    for (String signature : signatureList) {
                        Log.d(TAG,"signature : "+signature);
                    }
                    Log.d(TAG,"continuationToken : "+continuationToken);

                    // Stored only after a successful response, which restarts the one-day wait
                    // measured in the connection callback.
                    SubscriptionSetting.setLastCheckDate(context,System.currentTimeMillis());

                }
            } catch (RemoteException e) {
                // A failed remote call is only printed; no check time is stored, so the next
                // connection retries.
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main thread because it shows a dialog. Only SHOW_SWITCH_PRO_DIALOG is handled;
     * every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppServiceEvent event) {
        switch (event.getAction()) {
            case Actions.SHOW_SWITCH_PRO_DIALOG:
                AppDialog.show(context,AppDialog.MODEL.SWITCH_PRO);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
