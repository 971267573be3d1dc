package quasanix.codeviewer.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import quasanix.codeviewer.setting.CodeType;

import static org.junit.Assert.*;

/** The file, string, colour and date rules that browsing and settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Sizes switch unit at each 1024 step and stop at GB. */
    @Test
    public void printSize() {
        assertEquals("1023.00B", FileUtils.getPrintSize(1023));
        assertEquals("1.00KB", FileUtils.getPrintSize(1024));
        assertEquals("1023.50KB", FileUtils.getPrintSize(1023.5f * 1024));
        assertEquals("1.00MB", FileUtils.getPrintSize(1024 * 1024));
        assertEquals("1.00GB", FileUtils.getPrintSize(1024f * 1024 * 1024));
        assertEquals("2048.00GB", FileUtils.getPrintSize(2048f * 1024 * 1024 * 1024));
    }

    /** The suffix is the text after the last dot; code files match it case-insensitively. */
    @Test
    public void suffixAndCodeFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("gz", FileUtils.getSuffix("a.tar.gz"));
        assertEquals("", FileUtils.getSuffix("Makefile"));
        assertEquals("bashrc", FileUtils.getSuffix(".bashrc"));
        assertTrue(FileUtils.isCodeFile(ctx, "JAVA"));
        assertFalse(FileUtils.isCodeFile(ctx, "txt"));
        assertFalse(FileUtils.isCodeFile(ctx, ""));
        CodeType.setCodeType(ctx, new ArrayList<>(Collections.singletonList("kt")));
        assertTrue(FileUtils.isCodeFile(ctx, "Kt"));
        assertFalse(FileUtils.isCodeFile(ctx, "java"));
    }

    /** Comma lists round-trip; empty and null give empty results. */
    @Test
    public void strings() {
        assertEquals("", StringUtils.list2Str(new ArrayList<String>()));
        assertEquals("a,b", StringUtils.list2Str(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "", "b"), StringUtils.str2list("a,,b,"));
        assertTrue(StringUtils.str2list(null).isEmpty());
        assertTrue(StringUtils.str2list("").isEmpty());
        List<String> list = StringUtils.strArry2List(new String[]{"x"});
        list.add("y");
        assertEquals(Arrays.asList("x", "y"), list);
        assertTrue(StringUtils.isStrEmpty(null));
        assertTrue(StringUtils.isStrEmpty(""));
        assertFalse(StringUtils.isStrEmpty(" "));
    }

    /** Colours print as #AARRGGBB and dates as yyyy-MM-dd HH:mm:ss. */
    @Test
    public void colourAndDate() {
        assertEquals("#FFEBEBEB", Utils.convertToARGB(0xffebebeb));
        assertEquals("#00000000", Utils.convertToARGB(0));
        long t = new GregorianCalendar(2018, 0, 5, 23, 4, 9).getTimeInMillis();
        assertEquals("2018-01-05 23:04:09", Utils.longToDateString(t));
    }
}
