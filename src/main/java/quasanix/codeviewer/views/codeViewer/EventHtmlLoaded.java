/*
 * Event holding only a message string set at construction; it has no getter.
 */
package quasanix.codeviewer.views.codeViewer;

/**
 * 页面加载完成的事件,DialogProgress收到后关闭
 */

public class EventHtmlLoaded {
    private String msg;

    public EventHtmlLoaded(String msg) {
        this.msg = msg;
    }
}
