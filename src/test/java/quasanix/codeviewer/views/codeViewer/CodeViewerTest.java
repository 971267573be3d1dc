/*
 * Drives the code viewer activity, its file-reading service and the path resolver under
 * Robolectric, and checks what reaches the WebView and the history table. Files are written into
 * emulated external storage. The viewer is started with a "path" extra or a view intent. The test
 * then creates and binds the reading service itself, and reads the HTML the viewer loaded back
 * from the shadow WebView. The default EventBus is shared by the whole process, so several tests
 * check that destroyed activities and services are no longer registered on it.
 */
package quasanix.codeviewer.views.codeViewer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import quasanix.codeviewer.R;
import quasanix.codeviewer.Ui;
import quasanix.codeviewer.setting.DefaultCharset;
import quasanix.codeviewer.setting.Themes;
import quasanix.codeviewer.utils.PathUtils;
import quasanix.codeviewer.views.explore.history.HistorySqliteHelper;
import thereisnospon.codeview.CodeViewTheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The code viewer, its reader service and the paths it is given. */
@RunWith(RobolectricTestRunner.class)
public class CodeViewerTest {

    /**
     * Application context used for writing settings such as the default charset and for resolving
     * Uris.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opening a file starts a progress dialog and renders escaped code in the default theme. The
     * dialog closes once the page finishes loading, and a history row is stored. Destroying both
     * screens leaves neither registered on EventBus.
     */
    @Test
    public void viewsFileInDefaultThemeAndRecordsHistory() throws Exception {
        // The angle brackets in the source make the check below fail unless the rendered HTML
        // escapes < and > instead of passing them through as tags.
        File file = write("Main.java", "if (a < b) { List<T> x; }".getBytes("UTF-8"));
        ActivityController<ActivityCodeViewer> controller = Robolectric.buildActivity(ActivityCodeViewer.class,
                new Intent().putExtra("path", file.getPath())).setup();
        ActivityCodeViewer viewer = controller.get();
        // The progress dialog is a separate activity, so it is built from the recorded intent;
        // otherwise there would be no instance for the viewer to close later.
        Intent progress = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DialogProgress.class.getName(), progress.getComponent().getClassName());
        ActivityController<DialogProgress> dialogController = Robolectric.buildActivity(DialogProgress.class, progress).setup();
        DialogProgress dialog = dialogController.get();

        String html = read(viewer, file.getPath());
        // The background colour comes from the default theme's object, so the page is tied to the
        // default theme without hard-coding a colour value.
        assertTrue(html.contains("if (a &lt; b) { List&lt;T&gt; x; }") && html.contains(background(Themes.getDefaultTheme(app))));

