/*
 * Stand-in for the cpdetector library, which the package registry does not serve: reads a
 * charset the text declares itself, as XML's encoding="..." or HTML's charset=...
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsingDetector implements ICodepageDetector {

    /** Declarations are looked for only here, as HTML looks for its meta charset. */
    private static final int HEAD_BYTES = 1024;
    private static final Pattern DECLARATION =
            Pattern.compile("<(?:\\?xml|meta)[^>]*?(?:encoding|charset)\\s*=\\s*[\"']?([A-Za-z0-9][\\w.:+-]*)",
                    Pattern.CASE_INSENSITIVE);

    /**
     * @param verbose whether to report what was parsed; nothing is reported here
     */
    public ParsingDetector(boolean verbose) {
    }

    @Override
    public Charset detectCodepage(byte[] data) {
        String head = new String(data, 0, Math.min(data.length, HEAD_BYTES), Charset.forName("ISO-8859-1"));
        Matcher m = DECLARATION.matcher(head);
        if (m.find() && Charset.isSupported(m.group(1))) {
            return Charset.forName(m.group(1));
        }
        return null;
    }
}
