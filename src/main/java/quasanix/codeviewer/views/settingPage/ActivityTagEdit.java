/*
 * Edits the list of code types loaded by CodeType.getCodeType. The RecyclerAdapter reads the
 * activity's codeType list directly. The add button appends the typed text to that list, and each
 * row's delete icon removes its entry. Changes are saved only when the OK ripple completes:
 * setCodeType stores the list, a CODE_TYPE_CHANGE event is posted on EventBus, and the activity
 * finishes. Leaving any other way discards the edits.
 */
package quasanix.codeviewer.views.settingPage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import quasanix.codeviewer.R;
import quasanix.codeviewer.setting.CodeType;
import quasanix.codeviewer.utils.StringUtils;
import quasanix.codeviewer.views.customViews.activity.BasicActivity;
import quasanix.codeviewer.views.settingPage.events.EventSettingChange;
import quasanix.codeviewer.views.settingPage.events.SettingChangeActions;

/**
 * onClick handles the add button. onComplete handles OK and runs once the ripple animation on that
 * view has finished.
 */
public class ActivityTagEdit extends BasicActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    private Context context;

    private RecyclerView recyclerView;
    private EditText editText;
    private Button add;
    private RippleView ok;

    /**
     * Working copy of the code types, shared with RecyclerAdapter. It is written back to CodeType
     * only on OK.
     */
    private ArrayList<String> codeType;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);
        context = this;

        codeType = CodeType.getCodeType(this);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);

        editText = findViewById(R.id.editText);
        add = findViewById(R.id.add);
        add.setOnClickListener(this);

        ok = findViewById(R.id.ok);
        ok.setOnRippleCompleteListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.add:{
                String s = editText.getText().toString();
                // Empty text is refused with a toast. Nothing checks for duplicates, so an
                // existing type can be added again.
                if (StringUtils.isStrEmpty(s)){
                    Toast.makeText(context, "string is empty", Toast.LENGTH_SHORT).show();
                    break;
                }
                codeType.add(s);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        switch (id){
            case R.id.ok:{
                // Save before posting. SettingPage handles CODE_TYPE_CHANGE by reading the code
                // types back with CodeType.getCodeType, so it must see the new list.
                CodeType.setCodeType(context, codeType);
                EventSettingChange e = new EventSettingChange();
                e.setAction(SettingChangeActions.CODE_TYPE_CHANGE);
                EventBus.getDefault().post(e);
                finish();
                break;
            }
        }
    }

    /**
     * Inner adapter with no list of its own. Its count and rows come from the enclosing activity's
     * codeType field.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout parameters from XML are not applied.
            View v = getLayoutInflater().inflate(R.layout.activity_tag_edit_item, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.codeType.setText(codeType.get(position));
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the row was bound. notifyDataSetChanged
                    // rebinds all rows, so later taps see updated positions. For example, deleting
                    // "kt" from [java, kt, xml] removes index 1.
                    codeType.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return codeType.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder{
            /**
             * This TextView field has the same name as the activity's codeType list. Inside
             * onBindViewHolder, holder.codeType is the view, while the bare codeType is the list.
             */
            private TextView codeType;
            private ImageView del;

            private ViewHolder(View itemView) {
                super(itemView);
                codeType = itemView.findViewById(R.id.code_type);
                del = itemView.findViewById(R.id.del);

            }
        }
    }
}
