/*
 * Settings screen that binds stored preferences to widgets. loadSetting reads the hidden path
 * flag, hidden path color and app theme into fields before the setup methods run, because the
 * setup methods read those fields. Each setup method wires one widget and writes its changes
 * straight back through ExploreSetting, CodeType or AppTheme. Child screens such as
 * ActivityColorPicker and ActivityTagEdit change settings themselves and post an
 * EventSettingChange. onMessageEvent reloads the affected value on the main thread, which works
 * because this activity stays registered with EventBus from onCreate until onDestroy.
 */
package quasanix.codeviewer.views.settingPage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.AppTheme;
import quasanix.codeviewer.setting.CodePocketSetting;
import quasanix.codeviewer.setting.CodeType;
import quasanix.codeviewer.setting.ExploreSetting;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.customViews.custromWidgets.UnderlineTextview;
import quasanix.codeviewer.views.settingPage.events.EventSettingChange;
import quasanix.codeviewer.views.settingPage.events.SettingChangeActions;

/**
 * 设置页面
 */
public class SettingPage extends BasicActivity {
    private String TAG = getClass().getName();
    private Context context;

    private UnderlineTextview pickColorButton;

    /**
     * Holds the stored hidden path state, compared against ExploreSetting.HIDDEN_PATH_VISIBLE. The
     * switch keeps it current, and the pick-color click handler checks it.
     */
    private int isShowHiddenPath = 0;
    /**
     * Current hidden path color, shown on the pick-color button as text produced by
     * Utils.convertToARGB.
     */
    private int hiddenPathColor = 0;
    private Switch hiddenPathSwitch;
    private ConstraintLayout changeHiddenPathColorView;

    private Spinner appThemeSpinner;
    private String currentAppTheme;
    private ArrayList<String> appThemes;
    private TextView restartAlert;
    private TagGroup tagGroup;
    private Switch onlyShowCodeFile;
    private RippleView rateMeBtn;
    private RippleView proBtn;
    /**
     * Code types shown as tags. They are read again from CodeType each time a CODE_TYPE_CHANGE
     * event arrives.
     */
    private ArrayList<String> codeTypes;
    private TagContainerLayout mTagContainerLayout;
    private TextView editTagBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        context = this;
        // Registered before the setup calls so events from child screens, such as CODE_TYPE_CHANGE
        // from ActivityTagEdit, reach onMessageEvent.
        EventBus.getDefault().register(this);

