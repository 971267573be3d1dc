/*
 * Holds only an integer action for the search screen's events; no action constants are defined
 * here.
 */
package quasanix.codeviewer.events;

/**
 * ActivitySearch中EventBus传送的事件
 */

public class SearchEvent {
    int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
