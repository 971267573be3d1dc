/*
 * Reads a code file and turns it into an HTML page for the viewer. When bound, it reads the first
 * chunk of the file at the path from the intent, escapes it, inserts it into the asset template
 * code.html and posts it as an EventShowCode with flag "init". Each later EventReaFile reads the
 * next chunk and posts it with flag "append". The offset field carries the read position between
 * calls, and the charset comes from the stored setting or, when that is "AUTO", from detection on
 * the file.
 */
package quasanix.codeviewer.views.codeViewer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import quasanix.codeviewer.setting.DefaultCharset;

public class ServiceReadCodeFile extends Service {

    private String TAG = getClass().getName();
    private String defaultCharset;
    private Context context;
    /**
     * Byte position where the next chunk starts; it begins at 0 and only grows, so each service
     * instance walks the file once.
     */
    private int offset = 0;
    private String path = "";

    public ServiceReadCodeFile() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG,"启动后台读文件服务");
        context = this;

        // Subscribing here lets later EventReaFile events request further chunks; onDestroy
        // removes the subscription.
        EventBus.getDefault().register(this);
        path = intent.getStringExtra("path");
        Log.i(TAG,"读取文件路径 : " + path);
        defaultCharset = DefaultCharset.getDefaultCharset(ServiceReadCodeFile.this);

        // All reading and HTML building happens synchronously in onBind; an IOException, including
        // one for an unknown charset name, is printed and no event is posted.
        try {
            String code = readFile(path);
            code = htmlParser(code);
            EventShowCode eventShowCode = new EventShowCode("show code");
            eventShowCode.setCode(code);
            eventShowCode.setFlag("init");
            EventBus.getDefault().post(eventShowCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No binder is returned, so clients get nothing to call; data reaches them only through
        // EventBus.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventReaFile eventReaFile){
        try {
            String code = readFile(path);
            code = htmlParser(code);
            EventShowCode eventShowCode = new EventShowCode("show code");
            eventShowCode.setCode(code);
            eventShowCode.setFlag("append");
            EventBus.getDefault().post(eventShowCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     */
    private String readFile(String path) throws IOException {
        // Each call decodes at most 2,000,000 bytes starting at offset and moves offset past them,
        // so a larger file comes one chunk per call.
        final int BUFFER_SIZE = 2000000;
        File file = new File(path);
        String charset;
        if (defaultCharset.equals("AUTO")) {
            //自动判断文件编码
            charset = getFileEncode(file);
        } else {
            charset = defaultCharset;
        }
        Log.i(TAG, "文件编码类型：" + charset);

        //获取文件大小
        int fileLength = (int) file.length();

        int buffSize = 0;
        // Chunk size is the smaller of the limit and the bytes left, e.g. a 5,000,000-byte file
        // yields 2,000,000, 2,000,000 and 1,000,000 bytes, then an empty string once offset equals
        // the length.
        buffSize = BUFFER_SIZE > (fileLength - offset) ? fileLength - offset : BUFFER_SIZE;
        if (offset == fileLength) {
            Log.i(TAG, "文件加载完成");
            return "";
        }

        Log.i(TAG, "代码文件大小 : " + fileLength);
        Log.i(TAG, "缓存大小 : " + buffSize);
        Log.i(TAG, "当前偏移量 : " + offset);
        byte[] buff = new byte[buffSize];

        long start = System.currentTimeMillis();
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        FileChannel channel = randomAccessFile.getChannel();

        // Only the chunk's region is mapped read-only, and its bytes are copied into buff before
        // the file is closed.
        MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, offset, buffSize);

        for (int i = 0; i < buffSize; i++) {
            buff[i] = mappedByteBuffer.get(i);
        }
        randomAccessFile.close();
        // Advancing offset after the copy is what makes the next call continue where this one
        // stopped.
        offset += buffSize;
        long end = System.currentTimeMillis();
        Log.i(TAG, "读取文件耗时 : " + (end - start));

        String code = new String(buff, 0, buffSize, charset);
        return code;
    }

    /**
     * 获取文件编码
     * 使用第三方库检测，检测不到时使用UTF-8
     */
    private String getFileEncode(File f) throws IOException {
        long start = System.currentTimeMillis();
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
        // Parsing, jchardet, ASCII and Unicode detectors are registered on the proxy, which then
        // examines the file through its URL.
        detector.add(new ParsingDetector(false));
        detector.add(JChardetFacade.getInstance());
        detector.add(ASCIIDetector.getInstance());
        detector.add(UnicodeDetector.getInstance());
        Charset charset = detector.detectCodepage(f.toURI().toURL());

        String fileEncode = "UTF-8";
        if (charset != null)
            fileEncode = charset.name();

        long end = System.currentTimeMillis();
        Log.i(TAG, "自动判断文件编码耗时 : " + (end - start));

        return fileEncode;
    }

    /**
     * 格式化为html格式
     */
    private String htmlParser(String code) throws IOException {
        Log.i(TAG, "解析本地code template , file : " + "file:///android_asset/" + "code.html");

        long start = System.currentTimeMillis();
        // Escaping first makes the file text display literally instead of being parsed as markup,
        // e.g. "<" becomes "&lt;".
        code = StringEscapeUtils.escapeHtml4(code);
        InputStream inputStream = context.getAssets().open("code.html");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String temp = null;
        // Template lines are joined without line breaks; only the template loses them, not the
        // inserted code.
        while ((temp = bufferedReader.readLine()) != null)
            stringBuilder.append(temp);
        bufferedReader.close();
        String htmlString = stringBuilder.toString();
        Document document = Jsoup.parse(htmlString);
        Elements code_tag = document.getElementsByTag("code");
        // Every code element in the template gets the escaped text as its content, and the whole
        // document is serialized back to a string.
        code_tag.html(code);
        long end = System.currentTimeMillis();
        Log.i(TAG, "格式化html耗时 : " + (end - start));
        return document.toString();
    }

}
