/*
 * Browses the storage card as a list of folders and files, starting at the card's base directory.
 * getFileList reads a directory into maps of string fields, filters hidden and non-code entries by
 * the loaded settings, and sorts them. When the directory has entries, it also replaces the shared
 * fileList and currentPath. FileListAdapter renders those maps, and its row clicks call
 * getFileList again to descend. The back key walks up with getPrePath and closes the screen at the
 * root. Folders without entries open EmptyFolderActivity, files open the code viewer, and each
 * row's detail icon opens ActivityDetail.
 */
package quasanix.codeviewer.views.explore.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.CodeType;
import quasanix.codeviewer.setting.ExploreSetting;
import quasanix.codeviewer.setting.RateDelayTime;
import quasanix.codeviewer.utils.FileUtils;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.dialogs.rate.RateDialog;
import quasanix.codeviewer.views.explore.Tools;

public class ActivityExplore extends BasicActivity {

    private Context context;
    // 显示文件列表的listview
    private RecyclerView fileListView;
    // 用来保存文件树节点的列表
    private List<HashMap<String, String>> fileList;
    // 根目录
    private String root;
    // 当前目录
    private String currentPath = "";
    // 是否显示隐藏文件
    private int isShowHiddenPath = 0;
    // 隐藏文件的颜色
    private int hiddenPathColor = 0;

    /**
     * When true, files whose suffix FileUtils.isCodeFile rejects are left out of listings; folders
     * are not affected by it.
     */
    private boolean isOnlyShowCodeFile = false;

    private ArrayList<String> codeType;

    // 日志标签
    private String TAG = this.getClass().getName();


    /**
     * Settings must load before init, because init's first listing already applies the hidden-file
     * and code-only filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getName(), "打开文件浏览器界面");
        setContentView(R.layout.activity_explore);
        context = this;
        fileListView = findViewById(R.id.file_listview);
        loadSetting();
        init();
        showRatingDialog();
    }

    /**
     * 加载相关设置
     */
    private void loadSetting() {
        // Read only from onCreate, so changed settings take effect when this screen is created
        // again, not on resume.
        isShowHiddenPath = ExploreSetting.getHiddenPathVisible(context);
        hiddenPathColor = ExploreSetting.getHiddenPathColor(context);
        isOnlyShowCodeFile = CodeType.isOnlyShowCodeFile(context);
        codeType = CodeType.getCodeType(context);
    }

    /**
     * Back moves to the parent of currentPath instead of leaving the screen. The screen closes
     * only when the computed parent equals root exactly, which getPrePath returns once currentPath
     * is root or root plus a slash.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String path = getPrePath(currentPath);
            Log.i(TAG, "上一级路径为，path : " + path);
            if (path.equals(root)) {
                Log.i(TAG, "到达根目录 , root: " + root);
                this.finish();
                ret = true;
            } else {
                // This local list shadows the field, but a non-null result has already been stored
                // in the field by getFileList, and the adapter's click handler reads it there.
                List<HashMap<String, String>> fileList = getFileList(path);
                // A parent that cannot be listed, such as "" when no card is mounted, closes the
                // browser too.
                if (fileList == null) {
                    this.finish();
                    ret = true;
                } else {
                    refreshFileListView(fileList);
                    ret = false;
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 初始化，加载根目录的文件列表显示
     */
    private void init() {
        // root and currentPath are set only when Tools reports a mounted card; otherwise both keep
        // their initial values for the first listing and for getPrePath.
        if (Tools.isSDCardMounted()) {
            String sdcardPath = Tools.getSDCardBaseDir();
            currentPath = sdcardPath;
            root = sdcardPath;
            Log.i(TAG, "sd卡已经挂载 , sdcard path : " + sdcardPath);
        }
        // 获取并回显文件列表
        List<HashMap<String, String>> fileList = getFileList(currentPath);
        // A directory with no entries leaves the list view without an adapter and opens
        // EmptyFolderActivity on top, so returning from it shows an empty browser.
        if (fileList != null) {
            this.fileList = fileList;
            refreshFileListView(this.fileList);
        }else{
            Intent toEmptyActivity = new Intent(context,EmptyFolderActivity.class);
            toEmptyActivity.putExtra("path",currentPath);
            startActivity(toEmptyActivity);
        }
    }

