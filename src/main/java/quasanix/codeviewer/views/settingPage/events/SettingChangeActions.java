/*
 * Declares three distinct int codes, 0, 1 and 2, each naming one kind of setting change.
 */
package quasanix.codeviewer.views.settingPage.events;

public class SettingChangeActions {
    /**
     * 修改隐藏文件的显示颜色
     */
    public static final int CHANGE_HIDDEN_PATH_COLOR = 0;
    /**
     * 添加preset标签
     */
    public static final int ADD_PRESET_TAG = 1;
    /**
     * code类型转换
     */
    public static final int CODE_TYPE_CHANGE = 2;
}
