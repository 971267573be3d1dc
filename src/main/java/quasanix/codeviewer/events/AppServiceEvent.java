/*
 * Bus event that carries only an integer action code, read back with getAction.
 */
package quasanix.codeviewer.events;

/**
 * AppService中EventBus传送的事件
 */

public class AppServiceEvent {
    int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
