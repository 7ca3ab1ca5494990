/*
 * Builds the "mine" tab: it binds the layout's views, sends each tap to a screen through Navigator
 * and logs analytics events, and fills the header, points, auth steps and banner from four
 * separate network requests. refresh() starts all four requests at once, so their results arrive
 * in any order and each callback updates only its own views. It runs on resume when a session is
 * logged in and on every pull past the top of the scroll view. The user field is written only by
 * the user-detail response and is read later by the auth-steps tap and the header binding.
 */
package com.dravilor.android.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.settings.SettingActivity;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.OverScrollView;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.DrpSellFlagResponse;
import com.dravilor.mobile.model.response.MallHome;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.model.response.TaskPointDetailResponse;
import com.dravilor.mobile.model.response.TaskPointResponse;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class MineTabFragment extends BFragment implements View.OnClickListener {

    private OverScrollView scrollView;
    private ImageView authenticateStatusIv;
    private SimpleDraweeView avatarIv;
    private TextView nameTv;
    private TextView nameEllipsisTv;
    private TextView introTv;


    private LinearLayout walletLl;
    private LinearLayout orderLl;
    private RelativeLayout creatorCenterRl;
    private RelativeLayout collectedRl;
    private LinearLayout couponListLl;
    private RelativeLayout pointsRl;
    private LinearLayout accountLl;
    private RelativeLayout groupRl;
    private RelativeLayout shopRl;
    private TextView shopRedRemindTv;

    private RelativeLayout helpCenterRl;
    private RelativeLayout aboutUsRl;
    private RelativeLayout settingRl;

    private AuthStepsView authStepsView;
    private TextView myPointTv;
    /**
     * Last user returned by loadUserInfo; it stays null until that request succeeds, so a tap on
     * the auth steps before then passes null to openAuthSteps.
     */
    private UserBean user;
    private Banner banner;

    public static MineTabFragment newInstance() {
        return new MineTabFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_tab;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }



    /**
     * The red badge on the shop row is recomputed on each resume from the session flag, so
     * clearing the flag in onClick hides the badge the next time the tab resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded only for a logged-in session; logged-out users keep whatever the views
        // already show.
        if (UserSession.isLoggedIn()) {
            refresh();
        }
        if (UserSession.isFirstInShopInMine()) {
            shopRedRemindTv.setVisibility(View.VISIBLE);
        } else {
            shopRedRemindTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        scrollView = rootView.findViewById(R.id.mine_tab_osv);
        authenticateStatusIv = rootView.findViewById(R.id.mine_name_authenticate_status);
        avatarIv = rootView.findViewById(R.id.mine_user_avatar_iv);
        nameTv = rootView.findViewById(R.id.mine_user_name_tv);
        nameEllipsisTv = rootView.findViewById(R.id.mine_user_name_ellipsis);
        introTv = rootView.findViewById(R.id.mine_view_user_info);
        orderLl = rootView.findViewById(R.id.mine_order_ll);
        walletLl = rootView.findViewById(R.id.mine_wallet_ll);
        creatorCenterRl = rootView.findViewById(R.id.mine_creator_center_rl);
        collectedRl = rootView.findViewById(R.id.mine_collected_ll);
        pointsRl = rootView.findViewById(R.id.mine_points_ll);
        accountLl = rootView.findViewById(R.id.mine_account_ll);
        groupRl = rootView.findViewById(R.id.mine_group_ll);
        shopRl = rootView.findViewById(R.id.mine_shop_ll);
        shopRedRemindTv = rootView.findViewById(R.id.mine_shop_red_remind_tv);
        helpCenterRl = rootView.findViewById(R.id.mine_help_center_ll);
        aboutUsRl = rootView.findViewById(R.id.mine_about_us_ll);
        settingRl = rootView.findViewById(R.id.mine_setting_ll);
        authStepsView = rootView.findViewById(R.id.mine_auth_steps_asv);
        myPointTv = rootView.findViewById(R.id.mine_my_point_tv);
        couponListLl = rootView.findViewById(R.id.mine_coupon_list_ll);
        banner = rootView.findViewById(R.id.mine_banner);
    }

    @Override
    protected void initListeners() {
        avatarIv.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        introTv.setOnClickListener(this);
        authenticateStatusIv.setOnClickListener(this);
        walletLl.setOnClickListener(this);
        orderLl.setOnClickListener(this);
        accountLl.setOnClickListener(this);
        creatorCenterRl.setOnClickListener(this);
        collectedRl.setOnClickListener(this);
        couponListLl.setOnClickListener(this);
        pointsRl.setOnClickListener(this);
        groupRl.setOnClickListener(this);
        shopRl.setOnClickListener(this);
        helpCenterRl.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
        authStepsView.setOnClickListener(this);
        // A pull past the top calls refresh() with no login check here; loadUserInfo checks login
        // itself, but the points and banner requests are sent either way.
        scrollView.setOverScrollListener(new OverScrollView.OverScrollListener() {
            @Override
            public void onOverScrollTop() {
                refresh();
            }

            @Override
            public void onOverScrollBottom() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside AppUtils' fast-click window are dropped, so one tap cannot open a
        // screen twice.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            // Avatar, name and intro share one case, so all three open the same personal-info
            // page.
            case R.id.mine_user_avatar_iv:
            case R.id.mine_user_name_tv:
            case R.id.mine_view_user_info:
                MobclickAgent.onEvent(getActivity(), "mine_2");
                Navigator.openWeexWithData(null,"个人资料","1","personalInfo",null);
                break;
            case R.id.mine_name_authenticate_status:// 审核状态
                MobclickAgent.onEvent(getActivity(), "mine_3");
                Navigator.openBindBankCard(7);
                break;
            case R.id.mine_order_ll:// 订单
                MobclickAgent.onEvent(getActivity(), "mine_4");
                Navigator.openMallOrderList(0, 0);
                break;
            case R.id.mine_wallet_ll:// 我的帐户
                MobclickAgent.onEvent(getActivity(), "mine_5");
                Navigator.openWeexWithData(null,"我的帐户","1","wallet",null);
                break;
            // This row and the coupon row below record a business event with recordBusiness
            // instead of a MobclickAgent event.
            case R.id.mine_account_ll:// 我的钢镚
                // The URL comes from remote Config under "mall_score_mypage" and falls back to the
                // AppConstants value when no config entry exists; the other Config lookups below
                // work the same way.
                Navigator.openUrlWithHeader(Config.getString("mall_score_mypage", AppConstants.coinUrl), "0");
                Navigator.recordBusiness(22001, 10, new Object[0]);
                break;
            case R.id.mine_creator_center_rl:// 发起人中心
                MobclickAgent.onEvent(getActivity(), "mine_7");
                Navigator.openWeexWithData(null,"发起人中心","1","project",null);
                break;
            case R.id.mine_collected_ll:// 我的收藏
                MobclickAgent.onEvent(getActivity(), "mine_8");
                Navigator.openWeexWithData(null,"","1","collect",null);
                break;
            case R.id.mine_coupon_list_ll:// 优惠券列表
                Navigator.openWeexWithData(null,"","1","shopCouponList",null);
                Navigator.recordBusiness(22010, 10, new Object[0]);
                break;
            case R.id.mine_points_ll:// 我的积分
                String point = Config.getString("my_score", AppConstants.pointUrl);
                Navigator.openUrlWithHeader(point, "1");
                break;
            case R.id.mine_group_ll:
                MobclickAgent.onEvent(getActivity(), "mine_10");
                Navigator.openWeexWithData(null,"我的群组","1","myGroupsYX",null);
                break;
            case R.id.mine_shop_ll:
                // The first-visit flag is cleared before the network check, so the badge goes away
                // even if the shop request then fails.
                Navigator.recordBusiness(24042,10, new Object[0]);
                UserSession.setFirstInShopInMine(false);
                openShop();
                break;
            case R.id.mine_help_center_ll:
                MobclickAgent.onEvent(getActivity(), "mine_11");
                String help = Config.getString("help_center", AppConstants.supportBaseUrl);
                Navigator.openUrlWithHeader(help, "1");
                break;
            case R.id.mine_about_us_ll:
                MobclickAgent.onEvent(getActivity(), "mine_12");
                String about = Config.getString("about_us", AppConstants.aboutUrl);
                Navigator.openUrl(about);
                break;
            case R.id.mine_setting_ll:
                MobclickAgent.onEvent(getActivity(), "mine_1");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // The request code 112 goes to the hosting activity's startActivityForResult, so
                // the result comes back to that activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 112);
                break;
            case R.id.mine_auth_steps_asv:
                AnalyticsHelper.onEvent(getActivity(), "my_authentication_guide_5");
                Navigator.openAuthSteps(user);
                break;
        }
    }

    /**
     * Asks the server which shop page fits the user: a true data flag opens the user's own shop
     * URL, false opens the featured-activity URL. Errors are ignored, so a failed request opens
     * nothing.
     */
    private void openShop() {
        addSubscription(MainHttp.getUserDrpSellFlag2(new ResultCallback<DrpSellFlagResponse>() {
            @Override
            public void onSuccess(DrpSellFlagResponse result) {
                if (result.data) {
                    Navigator.openUrlWithHeader(AppConstants.myShopUrl, "0");//我的小店
                } else {
                    Navigator.openUrlWithHeader(AppConstants.featuredActivityUrl, "0");//大咖秀
                }
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Fills the avatar, name, intro and verification icon from a fetched user; a null user leaves
     * every view as it is.
     */
    private void bindUserInfo(UserBean user) {
        if (user == null) {
            return;
        }
        // The header image loads at full size with a default avatar as placeholder.
        ImageLoader2.displayImageFull(user.getHeader(), avatarIv, R.drawable.default_avater, null, true, 300, false);
        // Masks bits 1 and 2 of the tag and takes this branch only when bit 1 is set and bit 2 is
        // clear: tag 3 gives 3 & 6 = 2 and enters, tag 6 gives 6 and goes to the else.
        if ((user.getTag() & 6L) == 0x00000002) {
            if (user.isShowNick() && !TextUtils.isEmpty(user.getNick())) {
                setNickName(user.getNick().trim());
            } else {
                // In this branch a hidden or empty nick shows a placeholder prompt in a muted
                // colour and hides the ellipsis, replacing any earlier name.
                nameTv.setText("请填写昵称");
                nameTv.setTextColor(getResources().getColor(R.color.common_c4));
                nameEllipsisTv.setVisibility(View.GONE);
            }
        } else {
            // In the other branch an empty nick leaves the name views as they were, and the nick
            // is not trimmed.
            if (!TextUtils.isEmpty(user.getNick())) {
                setNickName(user.getNick());
            }
        }
        if (!TextUtils.isEmpty(user.getIntroduction())) {
            // Newlines are removed so a multi-line introduction fits the one-line intro view.
            introTv.setText(user.getIntroduction().replace("\n", ""));
        } else {
            introTv.setText(R.string.mine_view_user_info);
        }
        // The check reads the user field, not the parameter; both hold the same object when called
        // from loadUserInfo.
        if (this.user.getIdentificationStatus() == 1) {
            authenticateStatusIv.setImageResource(R.drawable.mine_name_authenticated);
        } else {
            authenticateStatusIv.setImageResource(R.drawable.mine_name_authenticate);
        }
    }

    /**
     * Sizes the name by length: under 5 chars at 32sp, 5 to 7 chars at 24sp, and 8 or more cut to
     * the first 6 chars at 24sp with the separate ellipsis view shown. For example, "abcdefghij"
     * (10) shows "abcdef…".
     */
    private void setNickName(String nickName) {
        int length = nickName.length();
        // The ellipsis view is hidden first so a shorter name replacing a long one drops the
        // trailing ellipsis.
        nameEllipsisTv.setVisibility(View.GONE);
        if (length < 5) {
            nameTv.setText(nickName);
            nameTv.setTextSize(32);
        } else if (length <= 7) {
            nameTv.setText(nickName);
            nameTv.setTextSize(24);
        } else {
            nickName = nickName.substring(0, 6);
            nameTv.setText(nickName);
            nameTv.setTextSize(24);
            nameEllipsisTv.setVisibility(View.VISIBLE);
        }
        // The colour is reset here because the placeholder path in bindUserInfo sets a muted
        // colour that a real name must override.
        nameTv.setTextColor(getResources().getColor(R.color.common_2A2C33));
    }

    public void loadUserInfo() {
        if (UserSession.isLoggedIn()) {
            addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> result) {
                    // The field is set before binding, since bindUserInfo reads this.user for the
                    // verification icon.
                    user = result.getResult();
                    bindUserInfo(user);
                    authStepsView.setUser(user);
                    // The stored session token is copied onto the fetched user before saving, so
                    // the saved user carries the current token when one exists.
                    String token = UserSession.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        user.setToken(token);
                    }
                    UserSession.saveUser(user);
                }

                @Override
                public void onError(String code, String message) {
                    // A "401" code shows the token-expired dialog with code 155 through the
                    // hosting activity, which must be a BFragmentActivity. Other codes show the
                    // server message as a toast.
                    if (TextUtils.equals(code, "401")) {
                        BFragmentActivity activity = (BFragmentActivity) getActivity();
                        // The fragment may already be detached when the callback runs, so a null
                        // activity skips the dialog.
                        if (activity != null) {
                            activity.showTokenExpiredDialog(155);
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {

                }
            }));
        }
    }

    /**
     * Sums the points of the real-name and bind-email tasks, each of which may be missing:
     * realName 10 with no bindEmail gives 10, and neither present gives 0.
     */
    private void loadAuthPoints() {
        addSubscription(MainHttp.getTaskPoint2(new ResultCallback<TaskPointResponse>() {
            @Override
            public void onSuccess(TaskPointResponse result) {
                int point = 0;
                if (result.result != null && result.result.realName != null) {
                    point = point + result.result.realName.point;
                }
                if (result.result != null && result.result.bindEmail != null) {
                    point = point + result.result.bindEmail.point;
                }
                authStepsView.setFinishedPoint(point);
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Shows the total points only when positive; zero or a negative total hides the label, and
     * errors leave it unchanged.
     */
    private void loadMyPoint() {
        addSubscription(MainHttp.getTaskPointDetail2(new ResultCallback<TaskPointDetailResponse>() {
            @Override
            public void onSuccess(TaskPointDetailResponse result) {
                int allPoint = result.result.allPoint;
                if (allPoint > 0) {
                    myPointTv.setVisibility(View.VISIBLE);
                    myPointTv.setText(allPoint + "");
                } else {
                    myPointTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Fetches the banner list. An empty, null or failed result hides the banner; otherwise it
     * sizes the banner, sets the image loader and click handling, and starts the carousel.
     */
    private void loadBanner() {
        addSubscription(MainHttp.getMallHomeUserBanner2(new ResultCallback<ResultsResponse<MallHome.HomeTop>>() {
            @Override
            public void onSuccess(ResultsResponse<MallHome.HomeTop> result) {
                final List<MallHome.HomeTop> banners = result.getResult();
                if (banners != null && banners.size() > 0) {
                    LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) banner.getLayoutParams();
                    // Width is the screen width minus the banner's side margins, and height keeps
                    // a 392:56 ratio with integer division: for a width of 1032, 1032 * 56 / 392 =
                    // 147.
                    int width = screenWidth - bannerLp.leftMargin - bannerLp.rightMargin;
                    int height = width * 56 / 392;
                    bannerLp.width = width;
                    bannerLp.height = height;
                    banner.setLayoutParams(bannerLp);
                    banner.setVisibility(View.VISIBLE);
                    //设置样式，里面有很多种样式可以自己都看看效果
                    banner.setBannerStyle(0);
                    //设置图片加载器
                    banner.setImages(banners)
                            .setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object o, View view) {
                                    loadImage(context, o, (ImageView) view);
                                }

                                // Items that are not MallHome.HomeTop are skipped. An item with an
                                // empty pic shows the local loading drawable instead of a remote
                                // image.
                                public void loadImage(Context context, Object o, ImageView imageView) {
                                    if (o != null && o instanceof MallHome.HomeTop) {
                                        MallHome.HomeTop item = (MallHome.HomeTop) o;
                                        if (TextUtils.isEmpty(item.pic)) {//Android 本地图片
                                            ImageLoader2.displayResourceImage(context, (SimpleDraweeView) imageView, R.drawable.loading);
                                        } else {
                                            ImageLoader2.displayImage(item.pic, (SimpleDraweeView) imageView, R.drawable.loading);
                                        }
                                    }
                                }

                                @Override
                                public ImageView createImageView(Context context) {
                                    // The image is cropped to fill the banner, with a focus point
                                    // of (0, 1), the bottom-left corner in Fresco's relative
                                    // coordinates, so cropping keeps that edge.
                                    SimpleDraweeView draweeView = new SimpleDraweeView(context);
                                    if (draweeView.hasHierarchy()) {
                                        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                        draweeView.getHierarchy().setActualImageFocusPoint(new PointF(0f, 1));
                                    }
                                    return draweeView;
                                }
                            });
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The position indexes the same list given to setImages. The actType
                            // picks the target: h5 opens a URL, page opens a mall page, theme
                            // opens a shop theme and item opens an item. Any other type does
                            // nothing.
                            MallHome.HomeTop item = banners.get(position);
                            if (item == null) {
                                return;
                            }
                            if ("h5".equals(item.actType)) {
                                Navigator.openUrl(item.actValue);
                            } else if ("page".equals(item.actType)) {
                                Navigator.openMallPageDetail(item.actValue);
                            } else if ("theme".equals(item.actType)) {
                                Navigator.openShopTheme(item.actValue,null);
                            } else if ("item".equals(item.actType)) {
                                Navigator.openMallItemDetail(item.actValue);
                            }
                        }
                    });
                    //设置轮播时间
                    banner.setDelayTime(3 * 1000);
                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String message) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * A fragment not attached to an activity returns at once, because the callbacks use
     * getActivity and getResources.
     */
    public void refresh() {
        if (!isAdded()) {
            return;
        }
        loadUserInfo();
        loadAuthPoints();
        loadMyPoint();
        loadBanner();
    }

}
