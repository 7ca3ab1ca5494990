/*
 * Shows a full-screen popup window with an optional content view on top, a horizontal row of share
 * targets and a cancel button. The row's entries live in the platforms list: rebuildPlatforms
 * fills it from showAll, the constructor flags and the include flags, and addCopyLink, addSave and
 * addFeedback append more. A tap goes to the ShareClickListener when one is set, which receives
 * the popup and decides when to call onPlatformClicked; otherwise onPlatformClicked runs directly.
 * That method records an analytics event and then either hands shareInfo and shareType to the
 * umeng component's share action or copies the link, so setShareInfo has to come before a share
 * target is handled.
 */
package com.dravilor.android.router.common.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.router.R;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.common.base.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopup2 extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;

    private DismissListener dismissListener;
    private ShareClickListener clickListener;

    /**
     * Screen size in pixels, read once in the constructor; the width is applied to the window,
     * while the height is set to MATCH_PARENT instead of this value.
     */
    private int popupWidth;
    private int popupHeight;

    private LinearLayout addContentLayout;
    private TextView cancelView;
    private RecyclerView platformList;
    private PlatformAdapter platformAdapter;

    /**
     * Display order of the share row and the adapter's data. rebuildPlatforms clears it, so
     * entries added by addCopyLink, addSave or addFeedback are lost if an include method runs
     * after them.
     */
    private List<ShareContent> platforms = new ArrayList<>();
    /**
     * Set by addCopyLink and read by the COPY case; when it is null or empty, tapping copy records
     * the event but puts nothing on the clipboard.
     */
    private String copyLink;

    private ShareInforBean shareInfo;

    /**
     * While this is true, the constructor's full list is used. Each include method sets it to
     * false, and only setShowAll turns it back on; setShowAll alone does not rebuild the list.
     */
    private boolean showAll = true;
    private boolean includeWeixin = false;
    private boolean includeCircle = false;
    private boolean includeSina = false;
    private boolean includeDouban = false;

    private ShareContentType shareType;

    public interface DismissListener {
        void onDismiss();
    }

    public interface ShareClickListener {
        void onItemClick(ShareContent shareContent, SharePopup2 popup);
    }

    /**
     * Its constructor fills platforms before the outer constructor assigns platformAdapter, so the
     * notify step in rebuildPlatforms is skipped on that first pass.
     */
    public class PlatformAdapter extends RecyclerView.Adapter<PlatformViewHolder> {
        public PlatformAdapter(boolean includeDouban, boolean includeQzone) {
            super();
            rebuildPlatforms(includeDouban, includeQzone);
        }

        @Override
        public PlatformViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with no parent, so layout attributes on the item's root are not applied and
            // the RecyclerView supplies default layout params.
            View itemView = View.inflate(viewGroup.getContext(), R.layout.share_popup_item, null);
            return new PlatformViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PlatformViewHolder viewHolder, int position) {
            // The click listener is set again on every bind, so a recycled holder acts on the
            // entry at its current position.
            viewHolder.bind(platforms.get(position));
            viewHolder.setItemClick(platforms.get(position));
        }

        @Override
        public int getItemCount() {
            return platforms.size();
        }

    }

    public class PlatformViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.platform_sv);
            nameText = (TextView) itemView.findViewById(R.id.platform_name_tv);
        }

        public void bind(ShareContent content) {
            icon.setImageResource(content.getIconRes());
            nameText.setText(content.getTitle());
        }

        public void setItemClick(final ShareContent content) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a listener set, the popup does nothing by itself; the listener receives
                    // the popup and has to call onPlatformClicked for the share, the copy or the
                    // dismiss to happen, as ShareCardView does.
                    if (clickListener == null) {
                        onPlatformClicked(content);
                    } else {
                        clickListener.onItemClick(content, SharePopup2.this);
                    }
                }
            });
        }
    }


    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isIncludeWeixin() {
        return includeWeixin;
    }

    /**
     * Switches to the explicit list: showAll becomes false and the list is rebuilt from the
     * include flags alone, which drops QQ, QQ Zone and any copy or save entries. Example: new
     * SharePopup2(activity) followed by includeSina(true) leaves a single SINA entry. Unlike the
     * other include setters, this one returns the popup for chaining.
     */
    public SharePopup2 includeWeixin(boolean includeWeixin) {
        this.includeWeixin = includeWeixin;
        this.showAll = false;
        rebuildPlatforms(false, false);
        return this;
    }

    public boolean isIncludeCircle() {
        return includeCircle;
    }

    public void includeCircle(boolean includeCircle) {
        this.includeCircle = includeCircle;
        this.showAll = false;
        rebuildPlatforms(false, false);
    }

    public boolean isIncludeSina() {
        return includeSina;
    }

    public void includeSina(boolean includeSina) {
        this.includeSina = includeSina;
        this.showAll = false;
        rebuildPlatforms(false, false);
    }

    public boolean isIncludeDouban() {
        return includeDouban;
    }

    public void includeDouban(boolean includeDouban) {
        this.includeDouban = includeDouban;
        this.showAll = false;
        rebuildPlatforms(false, false);
    }

    /**
     * Defaults to a web share with both the Douban and QQ Zone flags on.
     */
    public SharePopup2(Activity activity) {
        this(activity, ShareContentType.WEB, true, true);
    }

    public SharePopup2(Activity activity, ShareContentType shareType, boolean includeDouban, boolean includeQzone) {
        super(activity);
        int sdkVersion = Build.VERSION.SDK_INT;

        this.shareType = shareType;
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.share_popup, null);

        this.cancelView = (TextView) this.contentView.findViewById(R.id.cancel_tv);
        this.platformList = (RecyclerView) this.contentView.findViewById(R.id.platform_rv);

        this.addContentLayout = (LinearLayout) this.contentView.findViewById(R.id.addview_ll);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(activity);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.platformList.setLayoutManager(recyclerViewLayoutManager);

        // The adapter builds the full list here, because showAll starts as true.
        this.platformAdapter = new PlatformAdapter(includeDouban, includeQzone);

        this.platformList.setAdapter(this.platformAdapter);

        this.cancelView.setOnClickListener(this);

        this.setContentView(this.contentView);

        // The window width is the display's pixel width measured at construction; a later rotation
        // does not update it.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        this.popupWidth = dm.widthPixels;
        this.popupHeight = dm.heightPixels;

        this.setWidth(this.popupWidth);
        // Full height plus focusable, so the window takes key input while it is showing.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_fade_in);

        // A translucent grey background covers the screen behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0x30999999));
    }

    public SharePopup2 setShareInfo(ShareInforBean inforBean) {
        this.shareInfo = inforBean;
        return this;
    }

    /**
     * Acts only when a bean has been set: the bean's share URL is replaced with what
     * UrlParamHelper.appendParam returns for the key and value, and the result is logged in debug
     * builds.
     */
    public SharePopup2 replaceUrlParams(String key, String value) {
        if (this.shareInfo != null) {
            this.shareInfo.setShareUrl(UrlParamHelper.appendParam(this.shareInfo.getShareUrl(), key, value));
            if (Config.isDebug()) {
                Logger.error("setInforBean", this.shareInfo.getShareUrl());
            }
        }
        return this;
    }

    public SharePopup2 showAt(View parent) {
        // Gravity.FILL with zero offsets places the window over the whole screen, relative to the
        // parent view.
        this.showAtLocation(parent, Gravity.FILL, 0, 0);
        return this;
    }

    /**
     * Holds at most one content view, since the container is emptied first. The view is stretched
     * to the container and scaled down to fit after its first layout.
     */
    public SharePopup2 addContentView(final View view) {
        addContentLayout.removeAllViews();
        addContentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the fit check runs once for
                // each added view, not on every later layout.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The ratio is the available height over the view's unscaled measured height, and
                // the view is only shrunk. Example: a container 600 px high and a view measuring
                // 1000 px give 0.6, and at a current scale of 1 both axes become 0.6. A measured
                // height of 0 gives Infinity, so nothing changes.
                float ratio = (float) addContentLayout.getHeight() / view.getMeasuredHeight();
                if (ratio < view.getScaleY()) {
                    view.setScaleY(ratio);
                    view.setScaleX(ratio);
                }
            }
        });
        return this;
    }

    /**
     * Uses the same fit-by-scale logic as addContentView, but the view keeps its own size and the
     * container is painted with the given color resource.
     */
    public SharePopup2 addContentViewWithBackground(final View view, int backgroundId) {
        addContentLayout.removeAllViews();
        addContentLayout.setBackgroundColor(view.getContext().getResources().getColor(backgroundId));
        addContentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                float ratio = (float) addContentLayout.getHeight() / view.getMeasuredHeight();
                if (ratio < view.getScaleY()) {
                    view.setScaleY(ratio);
                    view.setScaleX(ratio);
                }
            }
        });
        return this;
    }

    public SharePopup2 setShareClickListener(ShareClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public SharePopup2 setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void addDouban() {
    }

    private void addWeixin() {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.WEIXIN);
            shareContent.setTitle("微信");
            shareContent.setIconRes(R.drawable.share_wx_friend);
            this.platforms.add(shareContent);
    }

    private void addSina() {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.SINA);
            shareContent.setTitle("微博");
            shareContent.setIconRes(R.drawable.share_sina_wb);
            this.platforms.add(shareContent);
    }

    private void addQq() {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.QQ);
            shareContent.setTitle("QQ好友");
            shareContent.setIconRes(R.drawable.share_qq);
            this.platforms.add(shareContent);
    }
    private void addCircle() {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.WEIXIN_CIRCLE);
            shareContent.setTitle("朋友圈");
            shareContent.setIconRes(R.drawable.share_circle);
            this.platforms.add(shareContent);
    }

    /**
     * Clears and refills the list. The parameters matter only while showAll is true; in the
     * explicit branch, QQ and QQ Zone are never added.
     */
    private void rebuildPlatforms(boolean includeDouban, boolean includeQzone) {
        platforms.clear();

        if (showAll) {
            addWeixin();
            addCircle();
            addSina();
            addQq();
            if (includeDouban) {
                addDouban();
            }
            if (includeQzone) {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setAction(ShareContent.ContentAction.QZONE);
                    shareContent.setTitle("QQ空间");
                    shareContent.setIconRes(R.drawable.share_qq_zone);
                    this.platforms.add(shareContent);
            }
        } else {
            if (includeWeixin) {
                addWeixin();
            }
            if (includeCircle) {
                addCircle();
            }
            if (includeSina) {
                addSina();
            }

            // This branch reads the includeDouban field, whereas the showAll branch reads the
            // parameter of the same name.
            if (this.includeDouban) {
                addDouban();
            }

        }
        // Null only while the adapter itself is being constructed; after that, each rebuild
        // refreshes the row.
        if (platformAdapter != null) {
            platformAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one copy entry per call and stores the link for the clipboard. It does not notify
     * the adapter; ShareCardView calls it before showAt, before the row is first laid out.
     */
    public SharePopup2 addCopyLink(String link) {
        this.copyLink = link;
        if (this.platforms != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.COPY);
            shareContent.setTitle("复制链接");
            shareContent.setIconRes(R.drawable.copy_link);
            this.platforms.add(shareContent);
        }
        return this;
    }

    /**
     * Appends a save entry; onPlatformClicked has no case for it, so the actual saving is left to
     * the click listener.
     */
    public SharePopup2 addSave() {
        if (this.platforms != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.SAVE);
            shareContent.setTitle("保存");
            shareContent.setIconRes(R.drawable.save_album);
            this.platforms.add(shareContent);
        }
        return this;
    }

    /**
     * Like save, the feedback entry has no case in onPlatformClicked.
     */
    public SharePopup2 addFeedback() {
        if (this.platforms != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setAction(ShareContent.ContentAction.FEEDBACK);
            shareContent.setTitle("意见反馈");
            shareContent.setIconRes(R.drawable.share_feedback);
            this.platforms.add(shareContent);
        }
        return this;
    }

    /**
     * Each share case records a MobclickAgent event with a type label, then calls the umeng
     * component's share action with the platform, the current shareInfo and shareType, and no
     * share listener. SAVE, FEEDBACK and any other action fall to default.
     */
    public void onPlatformClicked(ShareContent content) {
        HashMap<String, String> map = new HashMap<String, String>();

        switch (content.getAction()) {
            case SINA:
                map.put("type", "sina_weibo");
                MobclickAgent.onEvent(activity, "share_sina_v2", map);

                // shareInfo is passed as stored, so it carries whatever setShareInfo and
                // replaceUrlParams last set.
                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform", SharePlatform.SINA)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();
                break;
            case DOUBAN:
                map.put("type", "douban");
                MobclickAgent.onEvent(activity, "share_douban_v2", map);

                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform", SharePlatform.DOUBAN)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();
                break;
            case QQ:
                map.put("type", "qq");
                MobclickAgent.onEvent(activity, "share_qq_v2", map);

                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform", SharePlatform.QQ)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();
                break;
            case QZONE:
                map.put("type", "qzone");
                MobclickAgent.onEvent(activity, "share_qqzone_v2", map);

                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform", SharePlatform.QZONE)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();
                break;
            case WEIXIN:
                map.put("type", "weixin_friend");
                MobclickAgent.onEvent(activity, "share_wx_v2", map);
                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform",SharePlatform.WEIXIN)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();

                break;
            case WEIXIN_CIRCLE:
                map.put("type", "weixin_circle");
                MobclickAgent.onEvent(activity, "share_wxCircle_v2", map);
                CC.obtainBuilder("umeng").setContext(activity).setActionName("share")
                        .addParam("share_platform", SharePlatform.WEIXIN_CIRCLE)
                        .addParam("um_share_listener", null)
                        .addParam("um_share_bean", shareInfo)
                        .addParam("um_share_type",shareType)
                        .build().call();
                break;
            case COPY:
                map.put("type", "copy");
                MobclickAgent.onEvent(activity, "share_copy_v2", map);
                // The clipboard write and the toast happen only for a non-empty link; the
                // analytics event above is recorded either way.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                if (!TextUtils.isEmpty(copyLink)) {
                    cm.setText(copyLink);
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
        // The popup closes itself only when no DismissListener is set; with one set, it stays open
        // after a tap unless the caller dismisses it.
        if (dismissListener == null) {
            dismiss();
        }
    }
}
