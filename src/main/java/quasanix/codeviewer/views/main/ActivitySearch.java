/*
 * Finds code files by keyword: a tap on the search ripple reads the EditText, shows a progress HUD
 * and starts a worker that walks the SD card tree recursively. A code file matches when its name,
 * suffix, formatted modification date or text contains the keyword, tested in that order. Each
 * match becomes a map with filename, content, modifyDate, suffix and path keys. RecycleAdapter
 * shows these maps with the keyword coloured and opens ActivityCodeViewer on the tapped file's
 * path. The SEARCH_COMPLETE handler hides the HUD and refreshes the list.
 */
package quasanix.codeviewer.views.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tuyenmonkey.textdecorator.TextDecorator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.R;
import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.events.SearchEvent;
import quasanix.codeviewer.utils.FileUtils;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.codeViewer.ActivityCodeViewer;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.explore.Tools;

/**
 * Searches every code file under the SD card base directory on a worker thread. Each worker
 * collects its results in its own list, which replaces data on the main thread just before a
 * SearchEvent with action SEARCH_COMPLETE is delivered there.
 */
public class ActivitySearch extends BasicActivity implements RippleView.OnRippleCompleteListener {

    private String TAG = getClass().getName();
    private EditText editText;
    /**
     * Set on the main thread at each search tap. The worker tests files against it, and the
     * adapter colours its occurrences when binding.
     */
    private String keyword = "";

    private RecycleAdapter adapter;
    /**
     * Only the main thread replaces this list, with a finished search's results. The adapter reads
     * this field at bind time, so it shows the new results once notifyDataSetChanged runs.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    /**
     * A new HUD is made for each search, and dismissProgress only sees the latest one.
     */
    private KProgressHUD hud;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;

