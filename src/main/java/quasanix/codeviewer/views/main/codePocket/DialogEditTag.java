/*
 * Lets the user edit the tags of one code snippet. The "tags" extra is split into tagList, and the
 * TagAdapter holds that same list, so the add button and each row's remove button change it in
 * place and then call notifyDataSetChanged. On OK, StringUtils.list2Str joins the list and
 * EventHelper sends it. The "id" extra is read and logged but not otherwise used.
 */
package quasanix.codeviewer.views.main.codePocket;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import quasanix.codeviewer.Helpers.EventHelper;
import quasanix.codeviewer.R;
import quasanix.codeviewer.events.Actions;
import quasanix.codeviewer.utils.StringUtils;

/**
 * Edits a comma-separated tag list. Pressing OK sends the joined list as REFRESH_TAG, and Cancel
 * closes without sending, so unsaved edits are dropped.
 */
public class DialogEditTag extends AppCompatActivity {
    private String TAG = getClass().getName();
    private Context context;

    /**
     * Taken from the "id" extra, with 0 when the extra is absent. It is only written to the log.
     */
    private long id;
    private String tags;
    private List<String> tagList;

    private TextView okBtn;
    private TextView cancelBtn;

    private TagAdapter tagAdapter;
    private ListView listView;
    private EditText tagNameEdit;
    private TextView addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page_tag_dialog);
        context = this;

        id = getIntent().getLongExtra("id", 0);
        Log.i(TAG, "start editing code slice tag");
        Log.i(TAG, "id : "+id);

        tags = getIntent().getStringExtra("tags");
        Log.i(TAG, "tag : "+ tags);

        // Null or empty input starts an empty list. Otherwise each comma-separated entry becomes
        // one tag, and the add and remove handlers later call add and remove on this list.
        if (!StringUtils.isStrEmpty(tags))
            tagList = StringUtils.strArry2List(tags.split(","));
        else
            tagList = new ArrayList<>();

        listView = findViewById(R.id.setting_page_tag_dialog_list);
        // The adapter receives this list object itself, not a copy of it, which is why the add
        // handler's change shows after notifyDataSetChanged.
        tagAdapter = new TagAdapter(context, tagList);
        listView.setAdapter(tagAdapter);
        tagNameEdit = findViewById(R.id.setting_page_tag_dialog_edittext);

        okBtn = findViewById(R.id.setting_page_tag_dialog_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.sendEvent(Actions.REFRESH_TAG, StringUtils.list2Str(tagList));
                DialogEditTag.this.finish();
            }
        });

        cancelBtn = findViewById(R.id.setting_page_tag_dialog_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogEditTag.this.finish();
            }
        });

        addBtn = findViewById(R.id.setting_page_tag_add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tagName = tagNameEdit.getText().toString();
                // An empty name is refused with a toast. No duplicate check is made, so the same
                // tag can be added twice.
                if (StringUtils.isStrEmpty(tagName)) {
                    Toast.makeText(context, "tag name is null", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text field is not cleared, so pressing add again appends the same name
                // again.
                tagList.add(tagName);
                tagAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Binds the shared tag list to the list view, one row per tag, each with a remove button.
     */
    class TagAdapter extends BaseAdapter {
        private List<String> tagList;
        private Context context;

        public TagAdapter(Context context, List<String> tagList) {
            this.context = context;
            this.tagList = tagList;
        }

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int i) {
            return tagList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, and nothing in this class reads item ids.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view passed in is ignored.
            // With a null parent, the row root's layout parameters from XML are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.activity_setting_page_tag_dialog_item,
                    null);
            TextView tagNameTV = view.findViewById(R.id.setting_page_tage_name);
            ImageView removeBtn = view.findViewById(R.id.setting_page_tage_remove);

            tagNameTV.setText(tagList.get(i));
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the index this row was bound with. notifyDataSetChanged then
                    // rebinds every row with fresh indexes. For example, removing "b" from [a, b,
                    // c] removes index 1 and leaves [a, c].
                    tagList.remove(i);
                    TagAdapter.this.notifyDataSetChanged();
                }
            });

            return view;
        }
    }

}
