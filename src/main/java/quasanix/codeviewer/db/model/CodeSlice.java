/*
 * LitePal model for one saved code snippet, holding its title, content, note, a long time value
 * and a tags string, with plain accessors and no validation.
 */
package quasanix.codeviewer.db.model;

import org.litepal.crud.DataSupport;

/**
 * 代码片段的数据库模型
 * tags为用","隔开的标签字符串
 */

public class CodeSlice extends DataSupport {
    /**
     * Row identifier that tests read back with getId to address a slice.
     */
    private long id;
    private String title;
    private String content;
    private String note;
    private long time;
    /**
     * A single string such as "x,key"; nothing here splits or joins it, so callers keep the comma
     * format.
     */
    private String tags;

    public CodeSlice() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
