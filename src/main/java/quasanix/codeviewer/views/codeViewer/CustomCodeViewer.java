/*
 * WebView-based code viewer that can add an "ADD TO POCKET" item to the text-selection menu.
 * setActionList enables the extra item. linkJSInterface must also be called so that the page has a
 * codePocket object. startActionMode then wraps the supplied callback, and the added item runs
 * JavaScript that returns the page's selection to CodePocketInterface.onSelectText. onSelectText
 * opens ActivityCodePocketEdit with the text as "content". The wrapper passes every other menu
 * event to the wrapped callback.
 */
package quasanix.codeviewer.views.codeViewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import thereisnospon.codeview.CodeView;

import quasanix.codeviewer.views.main.codePocket.ActivityCodePocketEdit;

/**
 * 代码浏览控件
 * 选中文字后的菜单中增加"ADD TO POCKET",选中的文字经JS接口交给ActivityCodePocketEdit添加到code pocket
 */
public class CustomCodeViewer extends CodeView {
    private String TAG = getClass().getName();

    /**
     * 页面中调用的JS接口名
     */
    public static final String JS_INTERFACE_NAME = "codePocket";
    /**
     * onActionItemClicked matches on this id, so it must not collide with ids that the wrapped
     * callback puts in the menu.
     */
    private static final int MENU_ADD_TO_POCKET = 1001;

    /**
     * Off by default, so selection menus stay unchanged until setActionList is called.
     */
    private boolean actionListEnabled = false;

    public CustomCodeViewer(Context context) {
        super(context);
    }

    public CustomCodeViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中文字时的菜单增加"ADD TO POCKET"
     */
    public void setActionList() {
        actionListEnabled = true;
    }

    /**
     * 添加JS接口,页面通过它把选中的文字传回
     */
    public void linkJSInterface() {
        // Without this call the script run by the menu item finds no codePocket object and nothing
        // is added.
        addJavascriptInterface(new CodePocketInterface(), JS_INTERFACE_NAME);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (actionListEnabled) {
            // The callback is wrapped rather than replaced, so the menu's existing items and their
            // handling keep working.
            callback = new PocketActionModeCallback(callback);
        }
        return super.startActionMode(callback, type);
    }

    /**
     * 在原有的选择菜单上增加"ADD TO POCKET"
     */
    private class PocketActionModeCallback extends ActionMode.Callback2 {
        private ActionMode.Callback callback;

        PocketActionModeCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The wrapped callback fills the menu first and the pocket item is appended after it;
            // that callback's return value still decides whether the mode starts.
            boolean ret = callback.onCreateActionMode(mode, menu);
            menu.add(Menu.NONE, MENU_ADD_TO_POCKET, Menu.NONE, "ADD TO POCKET");
            return ret;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == MENU_ADD_TO_POCKET) {
                Log.i(TAG, "添加选中的代码到code pocket");
                // The selection lives in the page, so it is read there and sent back through the
                // JS interface; the result callback is null because the text arrives via
                // onSelectText.
                evaluateJavascript(JS_INTERFACE_NAME + ".onSelectText(window.getSelection().toString())", null);
                // Closes the menu and ends selection mode once the request has been sent.
                mode.finish();
                return true;
            }
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // 浮动菜单的位置沿用原回调的选区位置
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                // A plain Callback has no content rect of its own, so the Callback2 default is
                // used.
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    /**
     * 页面通过 codePocket.onSelectText(text) 交回选中的文字
     */
    public class CodePocketInterface {
        @JavascriptInterface
        public void onSelectText(String text) {
            Log.i(TAG, "选中的文字 : " + text);
            Context context = getContext();
            // 不指定"type",ActivityCodePocketEdit即为添加模式
            Intent intent = new Intent(context, ActivityCodePocketEdit.class);
            intent.putExtra("content", text);
            // A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
