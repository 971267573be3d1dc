/*
 * Stand-in for the cpdetector library, which the package registry does not serve: tells a
 * Unicode charset from the byte order mark at the start.
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

public class UnicodeDetector implements ICodepageDetector {

    private static final UnicodeDetector INSTANCE = new UnicodeDetector();

    public static UnicodeDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] data) {
        if (starts(data, 0xEF, 0xBB, 0xBF)) {
            return Charset.forName("UTF-8");
        }
        // UTF-32LE's mark begins like UTF-16LE's, so it is tested first.
        if (starts(data, 0xFF, 0xFE, 0x00, 0x00)) {
            return Charset.forName("UTF-32LE");
        }
        if (starts(data, 0x00, 0x00, 0xFE, 0xFF)) {
            return Charset.forName("UTF-32BE");
        }
        if (starts(data, 0xFE, 0xFF)) {
            return Charset.forName("UTF-16BE");
        }
        if (starts(data, 0xFF, 0xFE)) {
            return Charset.forName("UTF-16LE");
        }
        return null;
    }

    private static boolean starts(byte[] data, int... mark) {
        if (data.length < mark.length) {
            return false;
        }
        for (int i = 0; i < mark.length; i++) {
            if ((data[i] & 0xFF) != mark[i]) {
                return false;
            }
        }
        return true;
    }
}