    /**
     * Dividing by 24, 3600 and 1000 treats the delta as milliseconds and yields whole days, so 8
     * days (691,200,000 ms) passes the > 7 test. The rating screen opens only while getHaveRate
     * returns 0.
     */
    private void showRatingDialog(){
        Log.i(TAG,"当前相差天数为：" + (RateDelayTime.getTimeDelta(context)/24/3600/1000));
        if((RateDelayTime.getTimeDelta(context)/24/3600/1000) > 7 && RateDelayTime.getHaveRate(context) == 0){
            Intent toRate = new Intent(context,RateDialog.class);
            startActivity(toRate);
        }
    }

    /**
     * 刷新文件列表
     */
    private void refreshFileListView(List<HashMap<String, String>> fileList) {
        // A fresh adapter is built on each refresh, so its data starts as exactly the given list.
        fileListView.setLayoutManager(new LinearLayoutManager(context));
        fileListView.setAdapter(new FileListAdapter(context, fileList));
    }

    /**
     * 遍历目录下的文件，生成fileList
     *
     * @param path 当前路径
     */
    @Nullable
    private List<HashMap<String, String>> getFileList(String path) {
        // Returns null, leaving currentPath and fileList untouched, when the path cannot be listed
        // or has no entries. Otherwise it replaces both fields before filtering, so a list emptied
        // by the filters is still returned non-null and becomes the current directory.
        Log.i(TAG, "开始查找文件，路径：" + path);
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            Log.i(TAG, "当前文件夹为空 , path : " + path);
            return null;
        }

