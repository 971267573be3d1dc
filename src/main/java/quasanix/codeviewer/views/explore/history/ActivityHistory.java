/*
 * Shows the list of viewed files loaded from HistorySqliteHelper. With no records it shows an
 * empty layout. Otherwise it shows a list plus a toolbar whose menu can clear the history.
 * MyAdapter draws one row per record from modelHistories, showing the file name and the formatted
 * time. Tapping a row opens the code viewer on that record's path.
 */
package quasanix.codeviewer.views.explore.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import quasanix.codeviewer.R;
import quasanix.codeviewer.utils.Utils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.utils.ActivityStarter;

public class ActivityHistory extends BasicActivity{

    private String TAG = getClass().getName();
    private Context context ;
    private Toolbar toolbar ;
    private ListView historyListView ;
    /**
     * Loaded once in onCreate and never reloaded. After clearing, the list stays in memory, but
     * its view is replaced by the empty layout.
     */
    private List<ModelHistory> modelHistories ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this ;
        Log.i(TAG, "显示历史浏览记录");
        // super.onCreate has already applied the app theme before any layout is set below.
        modelHistories = HistorySqliteHelper.getHistories() ;

        //如果没有记录的话显示一个空白界面
        if (modelHistories == null || modelHistories.size() == 0) {
            setContentView(R.layout.activity_history_none);
        } else {
            //如果有记录的话显示如下
            setContentView(R.layout.activity_history);
            historyListView = findViewById(R.id.activity_history_list);
            historyListView.setAdapter(new MyAdapter());

            // The toolbar is set up only for the non-empty layout. The empty layout shown on first
            // start gets no toolbar setup here.
            setupToolBar();
        }
    }

    private void setupToolBar() {
        toolbar = findViewById(R.id.activity_history_tool_bar);
        toolbar.setTitle(" ");
        // With the toolbar as the support action bar, onCreateOptionsMenu inflates the history
        // menu into it.
        setSupportActionBar(toolbar);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.activity_history_menu_clear_history:
                        HistorySqliteHelper.clearHistories();
                        // The list view is replaced by swapping the whole layout; no adapter is
                        // cleared.
                        setContentView(R.layout.activity_history_none);
                        //没有历史记录之后重新get一下显示一个界面
                        setupToolBar();
                        break;
                }
                // Returns false for every item, so the click is not reported as consumed.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_history_menu, menu);
        return true;
    }

    /**
     * Only getCount and getView use the data. getItem returns null and getItemId returns 0 for
     * every position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modelHistories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ModelHistory modelHistory = modelHistories.get(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; any recycled convertView passed in is not
            // reused.
            convertView = inflater.inflate(R.layout.activity_history_item, null);

            TextView filename = convertView.findViewById(R.id.activity_history_item_filename);
            TextView time = convertView.findViewById(R.id.activity_history_item_time);
            filename.setText(modelHistory.getFileName());
            // The stored time is a long, for example System.currentTimeMillis, which
            // Utils.longToDateString turns into display text.
            time.setText(Utils.longToDateString(modelHistory.getTime()));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is read from modelHistories again at click time by position, and
                    // its path is passed to the code viewer.
                    ActivityStarter.startCodeViewActivity(context , modelHistories.get(position).getPath());
                }
            });
            return convertView;
        }
    }
}