        WebView web = viewer.findViewById(R.id.acticity_code_viewer_codeview);
        // Robolectric's WebView does not load pages, so the client's onPageFinished is called
        // directly, and the dialog is expected to finish in response.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertTrue(dialog.isFinishing());
        assertEquals("Main.java", HistorySqliteHelper.getHistories().get(0).getFileName());
        assertEquals(file.getPath(), HistorySqliteHelper.getHistories().get(0).getPath());
        controller.destroy();
        dialogController.destroy();
        // Both screens must drop off the default bus on destroy, or it would keep them and deliver
        // later tests' events to dead screens.
        assertFalse(EventBus.getDefault().isRegistered(viewer) || EventBus.getDefault().isRegistered(dialog));
    }

    /** Each read request shows the next chunk of a file over one chunk long; an unbound reader stops listening. */
    @Test
    public void readRequestsGoOnThroughALargeFile() throws Exception {
        // The file is 2,000,001 bytes: 2,000,000 copies of 'a' and then a single 'z' in the last
        // byte. 'z' can only turn up in an appended chunk if reading went on past the first chunk.
        byte[] bytes = new byte[2000001];
        Arrays.fill(bytes, (byte) 'a');
        bytes[2000000] = 'z';
        File file = write("Big.java", bytes);
        // Pins the charset so the service decodes with UTF-8 instead of detecting it.
        DefaultCharset.setDefaultCharset(app, "UTF-8");
        ServiceController<ServiceReadCodeFile> service = Robolectric.buildService(ServiceReadCodeFile.class,
                new Intent().putExtra("path", file.getPath())).create().bind();
        Appended appended = new Appended();
        EventBus.getDefault().register(appended);
        // The assertion right after unregistering relies on this request, and the append event it
        // triggers, being handled before post returns.
        EventBus.getDefault().post(new EventReaFile());
        EventBus.getDefault().unregister(appended);
        // The final byte is expected inside a code element in the appended chunk.
        assertTrue(appended.code.contains("<code>z</code>"));
        service.unbind().destroy();
        // Unbinding and destroying the service must also take it off the bus.
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    /**
     * Keeps the code of the latest EventShowCode whose flag is "append" and ignores events with
     * any other flag.
     */
    public static class Appended {
        String code;
        @Subscribe
        public void onEvent(EventShowCode event) {
            if ("append".equals(event.getFlag())) code = event.getCode();
        }
    }

    /**
     * GBK bytes display correctly when GBK is the default and also when the default is AUTO. Under
     * AUTO a UTF-8 copy of the same text also displays correctly, so detection has to tell the two
     * encodings apart.
     */
    @Test
    public void readsDefaultCharsetOrDetectsIt() throws Exception {
        // Non-ASCII text gives different bytes in GBK and in UTF-8, so the substring only matches
        // when the bytes are decoded with the right charset.
        String text = "// 这是一段中文注释，用来检查文件的编码是否能被正确地识别出来。\nint 数量 = 1;\n";
        File gbk = write("Gbk.java", text.getBytes("GBK"));
        File utf8 = write("Utf.java", text.getBytes("UTF-8"));
        DefaultCharset.setDefaultCharset(app, "GBK");
        assertTrue(show(gbk).contains("中文注释"));
        DefaultCharset.setDefaultCharset(app, "AUTO");
        assertTrue(show(gbk).contains("中文注释"));
        assertTrue(show(utf8).contains("中文注释"));
    }

    /**
     * A suffix that is not a code type shows the unsupported message, starts no progress dialog
     * and adds no history row. An intent with no path shows the path-not-found message.
     */
    @Test
    public void unsupportedSuffixAndMissingPathShowTheirScreens() throws Exception {
        File png = write("a.png", new byte[]{1, 2});
        Activity viewer = start(png);
        assertTrue(shown(viewer).contains("not supported"));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(HistorySqliteHelper.getHistories().isEmpty());

        viewer = Robolectric.buildActivity(ActivityCodeViewer.class, new Intent()).setup().get();
        assertTrue(shown(viewer).contains("Cannot find the path"));
    }

    /**
     * An ACTION_VIEW intent carrying a file Uri must be recorded in history under the file's name.
     * The stored path, fed back to the service, must read the same content, so the Uri has to
     * become a usable filesystem path.
     */
    @Test
    public void opensFileUriFromAnotherApp() throws Exception {
        File file = write("Shared.py", "print(1 < 2)".getBytes("UTF-8"));
        ActivityCodeViewer viewer = Robolectric.buildActivity(ActivityCodeViewer.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        assertEquals("Shared.py", HistorySqliteHelper.getHistories().get(0).getFileName());
        assertTrue(read(viewer, HistorySqliteHelper.getHistories().get(0).getPath()).contains("print(1 &lt; 2)"));
    }

    /**
     * A generic content Uri resolves through its provider's _data column. Primary external-storage
     * document ids map under the storage root, while another volume's id gives null. A downloads
     * "raw:" id gives the path after the prefix, and an http Uri gives null.
     */
    @Test
    public void pathUtilsResolvesContentUris() {
        // Registers DataProvider under this authority so a query on the content Uri below reaches
        // it.
        Robolectric.setupContentProvider(DataProvider.class, "test.files");
        assertEquals("/data/x/Main.java", PathUtils.getPath(app, Uri.parse("content://test.files/1")));
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root + "/src/A.java", PathUtils.getPath(app, DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:src/A.java")));
        assertNull(PathUtils.getPath(app, DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "1234-5678:A.java")));
        assertEquals("/dl/B.java", PathUtils.getPath(app, DocumentsContract.buildDocumentUri(
                "com.android.providers.downloads.documents", "raw:/dl/B.java")));
        assertNull(PathUtils.getPath(app, Uri.parse("http://example.com/C.java")));
    }

    /**
     * Writes, or overwrites, a file in the emulated external storage root and returns it.
     */
    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private String show(File file) {
        return read(start(file), file.getPath());
    }

    private static ActivityCodeViewer start(File file) {
        return Robolectric.buildActivity(ActivityCodeViewer.class, new Intent().putExtra("path", file.getPath())).setup().get();
    }

    /**
     * Creates and binds a fresh reading service for the path. It then returns the data most
     * recently passed to loadDataWithBaseURL on the viewer's WebView.
     */
    private String read(ActivityCodeViewer viewer, String path) {
        Robolectric.buildService(ServiceReadCodeFile.class, new Intent().putExtra("path", path)).create().bind();
        Ui.idle();
        WebView web = viewer.findViewById(R.id.acticity_code_viewer_codeview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Error screens are expected to put a TextView as the first child of the activity's content
     * view.
     */
    private static String shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /**
     * CodeViewTheme keeps its background in a private field, so it is read by reflection from the
     * theme looked up by name.
     */
    private static String background(String theme) throws Exception {
        Field field = CodeViewTheme.class.getDeclaredField("background");
        field.setAccessible(true);
        return (String) field.get(Themes.getThemeByName(theme));
    }

    /** Another app's provider with a _data column. */
    public static class DataProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns one row with a single _data value, so any Uri under
         * its authority resolves to that path; the other methods do nothing.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/data/x/Main.java"});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
