/*
 * Mutable EventBus payload pairing an integer action code with a string; the fields are
 * package-private, so classes in this package can also set them directly.
 */
package quasanix.codeviewer.events;

/**
 * 通用的EventBus事件,携带行为和可选的String内容
 */

public class BaseEvent {
    int action;
    String content;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
