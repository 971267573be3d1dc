/*
 * Event carrying a code chunk and a flag. msg is set only by the constructor and has no getter,
 * while code and flag stay null until their setters run.
 */
package quasanix.codeviewer.views.codeViewer;

/**
 * 显示代码的事件
 * flag : "init" 初始化显示, "append" 追加
 */

public class EventShowCode {
    private String msg;
    private String code;
    private String flag;

    public EventShowCode(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
