/*
 * Stand-in for the Panter dialog library, which the package registry does not serve: a plain
 * Dialog built in code with a header (title on a drawable), a body (message, single choice or
 * text input) and NEGATIVE / POSITIVE buttons.
 */
package com.eminayar.panter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eminayar.panter.interfaces.OnSingleCallbackConfirmListener;
import com.eminayar.panter.interfaces.OnTextInputConfirmListener;

/**
 * Stores each setting in a field and builds no view until show, which lays out a header, a body
 * chosen by the dialog type and a button row; the positive button passes the checked item or typed
 * text to the matching listener, then dismisses.
 */
public class PanterDialog extends Dialog {

    private int headerBackground;
    private String title;
    private String message;
    private String negative;
    private String positive;
    private DialogType dialogType = DialogType.STANDARD;
    private String[] items;
    private OnSingleCallbackConfirmListener singleListener;
    private String hint;
    private String errorMessage;
    private OnTextInputConfirmListener inputListener;

    public PanterDialog(Context context) {
        super(context);
        // The window feature has to be requested before any content is set, which here first
        // happens in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public PanterDialog setHeaderBackground(int drawableRes) {
        headerBackground = drawableRes;
        return this;
    }

    /**
     * Taking a String, this overload wins over Dialog.setTitle(CharSequence) for String arguments;
     * the text goes to the header view, since the no-title feature hides the window title.
     */
    public PanterDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PanterDialog setDialogType(DialogType type) {
        dialogType = type;
        return this;
    }

    public PanterDialog isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PanterDialog setNegative(String text) {
        negative = text;
        return this;
    }

    public PanterDialog setPositive(String text) {
        positive = text;
        return this;
    }

    public PanterDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PanterDialog items(String[] items, OnSingleCallbackConfirmListener listener) {
        this.items = items;
        singleListener = listener;
        return this;
    }

    public PanterDialog input(String hint, String errorMessage, OnTextInputConfirmListener listener) {
        this.hint = hint;
        this.errorMessage = errorMessage;
        inputListener = listener;
        return this;
    }

    /**
     * Builds the views for the chosen type, then shows the dialog.
     */
    @Override
    public void show() {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(context);
        header.setText(title);
        header.setTextColor(Color.WHITE);
        header.setTextSize(20);
        header.setPadding(pad, pad * 2, pad, pad * 2);
        if (headerBackground != 0) {
            header.setBackgroundResource(headerBackground);
        }
        root.addView(header);

        final RadioGroup group = new RadioGroup(context);
        final EditText editText = new EditText(context);
        if (dialogType == DialogType.SINGLECHOICE) {
            for (int i = 0; i < items.length; i++) {
                RadioButton button = new RadioButton(context);
                button.setId(i + 1);
                button.setText(items[i]);
                group.addView(button);
            }
            // The first item is chosen until the user taps another.
            if (items.length > 0) {
                group.check(1);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.setPadding(pad, pad, pad, 0);
            scroll.addView(group);
            root.addView(scroll, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        } else if (dialogType == DialogType.INPUT) {
            editText.setHint(hint);
            editText.setSingleLine(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad, pad, 0);
            root.addView(editText, lp);
        } else {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(pad, pad, pad, 0);
            root.addView(text);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad, pad / 2, pad, pad / 2);
        if (negative != null) {
            Button no = new Button(context);
            no.setText(negative);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(no);
        }
        Button ok = new Button(context);
        ok.setText(positive != null ? positive : "OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType == DialogType.SINGLECHOICE) {
                    int position = group.getCheckedRadioButtonId() - 1;
                    singleListener.onSingleCallbackConfirmed(PanterDialog.this, position, items[position]);
                } else if (dialogType == DialogType.INPUT) {
                    String text = editText.getText().toString();
                    // Empty input is refused and the dialog stays open.
                    if (text.isEmpty()) {
                        editText.setError(errorMessage);
                        return;
                    }
                    inputListener.onTextInputConfirmed(text);
                }
                dismiss();
            }
        });
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
        super.show();
    }
}
