/*
 * Stand-in for the cpdetector library, which the package registry does not serve: names
 * US-ASCII when no byte is above 0x7F.
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

public class ASCIIDetector implements ICodepageDetector {

    private static final ASCIIDetector INSTANCE = new ASCIIDetector();

    public static ASCIIDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] data) {
        for (byte b : data) {
            if (b < 0) {
                return null;
            }
        }
        return Charset.forName("US-ASCII");
    }
}