        editText = findViewById(R.id.editText);
        RippleView search = findViewById(R.id.search);
        search.setOnRippleCompleteListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new RecycleAdapter();
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroy; a SearchEvent posted after destroy
        // reaches no handler here, so that late result is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SearchEvent event) {
        switch (event.getAction()) {
            case Actions.SEARCH_COMPLETE:
                // By now data holds the new list, because the runOnUiThread swap was queued on the
                // main looper before this event. notifyDataSetChanged then rebinds every row from
                // it.
                dismissProgress();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        final int id = rippleView.getId();

        switch (id) {
            case R.id.search:
                keyword = editText.getText().toString();
                // An empty keyword is stopped here because String.contains("") is true, so every
                // code file would match by name.
                if (StringUtils.isStrEmpty(keyword)) {
                    Toast.makeText(context, "string is empty", Toast.LENGTH_SHORT).show();
                    break;
                }
                showProgress();
                // Each tap starts a new thread with the same runnable. Cancelling the HUD hides it
                // but does not stop the walk, whose results still arrive later.
                new Thread(runnable).start();
                break;
        }
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean isSDCardMounted = Tools.isSDCardMounted();
            // Without an SD card the worker only hides the HUD and shows a toast on the UI thread.
            // No SearchEvent is posted, and the old results stay listed.
            if (!isSDCardMounted) {
                Log.w(TAG, "sdcard not found");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Toast.makeText(context, "sdcard not found", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String root = Tools.getSDCardBaseDir();
                assert root != null;

                // doSearch skips a file that cannot be read, so the walk goes on past it.
                try {
                    // A fresh list per run, so the adapter never sees a list still being filled.
                    final ArrayList<HashMap<String, String>> found = new ArrayList<>();
                    doSearch(keyword, root, found);
                    // Queued on the main thread ahead of the event below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data = found;
                        }
                    });
                    SearchEvent event = new SearchEvent();
                    event.setAction(Actions.SEARCH_COMPLETE);
                    EventBus.getDefault().post(event);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void doSearch(String keyword, String path, ArrayList<HashMap<String, String>> found) throws IOException {
        File f = new File(path);
        File[] files = f.listFiles();
        // listFiles returns null when the path is not a readable directory. That case and an empty
        // folder both end this branch without results.
        if (files == null || files.length == 0) {
            Log.d(TAG, "empty");
        } else {
            for (File f1 : files) {
                Log.d(TAG, "searching file : " + f1.getName());
                // Files are tested here; directories recurse further down with the same found
                // list, so the walk is depth first and nests as deep as the folders.
                if (!f1.isDirectory()) {
                    String filename = f1.getName();
                    String modifyDate = Utils.longToDateString(f1.lastModified());
                    String suffix = FileUtils.getSuffix(filename);
                    String filepath = f1.getPath();


                    // Only suffixes that FileUtils.isCodeFile accepts are read or can match; other
                    // files are passed over without opening them.
                    if (FileUtils.isCodeFile(context, suffix)) {
                        final String content;
                        try {
                            // Read before any test, so a file whose name already matches is still
                            // read whole. A read failure drops the file even when its name would
                            // match.
                            content = readFileString(f1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // The else-if chain adds at most one entry per file, taken from the first
                        // test that matches. For keyword java and file Main.java the name matches
                        // and content stays "..."; only a content match gets a text snippet.
                        if (filename.contains(keyword)) {
                            Log.d(TAG, "filename match keyword : " + keyword + " , filename : " + filename);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("filename", filename);
                            map.put("content", "...");
                            map.put("modifyDate", modifyDate);
                            map.put("suffix", suffix);
                            map.put("path", filepath);
                            found.add(map);
                        } else if (suffix.contains(keyword)) {
                            Log.d(TAG, "suffix match keyword : " + keyword + " , suffix : " + filename);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("filename", filename);
                            map.put("content", "...");
                            map.put("modifyDate", modifyDate);
                            map.put("suffix", suffix);
                            map.put("path", filepath);
                            found.add(map);
                        } else if (modifyDate.contains(keyword)) {
                            Log.d(TAG, "modifyDate match keyword : " + keyword + " , modifyDate : " + filename);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("filename", filename);
                            map.put("content", "...");
                            map.put("modifyDate", modifyDate);
                            map.put("suffix", suffix);
                            map.put("path", filepath);
                            found.add(map);
                        } else if (content.contains(keyword)) {
                            Log.d(TAG, "content match keyword : " + keyword + " , content : " + filename);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("filename", filename);
                            map.put("content", subString(keyword, content));
                            map.put("modifyDate", modifyDate);
                            map.put("suffix", suffix);
                            map.put("path", filepath);
                            found.add(map);
                        }
                    }
                } else {
                    doSearch(keyword, f1.getPath(), found);
                }
            }
        }
    }


    /**
     * readLine strips line endings and nothing is added back, so lines run together. A file with
     * lines ab and cd yields abcd, which lets a keyword match across a line break.
     */
    private String readFileString(File f) throws IOException {
        String result = "";
        BufferedReader br = new BufferedReader(new FileReader(f));
        String s = null;
        try {
            while ((s = br.readLine()) != null) {
                result = result + s;
            }
        } finally {
            br.close();
        }
        return result;
    }

    /**
     * Cuts a window from 15 characters before the first match start to 15 after it, clamped to the
     * text. With length 100 and index 5 it returns 0 to 20; with index 95 it returns 80 to 100.
     * The caller only reaches this after content.contains(keyword), so index is never -1.
     */
    private String subString(String keyword, String content) {
        int index = content.indexOf(keyword);
        int begin = index - 15;
        if (begin < 0) begin = 0;
        int end = index + 15;
        if (end > content.length()) end = content.length();
        return content.substring(begin, end);
    }


    private void showProgress() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Searching files")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    private void dismissProgress() {
        // The null check covers a call before any search, and isShowing avoids dismissing a HUD
        // the user has already cancelled.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }


    /**
     * Reads the activity's data and keyword at bind time and keeps no list of its own, so
     * replacing data and calling notifyDataSetChanged is how its rows change.
     */
    class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.activity_search_item, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each of the four fields gets occurrences of keyword coloured with colorAccent.
            // Entries that did not match on content show "..." in that field.
            TextDecorator.decorate(holder.modifyDate, data.get(position).get("modifyDate"))
                    .setTextColor(R.color.colorAccent, keyword)
                    .build();
            TextDecorator.decorate(holder.filename, data.get(position).get("filename"))
                    .setTextColor(R.color.colorAccent, keyword)
                    .build();
            TextDecorator.decorate(holder.content, data.get(position).get("content"))
                    .setTextColor(R.color.colorAccent, keyword)
                    .build();
            TextDecorator.decorate(holder.suffix, data.get(position).get("suffix"))
                    .setTextColor(R.color.colorAccent, keyword)
                    .build();

            // A new listener replaces the old one at every bind, and position is captured then.
            // The list only changes by a full swap and notifyDataSetChanged, so every row is
            // rebound and the captured position stays current.
            holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent(context, ActivityCodeViewer.class);
                    // Passes the file path under the extra key path.
                    intent.putExtra("path", data.get(position).get("path"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView filename;
            private TextView content;
            private TextView modifyDate;
            private TextView suffix;
            private RippleView rippleView;

            /**
             * The ids must exist in activity_search_item; a missing one leaves its field null and
             * binding fails.
             */
            private ViewHolder(View itemView) {
                super(itemView);
                suffix = itemView.findViewById(R.id.suffix);
                filename = itemView.findViewById(R.id.filename);
                content = itemView.findViewById(R.id.content);
                modifyDate = itemView.findViewById(R.id.modify);
                rippleView = itemView.findViewById(R.id.ripple);
            }
        }
    }
}
