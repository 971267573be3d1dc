/*
 * Form for creating or updating one code slice, with a tag group whose last entry is a "+/-"
 * button. onCreate reads the fields, the mode (TYPE_ADD by default) and the id from the intent,
 * fills the text fields and tags, and registers with EventBus. Tapping "+/-" opens DialogEditTag
 * with the current tags, and the dialog's REFRESH_TAG event rebuilds tagList. Ok reads the text
 * fields, strips "+/-", inserts or updates the slice with the current time, posts
 * REFRESH_CODE_POCKET_LIST and finishes.
 */
package quasanix.codeviewer.views.main.codePocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quasanix.codeviewer.Helpers.EventHelper;
import quasanix.codeviewer.R;
import quasanix.codeviewer.db.SqliteHelper;
import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.events.BaseEvent;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;

public class ActivityCodePocketEdit extends BasicActivity {

    private RippleView ok;
    private RippleView cancel;
    private EditText contentET;
    private EditText noteET;
    private EditText titleET;
    private String title;
    private String content;
    private String note;
    private long time;
    private Context context;
    private int type;
    /**
     * These are the values of the "type" extra. TYPE_ADD inserts a new slice, and TYPE_EDIT
     * updates the slice with the given id.
     */
    public final static int TYPE_ADD = 0;
    public final static int TYPE_EDIT = 1;
    private long id;
    private TagGroup tagGroup;
    private List<String> tagList;
    private String tags;

    private String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_pocket_edit);

        Intent intent = getIntent();
        context=this;
        tagList = new ArrayList<>();
        // 获取代码主体内容
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        note = intent.getStringExtra("note");
        // A missing type extra means add. A missing id becomes 0, and id is used for the update
        // only in edit mode.
        type = intent.getIntExtra("type",TYPE_ADD);
        id = intent.getLongExtra("id",0);
        tags = intent.getStringExtra("tags");

        contentET = findViewById(R.id.activity_code_pocket_edit_content);
        titleET = findViewById(R.id.activity_code_pocket_edit_title);
        noteET = findViewById(R.id.activity_code_pocket_edit_note);
        ok = findViewById(R.id.activity_code_pocket_edit_ok);
        cancel = findViewById(R.id.activity_code_pocket_edit_cancel);

        contentET.setText(content);
        titleET.setText(title);
        noteET.setText(note);

        // 初始化标签
        setupTag();
        ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                title = titleET.getText().toString();
                content = contentET.getText().toString();
                note = noteET.getText().toString();
                // The save moment in milliseconds, stored on both insert and update.
                time = System.currentTimeMillis();
                // 添加代码切片
                if (type == TYPE_ADD){
                    // 首先移除"+/-"标签
                    tagList.remove("+/-");
                    // list2Str joins the remaining tags into the single string stored with the
                    // slice.
                    SqliteHelper.addCodeSlice(title,content,note,time,StringUtils.list2Str(tagList));
                }
                // 更新代码切片
                if (type == TYPE_EDIT){
                    Log.i(TAG,"更新代码切片");
                    // 首先移除"+/-"标签
                    tagList.remove("+/-");
                    SqliteHelper.updateCodeSlice(id,title,content,note,time,StringUtils.list2Str(tagList));
                }
                // REFRESH_CODE_POCKET_LIST tells the pocket list to reload.
                EventHelper.sendEvent(Actions.REFRESH_CODE_POCKET_LIST);
                // The event is posted before finishing, so the list page reloads while this page
                // closes.
                finish();
            }
        });

        cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ActivityCodePocketEdit.this.finish();
            }
        });

        // 注册eventbus
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // REFRESH_TAG comes back from the tag dialog with the new tag string. The list is rebuilt
        // and "+/-" is added again, so the button stays last.
        switch (event.getAction()) {
            // 更新标签组
            case Actions.REFRESH_TAG: {
                Log.d(TAG,"从标签编辑对话框获取到事件,content : " + event.getContent());
                // An empty string from the dialog resets the group to just the button. str2list is
                // only used on non-empty text.
                if (StringUtils.isStrEmpty(event.getContent())) {
                    tagList = new ArrayList<>();
                    tagList.add("+/-");
                    tagGroup.setTags(tagList);
                } else {
                    tagList = StringUtils.str2list(event.getContent());
                    tagList.add("+/-");
                    tagGroup.setTags(tagList);
                }
                break;
            }
        }
    }

    private void setupTag(){
        tagGroup = findViewById(R.id.activity_setting_page_tag_group);

        // Tags arrive as a comma-separated string. With none, tagList stays the empty list made in
        // onCreate and only the group shows the button, so a later remove("+/-") finds nothing to
        // remove.
        if (tags == null || tags.isEmpty()){
            tagGroup.setTags("+/-");
        } else{
            tagList = StringUtils.strArry2List(tags.split(","));
            tagList.add("+/-");
            tagGroup.setTags(tagList);
        }

        // 设置标签的反应事件
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                if (tag.equals("+/-")){
                    Log.d(TAG,"edit tag");
                    Intent intent = new Intent(context, DialogEditTag.class);

                    // id is passed along unchanged; for a new slice it is the default 0.
                    intent.putExtra("id",id);
                    // The button entry is removed before the list goes to the dialog. It is added
                    // again when the dialog answers with REFRESH_TAG.
                    tagList.remove("+/-");
                    intent.putExtra("tags",StringUtils.list2Str(tagList));
                    ActivityCodePocketEdit.this.startActivity(intent);
                }

            }
        });
    }


    protected void onDestroy() {
        Log.i(TAG,"销毁代码编辑页面activity");
        super.onDestroy();
        // This unregisters the same object registered in onCreate, since context was set to this.
        EventBus.getDefault().unregister(context);
    }
}
