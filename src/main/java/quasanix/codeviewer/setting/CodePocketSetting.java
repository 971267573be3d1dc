/*
 * Keeps the preset tag list as one comma-joined string under preset_tag, which reads as
 * android,java until it is first written. Adding appends to that string, and deleting rebuilds it
 * without the matching entries.
 */
package quasanix.codeviewer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import static android.content.Context.MODE_PRIVATE;

/**
 * Code pocket相关的配置
 */

public class CodePocketSetting {

    public static String SHARE_PREFERENCES_NAME = "CODE_POCKET";

    public static String TAG = "CodePocketSetting";

    /**
     * 添加预设的tag
     * @param context context
     * @param tag tag
     */
    public static void setPresetTag(Context context, String tag){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // The default is read and saved together with the new tag, so the first add of kotlin
        // stores android,java,kotlin. A tag that is already present is appended again.
        String tags =sp.getString("preset_tag","android,java");
        tags += ","+tag;
        sp.edit().putString("preset_tag",tags).commit();
    }

    /**
     * 删除预设的tag
     * @param context context
     * @param tag tag
     */
    public static void delPresetTag(Context context,String tag){
        Log.i(TAG,"删除预设标签"+tag);
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        String oldTags =sp.getString("preset_tag","android,java");
        String[] tagArry = oldTags.split(",");
        // Rebuilt with a comma before every kept entry except the first, and every entry equal to
        // tag is dropped. Example: removing java from android,java,kotlin gives android,kotlin.
        String s = "";
        for(int i = 0; i < tagArry.length; i++){
            if(!tagArry[i].equals(tag)){
                if(!s.isEmpty())
                    s += ",";
                s += tagArry[i];
            }
        }
        sp.edit().putString("preset_tag",s).commit();
    }

    public static String getPresetTag(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                MODE_PRIVATE);
        // Returns the comma-joined string, or android,java if nothing was ever saved.
        return sp.getString("preset_tag","android,java");
    }
}
