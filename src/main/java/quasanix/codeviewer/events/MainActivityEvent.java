/*
 * Bare integer action holder for the main activity; no action values are defined in this class.
 */
package quasanix.codeviewer.events;

/**
 * ActivityMain接收的EventBus事件
 */

public class MainActivityEvent {
    int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