        this.currentPath = path;
        Log.i(TAG, "刷新当前路径为 path : " + this.currentPath);
        fileList = new ArrayList<HashMap<String, String>>();
        for (File f : files) {
            HashMap<String, String> tempMap = new HashMap<String, String>();
            // Names starting with a dot count as hidden. They are skipped only when the setting
            // equals HIDDEN_PATH_UN_VISIBLE; otherwise they are kept and flagged so the adapter
            // can colour them.
            String firstChar = "" + f.getName().charAt(0);
            String fileName = f.getName();
            Log.d(TAG, "char : " + firstChar);
            Log.d(TAG, "filename : " + fileName);
            // 不显示隐藏文件的时候对隐藏文件进行处理
            if (isShowHiddenPath == ExploreSetting.HIDDEN_PATH_UN_VISIBLE && firstChar.equalsIgnoreCase(".")) {
                continue;
            }
            if (firstChar.equalsIgnoreCase(".")) {
                tempMap.put("isHiddenPath","1");
            }else{
                tempMap.put("isHiddenPath","0");
            }
            // Folders get a trailing slash on their display name and bypass the code-only filter,
            // so they can still be opened.
            if (f.isDirectory()) {
                tempMap.put("fileName", fileName + "/");
                tempMap.put("isDirectory", "1");
                tempMap.put("path", f.getPath());
                tempMap.put("modifyTime", Utils.dateToString(new Date(f.lastModified())));
                tempMap.put("size", f.length() + "");
                fileList.add(tempMap);
            } else {
                String suffix = "";
                // The suffix is the part after the last dot. "a.tar.gz" gives "gz", and
                // ".bashrc" splits into "" and "bashrc", so it gives "bashrc".
                String[] strs = fileName.split("\\.");
                if (strs.length > 1) {
                    suffix = strs[strs.length - 1];
                }
                // With the code-only setting on, a file is kept only if its suffix is a code type;
                // for example "Main.java" checks "java", while "README" checks an empty suffix.
                if(isOnlyShowCodeFile == true){
                    if(FileUtils.isCodeFile(context,suffix)){
                        tempMap.put("fileName", fileName);
                        tempMap.put("isDirectory", "0");
                        tempMap.put("path", f.getPath());
                        tempMap.put("modifyTime", Utils.dateToString(new Date(f.lastModified())));
                        tempMap.put("size", f.length() + "");
                        fileList.add(tempMap);
                    }
                }else{
                    tempMap.put("fileName", fileName);
                    tempMap.put("isDirectory", "0");
                    tempMap.put("path", f.getPath());
                    tempMap.put("modifyTime", Utils.dateToString(new Date(f.lastModified())));
                    tempMap.put("size", f.length() + "");
                    fileList.add(tempMap);
                }

            }
        }
        // The comparator orders by the "0"/"1" directory flag, putting files ahead of folders
        // while keeping listing order within each group.
        ComparatorFileAndFold comparator = new ComparatorFileAndFold();
        Collections.sort(fileList, comparator);
        return fileList;
    }

    /**
     * Only logs; the list is not reloaded here, so changes on disk show after navigating again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "当前路径 : " + currentPath);
    }

    /**
     * 解析出上一级的目录地址
     */
    private String getPrePath(String currentPath) {
        // Splits on "/" and rejoins all but the last segment, leaving a trailing slash. With root
        // "/sdcard", "/sdcard/a/b" gives "/sdcard/a/", and "/sdcard/a/" gives "/sdcard/" because
        // split drops the trailing empty segment. Only then does the root-plus-slash check return
        // root itself, which onKeyDown treats as the signal to close.
        String ret;
        if (currentPath.equals(root) || currentPath.equals(root + "/")) {
            ret = root;
        } else {
            String[] strings = currentPath.split("/");
            ret = "";
            for (int i = 0; i < strings.length - 1; i++) {
                ret += strings[i];
                ret += "/";
            }
        }
        return ret;
    }

    /**
     * Binds the maps from getFileList to rows and handles row taps. data starts as the list passed
     * in and is swapped when a non-empty folder is opened. Taps read the outer fileList at the
     * bound position, which holds the same list because getFileList stores each successful listing
     * there.
     */
    class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

        private String TAG = this.getClass().getName();

        private List<? extends Map<String, ?>> data;

        private Context context;

        /**
         * Rows alternate by position parity: even rows white, odd rows 0xFFFCFCFC.
         */
        private int[] colors = {0xFFFFFFFF, 0xFFFCFCFC};

        /**
         * Scratch total filled by countCodeFile, reset before each folder row is counted.
         */
        private int codeFileCount = 0;

        private FileListAdapter(Context context, List<? extends Map<String, ?>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (LAYOUT_INFLATER_SERVICE);
            return new ViewHolder(inflater.inflate(R.layout.activity_explore_list_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each map must hold all six keys; getFileList puts every one of them for each entry
            // it keeps.
            String isHiddenPath = data.get(position).get("isHiddenPath").toString();
            final String isDirectory = data.get(position).get("isDirectory").toString();
            final String path = data.get(position).get("path").toString();
            final String size = data.get(position).get("size").toString();
            final String filename = data.get(position).get("fileName").toString();
            final String modifyTime = data.get(position).get("modifyTime").toString();
            String suffix = "";
            holder.fileName.setText((String) data.get(position).get("fileName"));

            if (isHiddenPath.equals("1")) {
                holder.fileName.setTextColor(hiddenPathColor);
            } else {
                holder.fileName.setTextColor(0xFF474747);
            }

            if (isDirectory.equals("1")) {
                holder.icon.setImageResource(R.drawable.folder);
                holder.type.setText("");
            } else {
                holder.icon.setImageResource(R.drawable.code_file);
                // The type label shows the upper-cased last suffix, so "main.cpp" shows "CPP", and
                // names without a dot show nothing.
                String[] strs = data.get(position).get("fileName").toString().split("\\.");
                if (strs.length > 1) {
                    suffix = strs[strs.length - 1];
                    holder.type.setText(suffix.toUpperCase());
                } else {
                    holder.type.setText("");
                }
            }

            // The detail screen receives this suffix as its type; folders keep the empty suffix.
            final String finalSuffix = suffix;
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toDetail = new Intent(context,ActivityDetail.class);
                    toDetail.putExtra("path",path);
                    toDetail.putExtra("size",size);
                    toDetail.putExtra("type", finalSuffix);
                    toDetail.putExtra("isDirectory",isDirectory);
                    toDetail.putExtra("filename",filename);
                    toDetail.putExtra("modifyTime",modifyTime);
                    context.startActivity(toDetail);
                }
            });

            // 设置文件显示背景
            holder.itemView.setBackgroundColor(colors[position % 2]);

            // 点击事件
            holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                // A folder without entries keeps the current rows and opens EmptyFolderActivity. A
                // non-empty folder replaces data in place, so this adapter stays attached while
                // currentPath moves down.
                @Override
                public void onComplete(RippleView rippleView) {
                    String path = fileList.get(position).get("path");
                    String isDirectory = fileList.get(position).get("isDirectory");
                    Log.i(TAG, "点击了path : " + path);
                    // 是文件夹，刷新当前列表文件
                    if (isDirectory.equals("1")) {
                        List<HashMap<String, String>> tempFileList = getFileList(path);
                        if (tempFileList != null) {
                            data = tempFileList;
                            notifyDataSetChanged();
                        }else{
                            Intent toEmptyActivity = new Intent(context,EmptyFolderActivity.class);
                            toEmptyActivity.putExtra("path",path);
                            startActivity(toEmptyActivity);
                        }
                    } else {
                        // 是文件，弹出展示代码的activity
                        Intent toCode = new Intent(context, ActivityCodeViewer.class);
                        // Files of any suffix open the code viewer, which receives only the path.
                        toCode.putExtra("path", path);
                        startActivity(toCode);
                    }
                }
            });

            // 设置文件夹上显示代码文件的数目角标
            if (isDirectory.equals("1")) {
                // Walks the folder's whole subtree on every bind, so the badge counts all code
                // files below it, not only direct children; a count of 0 hides it.
                codeFileCount = 0;
                countCodeFile(path);
                if (codeFileCount == 0) {
                    holder.badge.setVisibility(View.INVISIBLE);
                } else {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setBadgeCount(codeFileCount);
                }
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }

        // 递归统计目录下代码文件的数目
        private void countCodeFile(String currentPath) {
            // Unlistable or empty directories add nothing. The count accumulates in codeFileCount
            // instead of being returned, so callers must zero it first.
            File root = new File(currentPath);
            File[] files = root.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        countCodeFile(f.getPath());
                    } else {
                        String filename = f.getName();
                        String suffix = FileUtils.getSuffix(filename);
                        String path = f.getPath();

                        if(FileUtils.isCodeFile(context,suffix)){
                            Log.d(TAG,"filename : " + filename + " , suffix : " + suffix + " , path : " + path);
                            codeFileCount++;
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts whatever data currently points to, including after a folder switch.
            return data.size();
        }

        /**
         * Looks up each row widget once when the row is inflated, so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView fileName;
            private TextView type;
            private ImageView icon;
            private ImageView detail;
            private RippleView rippleView;
            private View itemView;
            private MaterialBadgeTextView badge;

            private ViewHolder(View itemView) {
                super(itemView);
                fileName = itemView.findViewById(R.id.activity_explore_list_item_filename);
                icon = itemView.findViewById(R.id.activity_explore_list_item_img);
                type = itemView.findViewById(R.id.activity_explore_list_item_type);
                detail = itemView.findViewById(R.id.activity_explore_list_item_detail);
                rippleView = itemView.findViewById(R.id.ripple_view);
                badge = itemView.findViewById(R.id.badge);
                this.itemView = itemView;

            }
        }
    }
}
