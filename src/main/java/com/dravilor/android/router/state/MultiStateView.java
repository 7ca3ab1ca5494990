/*
 * Swaps a view in its parent for a placeholder showing loading, empty, failed or fullscreen
 * states, and puts the original back later. The three-argument constructor records the parent and
 * the original's child index; each create method inflates a state view through createView or
 * createFullscreenView and hands it to replaceWith, which puts it at that index with the
 * original's layout params. restore, also reached through hide, reinserts the original. A
 * StateListener receives retry clicks and can decorate the extra text line.
 */
package com.dravilor.android.router.state;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.router.R;
import com.dravilor.common.media.ImageLoader2;

/**
 * 多状态视图
 */

public class MultiStateView {
    private Context context;
    private ViewGroup parent;
    private View originalView;
    private View replacementView;
    /**
     * Captured once in the constructor; replace and restore both assume the parent's children
     * before this index have not moved since.
     */
    private int childIndex;      // 父类ViewGroup中子View的位置
    /**
     * True only while a placeholder occupies the slot; restore does nothing otherwise.
     */
    private boolean replaced;

    /**
     * Read by createView when a state view is built, so it must be set before the create call it
     * should affect.
     */
    private boolean scrollable = false;
    private StateListener listener;


    /**
     * Without an original view there is no parent, so replaceWith only stores the placeholder and
     * never inserts it.
     */
    public MultiStateView(Context context) {
        this.context = context;
    }

