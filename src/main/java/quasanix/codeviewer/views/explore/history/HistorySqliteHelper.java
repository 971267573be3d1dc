package quasanix.codeviewer.views.explore.history;

import android.util.Log;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class HistorySqliteHelper {

    private static String TAG = "HistorySqliteHelper";

    /**
     * Keyed on fileName: a new name inserts a row, and an existing one gets its time and path
     * updated, so the row opens the file viewed last.
     */
    public static void setHistory(String filename, long time, String path) {

        // Makes sure the LitePal database exists before the query runs.
        LitePal.getDatabase() ;
        List<ModelHistory> mhs = DataSupport.where("fileName = ?", filename).find(ModelHistory.class);
        if (mhs == null || mhs.size() == 0) {
            Log.i(TAG , "没有这条记录进行插入 , filename : "+filename+" , time : "+time);
            ModelHistory m = new ModelHistory();
            m.setFileName(filename);
            m.setTime(time);
            m.setPath(path);
            m.save();

        } else {
            Log.i(TAG , "更新这条记录进行插入 , filename : "+filename+" , time : " + time);
            // When several rows share the name, only the first is updated.
            ModelHistory m = mhs.get(0);
            m.setTime(time);
            m.setPath(path);
            m.save();

        }


    }

    public static List<ModelHistory> getHistories() {
        LitePal.getDatabase() ;
        return DataSupport.findAll(ModelHistory.class);
    }

    public static void clearHistories() {
        LitePal.getDatabase() ;
        DataSupport.deleteAll(ModelHistory.class);
    }
}