        loadSetting();
        setupChangeHiddenPathColorView();
        setupPickColorButton();
        setupHiddenPathSwitch();
        setupAppThemeSpinner();
        setupRateMeBtn();
        setupProBtn();
        setupTagContanier();
        setupOnlyShowCodeFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so events are no longer
        // delivered to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * CHANGE_HIDDEN_PATH_COLOR reloads the hidden path color, ADD_PRESET_TAG reloads the preset
     * tags, and CODE_TYPE_CHANGE reloads the code types. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSettingChange event){
        switch (event.getAction()){
            case SettingChangeActions.CHANGE_HIDDEN_PATH_COLOR: {
                // Reads the color that the picker screen stored, then refreshes the button label
                // to match.
                hiddenPathColor = ExploreSetting.getHiddenPathColor(context);
                pickColorButton.setText(Utils.convertToARGB(hiddenPathColor));
                break;
            }
            case SettingChangeActions.ADD_PRESET_TAG:
                if (tagGroup != null){
                    List<String> tagList = StringUtils.strArry2List(
                            CodePocketSetting.getPresetTag(context).split(","));
                    tagGroup.setTags(tagList);
                }
                break;
            case SettingChangeActions.CODE_TYPE_CHANGE:
                // ActivityTagEdit saves the list before it posts this event, so the read here
                // returns the edited types.
                codeTypes = CodeType.getCodeType(context);
                mTagContainerLayout.setTags(codeTypes);
                break;
        }
    }

    private void setupProBtn() {
        proBtn = findViewById(R.id.activity_setting_page_pro);
        proBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                startActivity(new Intent(context, ActivitySubcription.class));
            }
        });
    }

    private void setupRateMeBtn() {
        rateMeBtn = findViewById(R.id.activity_setting_page_rate_me);
        rateMeBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Log.i(TAG, "打开Google play 市场");
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadSetting() {
        isShowHiddenPath = ExploreSetting.getHiddenPathVisible(context);
        hiddenPathColor = ExploreSetting.getHiddenPathColor(context);
        currentAppTheme = AppTheme.getAppTheme(context);
    }

    private void setupChangeHiddenPathColorView() {
        changeHiddenPathColorView = findViewById(R.id.activity_setting_page_change_hidden_path_color_view);
        // Only the row's background changes here. Whether the picker actually opens is decided in
        // the click handler in setupPickColorButton.
        if (isShowHiddenPath == ExploreSetting.HIDDEN_PATH_VISIBLE) {
            setChangeColorUsable();
        } else {
            setChangeColorUnusable();
        }
    }

    private void setupPickColorButton() {
        pickColorButton = findViewById(R.id.activity_setting_page_pick_color);
        pickColorButton.setText(Utils.convertToARGB(hiddenPathColor));

        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While hidden paths are not shown, taps on the color button are ignored.
                if (isShowHiddenPath == ExploreSetting.HIDDEN_PATH_VISIBLE){
                    Intent intent = new Intent(context, ActivityColorPicker.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void setupHiddenPathSwitch() {
        hiddenPathSwitch = findViewById(R.id.activity_setting_page_show_hidden_path_switch);
        // The listener is attached before setChecked below. When the stored state differs from the
        // switch's initial state, setChecked fires the listener at startup, which writes the same
        // setting again and reapplies the background.
        hiddenPathSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state and updates isShowHiddenPath, so the pick-color handler
                // sees the change without reloading the setting.
                if (isChecked == true){
                    Log.i(TAG, "显示隐藏路径");
                    setChangeColorUsable();
                    ExploreSetting.setHiddenPathVisible(context);
                    isShowHiddenPath = ExploreSetting.HIDDEN_PATH_VISIBLE;
                } else {
                    Log.i(TAG, "不显示隐藏路径");
                    setChangeColorUnusable();
                    ExploreSetting.setHiddenPathUnVisible(context);
                    isShowHiddenPath = ExploreSetting.HIDDEN_PATH_UN_VISIBLE;
                }
            }
        });

        if (isShowHiddenPath == ExploreSetting.HIDDEN_PATH_VISIBLE) {
            hiddenPathSwitch.setChecked(true);
        } else {
            hiddenPathSwitch.setChecked(false);
        }
    }

    private void setChangeColorUsable(){
        changeHiddenPathColorView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The greyed look comes from the R.color.unusable resource. setChangeColorUsable clears it to
     * transparent.
     */
    private void setChangeColorUnusable() {
        changeHiddenPathColorView.setBackgroundResource(R.color.unusable);
    }

    private void setupTagContanier(){
        codeTypes = CodeType.getCodeType(context);
        mTagContainerLayout = findViewById(R.id.tagContainerLayout);
        mTagContainerLayout.setTags(codeTypes);

        RippleView editTag = findViewById(R.id.edit_tag);
        editTag.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // ActivityTagEdit posts CODE_TYPE_CHANGE on OK, and onMessageEvent then refreshes
                // the tag container.
                startActivity(new Intent(context, ActivityTagEdit.class));
            }
        });
    }

    private void setupOnlyShowCodeFile(){
        boolean isOnlyShowCodeFile = CodeType.isOnlyShowCodeFile(context);
        onlyShowCodeFile = findViewById(R.id.only_show_code_file);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not write it back.
        onlyShowCodeFile.setChecked(isOnlyShowCodeFile);
        onlyShowCodeFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle is saved at once. Nothing else on this screen reads the value.
                CodeType.setOnlyShowCodeFile(context, b);
            }
        });
    }

    private void setupAppThemeSpinner() {
        // Copies the theme names into a list, which serves both as the adapter's data and for the
        // index lookups below.
        String themes[] = getResources().getStringArray(R.array.app_themes);
        appThemes = new ArrayList<>();
        for (int i = 0; i < themes.length; i ++){
            appThemes.add(themes[i]);
        }

        restartAlert = findViewById(R.id.activity_setting_page_alert);
        appThemeSpinner = findViewById(R.id.activity_setting_page_app_themes);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.activity_setting_page_spinner_layout, appThemes){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when one is passed in. The closed spinner instead uses
                // activity_setting_page_spinner_layout, given to the ArrayAdapter constructor.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(
                            R.layout.activity_setting_page_spinner_item, parent, false);
                }

                TextView spinnerText = convertView.findViewById(R.id.spinner_textView);
                spinnerText.setText(getItem(position));
                return convertView;
            }
        };
        appThemeSpinner.setAdapter(adapter);

        // The loop does not break early, so if a name appears twice the later index is selected.
        // If nothing matches, the spinner stays on its default position, and its initial selection
        // callback then differs from currentAppTheme and stores that entry.
        for (int i = 0; i < appThemes.size(); i++){
            String s = appThemes.get(i);
            if (s.equals(currentAppTheme)){
                appThemeSpinner.setSelection(i);
            }
        }

        appThemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner also reports its initial selection. Comparing with currentAppTheme
                // keeps that call from saving anything. A new theme is stored, becomes
                // currentAppTheme, and the restart notice is shown.
                if (! appThemes.get(i).equals(currentAppTheme)){
                    Log.i(TAG, "更换app主题为 : " + appThemes.get(i));
                    AppTheme.setAppTheme(context, appThemes.get(i));
                    currentAppTheme = appThemes.get(i);
                    restartAlert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
