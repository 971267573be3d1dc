package quasanix.codeviewer.db;

import android.util.Log;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import quasanix.codeviewer.db.model.CodeSlice;

/**
 * 关于code pocket的操作的辅助类
 */

public class SqliteHelper {
    private static String TAG = SqliteHelper.class.getSimpleName();

    /**
     * 用户添加代码片段
     * @param title 代码片段的标题
     * @param content 代码片段的内容
     * @param note 用户的备注
     * @param time 添加的时间戳
     */
    public static void addCodeSlice(String title, String content, String note, long time, String tags){
        LitePal.getDatabase();
        CodeSlice codeSlice = new CodeSlice();
        codeSlice.setTitle(title);
        codeSlice.setContent(content);
        codeSlice.setNote(note);
        codeSlice.setTime(time);
        codeSlice.setTags(tags);
        codeSlice.save();
    }

    /**
     * 更新已经在数据库中的代码片段的信息
     * @param id 代码片段的记录ID
     * @param title 代码片段的标题
     * @param content 代码片段的内容
     * @param note 用户的备注
     * @param time 添加的时间戳
     * @param tags tag
     */
    public static void updateCodeSlice(long id,String title, String content, String note, long time, String tags){
        CodeSlice codeSlice = DataSupport.find(CodeSlice.class,id);
        codeSlice.setTitle(title);
        codeSlice.setContent(content);
        codeSlice.setNote(note);
        codeSlice.setTime(time);
        codeSlice.setTags(tags);
        codeSlice.save();
    }

    /**
     * 列出数据库中的所有代码片段
     * @return 所有代码片段的列表
     */
    public static List<CodeSlice> findAllCodeSlice(){
        LitePal.getDatabase();
        List<CodeSlice> codeSliceList = DataSupport.findAll(CodeSlice.class);
        return codeSliceList;
    }

    /**
     * 根据关键字搜索
     * @param keyword 关键字
     * @return 所有符合匹配的数据库中的代码片段
     */
    public static List<CodeSlice> findByKeyword(String keyword){
        List<CodeSlice> codeSliceList = DataSupport.where("title like ? or content like ? or note like ? or tags like ?",
                "%"+keyword+"%","%"+keyword+"%","%"+keyword+"%","%"+keyword+"%").find(CodeSlice.class);
        return codeSliceList;
    }

    /**
     * 删除某个代码片段
     * @param id 需要删除的代码片段的记录ID
     */
    public static void deleteCodeSlice(long id){
        DataSupport.delete(CodeSlice.class,id);
    }

    /**
     * 删除片段的tag
     * @param id id
     * @param tag 被删除的tag
     */
    public static void delCodeSliceTag(long id, String tag){
        CodeSlice codeSlice = DataSupport.find(CodeSlice.class,id);
        String[] tagArry = codeSlice.getTags().split(",");

        String newTagStr = "";
        for(int i = 0; i < tagArry.length; i++){
            if(!tagArry[i].equals(tag)){
                if(!newTagStr.isEmpty())
                    newTagStr += ",";
                newTagStr += tagArry[i];
            }else {
                Log.i(TAG,"deleted "+tag);
            }
        }

        codeSlice.setTags(newTagStr);
        codeSlice.save();
    }

    /**
     * 获取片段的tag
     * @param id 被查询的记录的代码片段的Id
     * @return 序列化后的tag String
     */
    public static String getCodeSliceTag(long id){
        CodeSlice codeSlice = DataSupport.find(CodeSlice.class,id);
        return codeSlice.getTags();
    }

    /**
     * 添加tag
     * @param id id
     * @param tag 添加的tag
     */
    public static void addCodeSliceTag(long id, String tag){
        String newTag;
        CodeSlice codeSlice = DataSupport.find(CodeSlice.class,id);
        if(!codeSlice.getTags().endsWith(","))
            newTag = codeSlice.getTags()+","+tag;
        else
            newTag = codeSlice.getTags()+tag;
        Log.d(TAG,"new tag : "+newTag);
        codeSlice.setTags(newTag);
        codeSlice.save();
    }

}
