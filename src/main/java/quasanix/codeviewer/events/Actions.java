/*
 * Integer action codes carried by the events; the four values 0 to 3 are distinct.
 */
package quasanix.codeviewer.events;

/**
 * 自定义事件中的行为类型的枚举
 */

public class Actions {
    public static final int REFRESH_CODE_POCKET_LIST = 0;
    public static final int REFRESH_TAG = 1;
    public static final int SEARCH_COMPLETE = 2;
    public static final int SHOW_SWITCH_PRO_DIALOG = 3;
}
