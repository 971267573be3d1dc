/*
 * Stand-in for the LoopView library, which the package registry does not serve: a single-choice
 * ListView of text rows; tapping a row checks it and reports its index to the listener.
 */
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class LoopView extends ListView {

    private float textSize = 16;
    // Named in full: inside a ListView the plain name means AdapterView.OnItemSelectedListener.
    private com.weigan.loopview.OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(textSize);
                return view;
            }
        });
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /** A list never wraps round, so there is nothing to switch off. */
    public void setNotLoop() {
    }

    /** Checks and scrolls to the item without telling the listener. */
    public void setInitPosition(int position) {
        setItemChecked(position, true);
        setSelection(position);
    }

    public void setListener(com.weigan.loopview.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
