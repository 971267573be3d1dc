/*
 * Lists the saved code slices from the SQLite store in a RecyclerView and lets the user search,
 * open, edit or delete them. onCreate builds MyAdapter with every slice and registers with
 * EventBus. A REFRESH_CODE_POCKET_LIST event, or any change to the search text, replaces the
 * adapter's list and redraws all rows. The search text is also kept in keyword, which
 * onBindViewHolder reads to colour the first match in each field and cut the text down around it.
 * Opening a card starts ActivityCodePocketViewer, and the edit button starts
 * ActivityCodePocketEdit in edit mode; each is given the slice's fields as intent extras.
 */
package quasanix.codeviewer.views.main.codePocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.Helpers.EventHelper;
import quasanix.codeviewer.R;
import quasanix.codeviewer.db.SqliteHelper;
import quasanix.codeviewer.db.model.CodeSlice;
import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.events.BaseEvent;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;

public class ActivityCodePocket extends BasicActivity {

    private String TAG = this.getClass().getName();
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private Context context;
    private SearchView searchView;
    /**
     * Last text typed in the search box, and null until the first change. Bound rows read it to
     * decide whether to highlight.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_pocket_main);
        Toolbar toolbar = findViewById(R.id.activity_code_pocket_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.activity_code_pocket_main_recycle_view);
        // 设置适配器并写入数据
        myAdapter = new MyAdapter(this, SqliteHelper.findAllCodeSlice());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);

        // 注册eventbus
        EventBus.getDefault().register(this);

    }

    /**
     * REFRESH_CODE_POCKET_LIST means the slices changed. It is sent after a delete on this page and
     * after a save on the edit page, and the whole list is reloaded from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

        switch (event.getAction()){
            // 更新代码切片
            case Actions.REFRESH_CODE_POCKET_LIST :{
                myAdapter.setData(SqliteHelper.findAllCodeSlice());
                myAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置右上角的菜单
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.activity_code_pocket_menu,menu);

        MenuItem menuItem = menu.findItem(R.id.code_pocket_action_search);
        // The search field is the action view of the menu item, so the listener can only be
        // attached once the menu has been inflated.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling, because
                // the list is already filtered on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i(TAG,"keyword : " + newText);
                // keyword is stored before notifyDataSetChanged so that the rebinds it triggers
                // see the new search text when highlighting.
                keyword = newText;
                // Every keystroke runs a new database query and swaps the whole list. Clearing the
                // box passes the empty string to findByKeyword as is.
                List<CodeSlice> ret = SqliteHelper.findByKeyword(newText);
                myAdapter.setData(ret);
                myAdapter.notifyDataSetChanged();

                return false;
            }
        });
        return true;
    }


    /**
     * 点击右上角菜单事件
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // 开始搜索
            case R.id.code_pocket_action_search : {
                Log.i(TAG,"开始搜索");
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * The current rows. setData replaces the whole list rather than editing it in place.
         */
        private List<CodeSlice> codeSliceList;
        private List<ViewHolder> viewHolders;
        private Context mContext;
        public MyAdapter(Context context,List<CodeSlice> codeSliceList) {
            mContext=context;
            this.codeSliceList = codeSliceList;
            this.viewHolders = new ArrayList<>();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_code_pocket_card,parent, false);
            return new ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The values are copied into final locals so that the listeners below capture this
            // row's slice, even if the holder is later rebound to another position.
            final String title = codeSliceList.get(position).getTitle();
            final String content = codeSliceList.get(position).getContent();
            final String note = codeSliceList.get(position).getNote();
            final long id = codeSliceList.get(position).getId();
            final String tags = codeSliceList.get(position).getTags();
            // Plain full texts are set first. When a keyword matches, the highlighted snippet
            // below overwrites the field.
            holder.noteTV.setText(note);
            holder.contentTV.setText(content);
            holder.titleTV.setText(title);
            // Tags are stored as one string and split into a list for the tag group.
            holder.tagGroup.setTags(StringUtils.str2list(tags));

