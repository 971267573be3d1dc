package quasanix.codeviewer.views.codeViewer;

/**
 * 请求ServiceReadCodeFile继续读取文件的事件
 */

public class EventReaFile {
}