    public MultiStateView(View originalView, Context context, StateListener listener) {
        // A null view leaves every field except the defaults unset, making later replace and
        // restore calls do nothing in the parent.
        if (originalView != null) {
            this.originalView = originalView;
            this.context = context;
            this.listener = listener;

            this.parent = (ViewGroup) originalView.getParent();
            if (parent != null) {
                this.childIndex = parent.indexOfChild(originalView);
            }
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Calling this again while already replaced removes the current placeholder at childIndex and
     * inserts the new one, so state views can be switched without restoring first.
     */
    public void replaceWith(View replacementView) {
        if (replacementView == null) return;
        this.replacementView = replacementView;
        this.replacementView.setBackgroundColor(Color.TRANSPARENT);
        if (parent != null) {
            try {
                // Reusing the original's layout params makes the placeholder take the same size
                // and position rules in the parent.
                replacementView.setLayoutParams(originalView.getLayoutParams());

                parent.removeViewAt(childIndex);
                parent.addView(this.replacementView, childIndex);

                // Set only after both parent operations succeed; a ClassCastException leaves the
                // flag unchanged.
                this.replaced = true;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    private void restoreOriginal() {
        try {
            if (parent != null) {
                parent.removeViewAt(childIndex);
                parent.addView(originalView, childIndex);
                replaced = false;
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag is cleared before the swap, so even if restoreOriginal fails the slot is treated as
     * restored.
     */
    public void restore() {
        if (replaced) {
            replaced = false;
            restoreOriginal();
            replacementView = null;
        }
    }

    public void showLoading() {
        createState(R.drawable.empty_loading, R.string.empty_loading);
    }

    public void showLoadFailed() {
        createStateWithText(R.drawable.empty_load_failed, R.string.empty_load_failed, false, true);
    }

    /**
     * Each create method shows its view immediately through replaceWith and also returns it to the
     * caller.
     */
    public View createState(@DrawableRes int imageRes, @StringRes int titleId) {
        return createStateWithColor(imageRes, titleId, Color.WHITE);
    }

    public View createEmptyState(@DrawableRes int emptyImageRes, @StringRes int titleId) {
        return createEmptyStateWithColor(emptyImageRes, titleId, Color.WHITE);
    }


    public View createFullscreen(@DrawableRes int imageRes) {
        View view = createFullscreenView(imageRes);
        if (view != null) replaceWith(view);
        return view;
    }

    public View createStateWithColor(@DrawableRes int imageRes, @StringRes int titleId, int textColor) {
        // -1 as the empty image selects the normal image slot in createView.
        View view = createView(imageRes, -1, titleId, textColor, false, false);
        if (view != null) replaceWith(view);
        return view;
    }

    public View createEmptyStateWithColor(@DrawableRes int emptyImageRes, @StringRes int titleId, int textColor) {
        // -1 as the normal image is never loaded, because a positive empty image id takes the
        // other branch in createView.
        View view = createView(-1, emptyImageRes, titleId, textColor, false, false);
        if (view != null) replaceWith(view);
        return view;
    }

    public View createStateWithText(int imageRes, Object textId, boolean showExtra, boolean showRefresh) {
        // Color.TRANSPARENT is 0, so the text keeps the layout's color.
        View view = createView(imageRes, -1, textId, Color.TRANSPARENT, showExtra, showRefresh);
        if (view != null) replaceWith(view);
        return view;
    }

    public void hide() {
        restore();
    }


    public View createView(@DrawableRes int imageRes, @DrawableRes int emptyImageRes, Object textId, int textColor, boolean showExtra, boolean showRefresh) {
        final View view = View.inflate(context, R.layout.multi_state_view, null);

        SimpleDraweeView sdvMultiState = (SimpleDraweeView) view.findViewById(R.id.sdv_multi_state);
        SimpleDraweeView sdvEmptyState = (SimpleDraweeView) view.findViewById(R.id.sdv_empty_state);
        // Resource ids are positive, so the -1 passed by callers selects the normal image and only
        // one of the two image views is shown.
        if (emptyImageRes > 0) {
            sdvEmptyState.setVisibility(View.VISIBLE);
            ImageLoader2.displayResourceImage(context, sdvEmptyState, emptyImageRes);
            sdvMultiState.setVisibility(View.GONE);
        } else {
            sdvMultiState.setVisibility(View.VISIBLE);
            ImageLoader2.displayResourceImage(context, sdvMultiState, imageRes);
            sdvEmptyState.setVisibility(View.GONE);
        }
        TextView tvMultiState = (TextView) view.findViewById(R.id.tv_multi_state);
        // Colors are packed ARGB ints and any opaque color has its top bit set, making it
        // negative; Color.WHITE (-1) and Color.TRANSPARENT (0) both skip this and keep the
        // layout's text color.
        if (textColor > 0)
            tvMultiState.setTextColor(textColor);

        // textId can be a string resource id or literal text; any other type leaves the layout's
        // text.
        if (textId instanceof Integer)
            tvMultiState.setText((Integer) textId);
        else if (textId instanceof String)
            tvMultiState.setText((String) textId);

        TextView tvMultiExtra = (TextView) view.findViewById(R.id.tv_multi_extra);
        if (showExtra) {
            tvMultiExtra.setVisibility(View.VISIBLE);
            if (listener != null) listener.decorateExtra(tvMultiExtra);
        } else {
            tvMultiExtra.setVisibility(View.GONE);
        }

        // The whole state view becomes the retry target; without a listener a click does nothing.
        if (showRefresh) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRetry();
                }
            });
        }

        // Wrapping in a NestedScrollView with fillViewport lets the state view stretch to the
        // viewport height while still scrolling, for parents that expect a scrollable child.
        if (scrollable) {
            NestedScrollView nestedScrollView = new NestedScrollView(context);
            nestedScrollView.setBackgroundColor(Color.TRANSPARENT);
            nestedScrollView.setFillViewport(true);
            nestedScrollView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return nestedScrollView;
        }
        return view;
    }

    /**
     * The fullscreen layout shows only an image and ignores scrollable, text and listener.
     */
    private View createFullscreenView(@DrawableRes int emptyImageRes) {
        View view = View.inflate(context, R.layout.multi_state_fullscreen_view, null);

        SimpleDraweeView sdvEmptyState = (SimpleDraweeView) view.findViewById(R.id.sdv_empty_state);
        ImageLoader2.displayResourceImage(context, sdvEmptyState, emptyImageRes);

        return view;
    }


    /**
     * onRetry fires on clicks when a state was built with showRefresh; decorateExtra runs while
     * building a state with showExtra, before the view is inserted.
     */
    public interface StateListener {
        void onRetry();

        void decorateExtra(TextView tvExtra);
    }
}
