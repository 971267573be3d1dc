/*
 * Screen that offers eight fixed colours as tappable swatches. onCreate builds one full-width
 * TextView per colour, labelled with its #AARRGGBB text and filled with that colour. A tap stores
 * the colour through ExploreSetting, posts an EventSettingChange with CHANGE_HIDDEN_PATH_COLOR and
 * then finishes, so a single choice closes the screen.
 */
package quasanix.codeviewer.views.settingPage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.ExploreSetting;
import quasanix.codeviewer.utils.DisplayUtils;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.settingPage.events.EventSettingChange;
import quasanix.codeviewer.views.settingPage.events.SettingChangeActions;

/**
 * 选择隐藏文件的显示颜色
 * 点击色块后保存颜色,通知SettingPage并关闭
 */
public class ActivityColorPicker extends BasicActivity {
    private Context context;

    /**
     * Every entry has alpha 0xff, so each swatch is opaque; this order is the on-screen order from
     * top to bottom.
     */
    private static final int[] COLORS = {
            0xffebebeb, 0xffe57373, 0xffffb74d, 0xfffff176,
            0xff81c784, 0xff64b5f6, 0xffba68c8, 0xff90a4ae
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        context = this;

        LinearLayout colors = findViewById(R.id.activity_color_picker_colors);
        // color is final so that each click listener captures its own swatch's value.
        for (final int color : COLORS) {
            TextView swatch = new TextView(context);
            swatch.setText(Utils.convertToARGB(color));
            swatch.setTextColor(Color.BLACK);
            swatch.setGravity(Gravity.CENTER);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before posting: SettingPage reads the color back when it gets the event.
                    ExploreSetting.setHiddenPathColor(context, color);
                    EventSettingChange e = new EventSettingChange();
                    e.setAction(SettingChangeActions.CHANGE_HIDDEN_PATH_COLOR);
                    EventBus.getDefault().post(e);
                    finish();
                }
            });
            // The 48dp row height is converted with dip2px; at density 2.0 that is 96 px.
            colors.addView(swatch, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 48)));
        }
    }
}
