/*
 * Shows a small action menu whose layout is chosen by the "type" extra, then reports the user's
 * choice back to the caller through setResult and closes. initData copies the "position",
 * "paste_str" and "commentBean" extras into fields, and the copy, report and delete handlers echo
 * them back with RESULT_COPY, RESULT_REPORT or RESULT_DELETE as the result code. A touch that
 * reaches the activity itself closes it without setting a result, so the caller sees the default
 * cancelled result.
 */
package com.dravilor.android.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.CommentBean;

/**
 * 条目操作菜单，通过setResult返回所选的操作
 *
 */
public class ContextMenu extends BFragmentActivity {

    /**
     * Type codes are compared against the "type" extra in getLayoutId; each maps to one menu
     * layout.
     */
    public static final int TYPE_COMMENT_DELETE = 21111;

    public static final int TYPE_COMMENT = 21323;

    /**
     * Result codes handed to setResult, so the caller tells the chosen action apart by resultCode
     * in onActivityResult.
     */
    public static final int RESULT_COPY = 1;

    public static final int RESULT_DELETE = 2;

    public static final int RESULT_REPORT = 9;

    //复制、删除以及举报
    public static final int TYPE_DELETE_REPORT_COPY = 21114;

    public static final int MENU_ITEM_COUNT = 3;

    /**
     * Caller's item index, or -1 when the extra is absent; it is returned unchanged so the caller
     * knows which item the action applies to.
     */
    private int position;

    private String pasteStr = null;

    private CommentBean commentBean = null;

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // A missing or unknown type falls through to the final branch and yields -1 instead of a
        // layout resource.
        int type = getIntent().getIntExtra("type", -1);
        if (type == TYPE_COMMENT) {
            return R.layout.context_menu_for_comment;
        } else if (type == TYPE_COMMENT_DELETE) {
            return R.layout.context_menu_for_comment_delete;
        } else if (type == TYPE_DELETE_REPORT_COPY) {
            return R.layout.context_menu_for_delete_report_copy;
        } else {
            return -1;
        }
    }

    protected void bindViews() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", -1);
        // If the serializable extra is not a CommentBean the cast throws, the error is logged and
        // commentBean stays null; pasteStr is assigned first, so it keeps its value.
        try {
            pasteStr = getIntent().getStringExtra("paste_str");
            commentBean = (CommentBean) getIntent().getSerializableExtra("commentBean");
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by child views arrive here, so tapping outside the menu
        // buttons dismisses it.
        finish();
        return true;
    }

    /**
     * The View parameter matches the signature Android uses for click handlers declared in a
     * layout.
     */
    public void copy(View view) {
        Intent data = new Intent();
        data.putExtra("position", position);
        // A blank string is left out, so the receiver gets null for "paste_str" rather than an
        // empty value.
        if (!ValidationUtil.isBlank(pasteStr)) {
            data.putExtra("paste_str", pasteStr);
        }
        setResult(RESULT_COPY, data);
        finish();
    }

    public void report(View view) {
        Intent data = new Intent();
        data.putExtra("position", position);
        // When no bean came in, the result carries only the position.
        if (null != commentBean) {
            data.putExtra("commentBean", commentBean);
        }
        setResult(RESULT_REPORT, data);
        finish();
    }

    public void delete(View view) {
        Intent data = new Intent();
        data.putExtra("position", position);
        if (null != commentBean) {
            data.putExtra("commentBean", commentBean);
        }
        setResult(RESULT_DELETE, data);
        finish();
    }
}
