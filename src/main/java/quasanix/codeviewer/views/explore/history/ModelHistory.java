/*
 * LitePal model for one opened file, holding its name, its path and a long time value, with a
 * public no-argument constructor and plain accessors that validate nothing.
 */
package quasanix.codeviewer.views.explore.history;

import org.litepal.crud.DataSupport;

/**
 * 浏览记录的数据库模型
 */

public class ModelHistory extends DataSupport {
    private String fileName;
    private long time;
    private String path;

    public ModelHistory() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