            // 点击显示已经存档的代码切片
            holder.container.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Log.i(TAG,"into code view page");
                    Intent intent = new Intent(mContext, ActivityCodePocketViewer.class);
                    // The viewer gets only the displayed fields and no id.
                    intent.putExtra("title",title);
                    intent.putExtra("content",content);
                    intent.putExtra("note",note);
                    intent.putExtra("tags",tags);
                    mContext.startActivity(intent);
                }
            });
            // 点击按钮修改已经存档的代码切片
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换到编辑代码切片页面
                    Log.i(TAG,"edit code slice");

                    Intent intent = new Intent(mContext, ActivityCodePocketEdit.class);
                    intent.putExtra("title",title);
                    intent.putExtra("content",content);
                    intent.putExtra("note",note);
                    // TYPE_EDIT together with id tells the edit page to update this row instead of
                    // inserting a new one.
                    intent.putExtra("type", ActivityCodePocketEdit.TYPE_EDIT);
                    intent.putExtra("id",id);
                    intent.putExtra("tags",tags);
                    mContext.startActivity(intent);
                }
            });
            // 删除代码切片
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG,"del code slice");
                    // Deletes at once, then REFRESH_CODE_POCKET_LIST makes this activity reload the
                    // list.
                    SqliteHelper.deleteCodeSlice(id);
                    EventHelper.sendEvent(Actions.REFRESH_CODE_POCKET_LIST);

                }
            });

            // 如果有搜索字符 则首先对卡片内容输入查找
            if (keyword != null && !keyword.isEmpty() && !keyword.equals("")){

                SpannableString s = new SpannableString(title);
                // Pattern.quote makes the keyword match literally, so characters such as '.' or
                // '(' typed in the search box are not read as regex syntax. Only the first match
                // is coloured.
                Pattern p = Pattern.compile(Pattern.quote(keyword));
                Matcher m = p.matcher(s);
                if (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The snippet keeps up to 20 characters on each side of the match, clamped to
                    // the text. For example, a match at 5..8 in a 100-character title gives 0..28,
                    // and a match at 90..95 gives 70..100.
                    int subStart = start - 20;
                    if (subStart < 0){
                        subStart = 0;
                    }
                    int subEnd = end + 20;
                    if (subEnd > s.length()){
                        subEnd = s.length();
                    }
                    s.subSequence(subStart,subEnd);
                    // subSequence of a SpannableString keeps the spans inside the range, so the
                    // cut snippet still shows the match in red.
                    holder.titleTV.setText(s.subSequence(subStart,subEnd));
                }

                // The content gets the same first-match colouring and 20-character trimming as the
                // title.
                SpannableString s1 = new SpannableString(content);
                Pattern p1 = Pattern.compile(Pattern.quote(keyword));
                Matcher m1 = p1.matcher(s1);
                if (m1.find()) {
                    int start = m1.start();
                    int end = m1.end();
                    s1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int subStart = start - 20;
                    if (subStart < 0){
                        subStart = 0;
                    }
                    int subEnd = end + 20;
                    if (subEnd > s1.length()){
                        subEnd = s1.length();
                    }
                    s1.subSequence(subStart,subEnd);
                    holder.contentTV.setText(s1.subSequence(subStart,subEnd));
                }

                // The note gets the same first-match colouring and 20-character trimming as the
                // title.
                SpannableString s2 = new SpannableString(note);
                Pattern p2 = Pattern.compile(Pattern.quote(keyword));
                Matcher m2 = p2.matcher(s2);
                if (m2.find()) {
                    int start = m2.start();
                    int end = m2.end();
                    s2.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int subStart = start - 20;
                    if (subStart < 0){
                        subStart = 0;
                    }
                    int subEnd = end + 20;
                    if (subEnd > s2.length()){
                        subEnd = s2.length();
                    }
                    s2.subSequence(subStart,subEnd);
                    holder.noteTV.setText(s2.subSequence(subStart,subEnd));
                }
            }
        }
        @Override
        public int getItemCount() {
            return codeSliceList.size();
        }

        public void setData(List<CodeSlice> codeSliceList){
            // Only the reference is swapped. Callers must call notifyDataSetChanged afterwards, as
            // both callers in this activity do.
            this.codeSliceList = codeSliceList;
        }
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleTV;
            public TextView contentTV;
            public TextView noteTV;
            public RippleView container;
            public ImageView editBtn;
            public ImageView delBtn;
            public TagGroup tagGroup;
            /**
             * The card's child views are looked up once per inflated card and then reused on every
             * rebind.
             */
            public ViewHolder(View v) {
                super(v);
                titleTV = v.findViewById(R.id.activity_code_pocket_card_title);
                contentTV = v.findViewById(R.id.activity_code_pocket_card_content);
                noteTV = v.findViewById(R.id.activity_code_pocket_card_note);
                container = v.findViewById(R.id.activity_code_pocket_card_container);
                editBtn = v.findViewById(R.id.activity_code_pocket_card_edit);
                delBtn = v.findViewById(R.id.activity_code_pocket_card_del);
                tagGroup = v.findViewById(R.id.activity_code_pocket_card_tag_group);
            }
        }
    }
}
