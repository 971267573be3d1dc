/*
 * Stand-in for the cpdetector library, which the package registry does not serve: one way of
 * telling the charset of some bytes, asked in turn by CodepageDetectorProxy.
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

public interface ICodepageDetector {

    /**
     * @param data the first bytes of the text
     * @return the charset, or null when this detector can't tell
     */
    Charset detectCodepage(byte[] data);
}
