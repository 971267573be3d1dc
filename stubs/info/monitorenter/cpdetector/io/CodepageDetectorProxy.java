/*
 * Stand-in for the cpdetector library, which the package registry does not serve: reads the
 * start of a file and asks each added detector in turn, keeping the first answer.
 */
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CodepageDetectorProxy {

    /** Bytes read for detection: as many as the app's reader decodes at once. */
    private static final int MAX_BYTES = 2000000;
    private static final CodepageDetectorProxy INSTANCE = new CodepageDetectorProxy();

    private final List<ICodepageDetector> detectors = new ArrayList<>();

    public static CodepageDetectorProxy getInstance() {
        return INSTANCE;
    }

    /**
     * The instance is shared and callers add their detectors on every read, so a detector of a
     * kind already present is skipped.
     */
    public boolean add(ICodepageDetector detector) {
        for (ICodepageDetector d : detectors) {
            if (d.getClass() == detector.getClass()) {
                return false;
            }
        }
        return detectors.add(detector);
    }

    /**
     * @return the first charset a detector names, in the order they were added, or null
     */
    public Charset detectCodepage(URL url) throws IOException {
        byte[] buff = new byte[MAX_BYTES];
        int length = 0;
        InputStream in = url.openStream();
        try {
            int n;
            while (length < MAX_BYTES && (n = in.read(buff, length, MAX_BYTES - length)) > 0) {
                length += n;
            }
        } finally {
            in.close();
        }
        byte[] data = Arrays.copyOf(buff, length);
        for (ICodepageDetector detector : detectors) {
            Charset charset = detector.detectCodepage(data);
            if (charset != null) {
                return charset;
            }
        }
        return null;
    }
}
