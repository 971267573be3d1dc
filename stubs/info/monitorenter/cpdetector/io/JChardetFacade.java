/*
 * Stand-in for the cpdetector library, which the package registry does not serve: hands the
 * bytes to juniversalchardet's statistical detector.
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

public class JChardetFacade implements ICodepageDetector {

    private static final JChardetFacade INSTANCE = new JChardetFacade();

    public static JChardetFacade getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] data) {
        UniversalDetector detector = new UniversalDetector();
        detector.handleData(data, 0, data.length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        return name != null && Charset.isSupported(name) ? Charset.forName(name) : null;
    }
}
