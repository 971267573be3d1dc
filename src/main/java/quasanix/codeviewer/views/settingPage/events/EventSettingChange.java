/*
 * Mutable event with one package-private int action, set by the poster before EventBus delivers
 * it.
 */
package quasanix.codeviewer.views.settingPage.events;

/**
 * 设置改变的事件,action取值见SettingChangeActions
 */

public class EventSettingChange {
    int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
