/*
 * Base activity that applies toolbar settings from a BaseActivity2 and collects RxJava disposables
 * so they are disposed with the activity. setToolBar sets the activity title first, which triggers
 * onTitleChanged to copy it into a toolbar_title_tv text view if one exists, then wires the back
 * view and any Toolbar.
 */
package com.dravilor.android.neteaseim.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 云信界面的基类：顶栏与网络请求的管理
 */
public abstract class UI extends AppCompatActivity {
    /**
     * Created on the first non-null addRequest and disposed once in onDestroy.
     */
    private CompositeDisposable requests;

    /**
     * 布局中有 id 为 toolbar 的 Toolbar 时按设置显示标题和返回按钮；
     * 布局用 toolbar_title_tv 与 normal_title_left_iv 作顶栏时，标题显示在前者，后者返回
     */
    public void setToolBar(BaseActivity2 options) {
        // A resource id takes priority; with neither id nor string set, the activity keeps its
        // current title.
        if (options.titleResId != 0) {
            setTitle(options.titleResId);
        } else if (options.titleString != null) {
            setTitle(options.titleString);
        }
        View back = findViewById(R.id.normal_title_left_iv);
        // The back view is wired only when navigation is requested; otherwise its existing click
        // handling is left unchanged.
        if (back != null && options.showNavigate) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            // Copies the title resolved by setTitle above, so this must run after it.
            toolbar.setTitle(getTitle());
            if (options.showNavigate) {
                if (options.navigateIconId != 0) {
                    toolbar.setNavigationIcon(options.navigateIconId);
                }
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        View titleView = findViewById(R.id.toolbar_title_tv);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    public void addRequest(Disposable request) {
        if (request == null) {
            return;
        }
        if (requests == null) {
            requests = new CompositeDisposable();
        }
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requests != null) {
            // Disposing the composite cancels every request added so far; under RxJava rules, any
            // request added after this point is disposed immediately.
            requests.dispose();
        }
    }
}
