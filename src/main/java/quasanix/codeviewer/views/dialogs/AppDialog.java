/*
 * Builds and shows one of three PanterDialog variants, chosen by the MODEL value passed to show.
 * The charset dialog offers the entries of R.array.charset as a single choice and saves the
 * confirmed value through DefaultCharset. The tag dialog takes text input, stores it through
 * CodePocketSetting and then posts an EventSettingChange on the default EventBus, so that
 * registered subscribers can react. The third dialog only shows a message asking the user to
 * restart the app. Each branch is a separate check on req, and exactly one enum value matches per
 * call.
 */
package quasanix.codeviewer.views.dialogs;

import android.content.Context;
import android.util.Log;

import com.eminayar.panter.DialogType;
import com.eminayar.panter.PanterDialog;
import com.eminayar.panter.interfaces.OnSingleCallbackConfirmListener;
import com.eminayar.panter.interfaces.OnTextInputConfirmListener;

import org.greenrobot.eventbus.EventBus;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.CodePocketSetting;
import quasanix.codeviewer.setting.DefaultCharset;
import quasanix.codeviewer.views.settingPage.events.EventSettingChange;
import quasanix.codeviewer.views.settingPage.events.SettingChangeActions;
import quasanix.codeviewer.views.utils.ResUtils;

public class AppDialog {

    private static String TAG = "AppDialog";

    /**
     * Selects which dialog show builds. Adding a value needs a matching branch in show, or the
     * call displays nothing.
     */
    public enum MODEL{
        CHANGE_CHARSET ,
        ADD_PRESET_TAG ,
        SWITCH_PRO
    }

    public static void show(final Context context , MODEL req) {

        // req.equals is called on the argument, so a null req throws NullPointerException before
        // any dialog appears.
        if(req.equals(MODEL.CHANGE_CHARSET)) {
            // Not cancelable, so the user must leave through OK or DISMISS.
            new PanterDialog(context).setHeaderBackground(R.drawable.pattern_bg_blue)
                    .setTitle("CHANGE CHARSET")
                    .setDialogType(DialogType.SINGLECHOICE)
                    .isCancelable(false)
                    .setNegative("DISMISS")
                    .setPositive("OK")
                    .items(ResUtils.getArrayRes(context , R.array.charset), new OnSingleCallbackConfirmListener() {
                        @Override
                        public void onSingleCallbackConfirmed(PanterDialog dialog, int position, String value) {
                            Log.i(TAG, "position : " + String.valueOf(position) + " value = " + value);
                            // The saved charset is the displayed item string itself. The position
                            // is only logged.
                            DefaultCharset.setDefaultCharset(context, value);
                        }
                    })
                    .show();
        }
        if(req.equals(MODEL.ADD_PRESET_TAG)) {
            new PanterDialog(context)
                    .setHeaderBackground(R.drawable.pattern_bg_orange)
                    .setTitle("ADD TAG")
                    .setDialogType(DialogType.INPUT)
                    .isCancelable(true)
                    .setNegative("DISMISS")
                    .input("input your tag name", "ERROR MESSAGE IF USER PUT EMPTY INPUT", new OnTextInputConfirmListener() {
                        @Override
                        public void onTextInputConfirmed(String text) {
                            Log.i(TAG, "新增tag的名称 : " + text);
                            // The tag is saved before the event is posted, so subscribers that
                            // read settings when the event arrives already see the new tag.
                            CodePocketSetting.setPresetTag(context, text);
                            EventSettingChange e = new EventSettingChange() ;
                            // The ADD_PRESET_TAG action lets subscribers tell this change apart
                            // from other EventSettingChange posts.
                            e.setAction(SettingChangeActions.ADD_PRESET_TAG);
                            EventBus.getDefault().post(e);
                        }
                    }).show();
        }
        if(req.equals(MODEL.SWITCH_PRO)) {
            // Only a positive button is set, with no listener, so pressing OK runs no app code
            // here.
            new PanterDialog(context)
                    .setHeaderBackground(R.drawable.pattern_bg_orange)
                    .setTitle("CONGRATULATION")
                    .setMessage("please restart this app to switch pro version")
                    .setPositive("OK")
                    .isCancelable(false)
                    .show();
        }
    }
}
