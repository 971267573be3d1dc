/*
 * Event with a write-only code string: it has a setter but no getter.
 */
package quasanix.codeviewer.views.main;

/**
 * 检查插屏广告是否加载完成的事件
 */

public class EventCheckAdIsOk {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
