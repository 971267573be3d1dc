/*
 * Holds three charset names as plain string constants.
 */
package quasanix.codeviewer.define;

/**
 * 字符集的枚举
 */

public class Charset {
    public static final String UTF8 = "UTF8";
    public static final String GBK = "GBK";
    public static final String GB2312 = "GB2312";
}
