/*
 * Shows and edits the current user's profile: avatar, nick, sex, wechat, real-name status, area,
 * education, trade, job and introduction. The UserBean passed in the launching intent is drawn by
 * showUser. Row taps open edit screens, action sheets or wheel pickers, and each choice ends in
 * updateNick or updateProfile, whose success callbacks patch both the bean and its row. Text
 * coming back from other screens arrives through onActivityResult, which drops blank or unchanged
 * values before sending. A successful save, or opening the avatar picker, sets the modified flag,
 * so leaving the screen returns RESULT_CHANGED to the caller.
 */
package com.dravilor.android.mine.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.common.crop.CropActivity;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LocBean;
import com.dravilor.mobile.model.bean.LocItem;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv;
    private SimpleDraweeView avatarIv;
    private TextView nickTv;
    private TextView sexTv;
    private TextView wechatTv;
    private TextView realNameStatusTv;
    private TextView placeTv;
    private TextView eduTv;
    private TextView professionTv;
    private TextView workTv;
    private TextView signTv;
    private RelativeLayout headerLayout;
    private RelativeLayout nickLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout placeLayout;
    private RelativeLayout eduLayout;
    private RelativeLayout tradeLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout sighLayout;
    private RelativeLayout realNameLayout;
    /**
     * Bean being edited. It comes from the "user" intent extra and is replaced whole by fetchUser.
     * While it is null, onActivityResult sends none of the returned text and the nick edit screen
     * gets a null value.
     */
    private UserBean user;
    /**
     * Province, city and district tree parsed from the addressInfo.txt asset on a tap of the area
     * row. Once parsing gives a non-null result it is reused by later taps, so the file is not
     * read again.
     */
    private LocBean loc;
    /**
     * Set after each successful nick or profile save and when the avatar picker opens. It is read
     * only when leaving through the back key or the title-bar arrow.
     */
    private boolean modified = false;
    /**
     * Result code handed to the caller on exit when modified is true. Otherwise no result is set
     * here before finishing.
     */
    public static final int RESULT_CHANGED = 1021;

    @Override
    protected void initViews() {
        // Binds every row and value view from activity_profile. initListeners and showUser
        // dereference these fields, so this binding has to happen before either runs.
        backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        avatarIv = (SimpleDraweeView) findViewById(R.id.profile_header_iv);
        headerLayout = (RelativeLayout) findViewById(R.id.profile_header_rl);
        nickTv = (TextView) findViewById(R.id.profile_nick_tv);
        realNameStatusTv = (TextView) findViewById(R.id.profile_real_name_status_tv);
        sexTv = (TextView) findViewById(R.id.profile_sex_tv);
        wechatTv = (TextView) findViewById(R.id.profile_wechat_tv);
        placeTv = (TextView) findViewById(R.id.profile_place_tv);
        eduTv = (TextView) findViewById(R.id.profile_edu_tv);
        professionTv = (TextView) findViewById(R.id.profile_profession_tv);
        workTv = (TextView) findViewById(R.id.profile_work_tv);
        signTv = (TextView) findViewById(R.id.profile_sign_tv);
        nickLayout = (RelativeLayout) findViewById(R.id.profile_nick_rl);
        sexLayout = (RelativeLayout) findViewById(R.id.profile_sex_rl);
        wechatLayout = (RelativeLayout) findViewById(R.id.profile_wechat_rl);
        addressLayout = (RelativeLayout) findViewById(R.id.profile_address_rl);
        placeLayout = (RelativeLayout) findViewById(R.id.profile_place_rl);
        eduLayout = (RelativeLayout) findViewById(R.id.profile_edu_rl);
        tradeLayout = (RelativeLayout) findViewById(R.id.profile_trade_rl);
        jobLayout = (RelativeLayout) findViewById(R.id.profile_job_rl);
        sighLayout = (RelativeLayout) findViewById(R.id.profile_sigh_rl);
        realNameLayout = (RelativeLayout) findViewById(R.id.profile_real_name_rl);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleTv.setText("个人资料");
        // The profile arrives serialized in the "user" extra. With no extra, nothing is drawn, and
        // the user null checks in onActivityResult ignore any text returned from the edit screens.
        user = (UserBean) getIntent().getSerializableExtra("user");
        if (user != null) {
            showUser(user);
        }
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        eduLayout.setOnClickListener(this);
        tradeLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        sighLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the ACTION_DOWN of the back key closes the screen. RESULT_CHANGED is set
                // first, and only if a save or avatar pick happened. Other keys go straight to the
                // superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (modified) {
                        setResult(RESULT_CHANGED);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that AppUtils reports as following too closely on another, so one row cannot
        // open its screen or dialog twice.
        if(AppUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.normal_title_left_iv: {
                // Same exit path as the back key: RESULT_CHANGED is set only after a save or an
                // avatar pick.
                if (modified) {
                    setResult(RESULT_CHANGED);
                }
                finish();
            }
            break;
            case R.id.profile_nick_rl: {
                String value = null;
                if (user != null) {
                    // Masking with 6 keeps the bits worth 2 and 4, and the test holds only when
                    // the 2 bit is set and the 4 bit is clear. With tag 2 the result is 2, so the
                    // nick is passed only if isShowNick is true. With tag 4 or 6 the result is 4
                    // or 6, so the nick is passed as is. showUser uses the same test for the row
                    // text.
                    if ((user.getTag() & 6L) == 2L) {
                        if (user.isShowNick()) {
                            value = user.getNick();
                        }
                    } else {
                        value = user.getNick();
                    }
                }
                // The edit screen gets type "0" with the current nick, or null when the nick is
                // hidden or no profile is loaded.
                Navigator.openProfileEdit(value, "0");
            }
            break;
            case R.id.profile_header_iv:
            case R.id.profile_header_rl: {
                showAvatarPicker();
            }
            break;
            case R.id.profile_sex_rl:
                showSexDialog();
                break;
            case R.id.profile_wechat_rl: {
                String value = null;
                if (user != null) {
                    value = user.getWechat();
                }
                Navigator.openProfileEdit(value, "1");
            }
            break;
            case R.id.profile_address_rl: {
                // Logs an analytics event, then opens the address list with "where" set to 1.
                MobclickAgent.onEvent(this, "mine_2_6");
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("where", 1);
                startActivity(intent);
            }
            break;
            case R.id.profile_place_rl: {
                // The area picker needs the parsed asset first. loadAddressFromAssets opens the
                // picker itself when parsing yields a tree.
                if (loc == null) {
                    loadAddressFromAssets();
                } else {
                    showAddressPicker(loc);
                }
            }
            break;
            case R.id.profile_edu_rl:
                showEduDialog();
                break;
            case R.id.profile_trade_rl:
                showTradeDialog();
                break;
            case R.id.profile_job_rl:
                showJobDialog();
                break;
            case R.id.profile_sigh_rl: {
                String value = null;
                if (user != null) {
                    value = user.getIntroduction();
                }
                Navigator.openProfileEdit(value, "2");
            }
            break;
            case R.id.profile_real_name_rl: {
                MobclickAgent.onEvent(this, "mine_2_5");
                // Logs an analytics event, then opens the bank-card binding screen with argument 7
                // only when a profile is loaded.
                if (user != null)
                    Navigator.openBindBankCard(7);
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each text branch takes the "content" extra and sends it only when it is non-blank and
        // differs from the bean's current value. Cancelling, or confirming the same text, makes no
        // request. Each updateProfile call fills exactly one slot and leaves the others empty.
        switch (requestCode) {
            case 160:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String nick = intent.getStringExtra("content");
                        if (!ValidationUtil.isBlank(nick) && user != null
                                && !nick.equals(user.getNick())) {
                            // Nick changes go through their own endpoint instead of updateProfile.
                            // On success, updateNick also rewrites the tag and isShowNick.
                            updateNick(nick);
                        }
                    }
                }
                break;
            case 161:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String content = intent.getStringExtra("content");
                        if (!ValidationUtil.isBlank(content) && user != null
                                && !content.equals(user.getWechat())) {
                            // The fourth slot is wechat. The empty strings in the other slots are
                            // skipped by the success handler.
                            updateProfile("", "", "", content, "", "", "", "", "");
                        }
                    }
                }
                break;
            case 162:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String content = intent.getStringExtra("content");

                        if (!ValidationUtil.isBlank(content) && user != null
                                && !content.equals(user.getIntroduction())) {
                            // The ninth slot is the introduction.
                            updateProfile("", "", "", "", "", "", "", "", content);
                        }
                    }
                }
                break;
            case 164:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String content = intent.getStringExtra("content");
                        if (!ValidationUtil.isBlank(content) && user != null
                                && !content.equals(user.getTrade())) {
                            // The seventh slot is trade.
                            updateProfile("", "", "", "", "", "", content, "", "");
                        }
                    }
                }
                break;
            case 163:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String content = intent.getStringExtra("content");
                        if (!ValidationUtil.isBlank(content) && user != null
                                && !content.equals(user.getJob())) {
                            // The eighth slot is job.
                            updateProfile("", "", "", "", "", "", "", content, "");
                        }
                    }
                }
                break;
            // result of the avatar crop screen
            case 127:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        // The crop screen signals success with a "Back_Home" extra of "true". The
                        // new avatar is then picked up by reloading the whole profile, not by
                        // patching the bean locally.
                        if (intent.getStringExtra("Back_Home").equals("true")) {
                            fetchUser(UserSession.getUid());
                        }
                    }
                }
                break;
            // result of the phone edit screen
            case 143:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        String content = intent.getStringExtra("phone");
                        // Only a blank phone is handled here, with an error toast. A non-blank
                        // phone is neither stored nor shown by this screen.
                        if (ValidationUtil.isBlank(content)) {
                            Toast.makeText(this, getResources().getString(R.string.phone_value_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
        // Forwarded after the switch so the base class still sees every result, including codes
        // that no case matches.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void fetchUser(String uid) {
        // A successful reply replaces the user bean wholesale and redraws every row. An error only
        // shows the server message and keeps the old bean.
        addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                user = result.getResult();
                showUser(user);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                Toast.makeText(ProfileActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void loadAddressFromAssets() {
        String result = "";
        try {
            InputStream is =
                    this.getApplicationContext().getAssets().open("addressInfo.txt");
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8.
            // If opening or reading throws, result stays empty. Gson returns null for empty input,
            // so loc stays null, no picker appears, and the next tap tries again.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        loc = new Gson().fromJson(result.toString(), LocBean.class);
        if (loc != null) {
            showAddressPicker(loc);
        }
    }

    /**
     * Draws a bean into the rows and copies its nick and header into UserSession. A null field
     * keeps whatever text its row already had. A sex other than "0" or "1" leaves the sex row
     * unchanged.
     */
    private void showUser(UserBean userbean) {
        if (userbean == null) {
            return;
        }
        ImageLoader2.displayImageWithListener(userbean.getHeader(), avatarIv, R.drawable.default_avater, null);

        // Same test as the nick-row tap: the 2 bit set and the 4 bit clear. For such profiles with
        // isShowNick false, a prompt asking the user to fill in the nick replaces the value.
        if ((userbean.getTag() & 6L) == 2L) {
            if (!userbean.isShowNick()) {
                nickTv.setText("还未填写昵称，请尽快填写");
            } else {
                // String concatenation shows a null nick as the text "null".
                nickTv.setText(userbean.getNick() + "");
            }
        } else {
            nickTv.setText(userbean.getNick() + "");
        }
        if ("0".equals(userbean.getSex())) {
            sexTv.setText("男");
        } else if ("1".equals(userbean.getSex())) {
            sexTv.setText("女");
        }
        if (userbean.getWechat() != null) wechatTv.setText(userbean.getWechat());
        // Status 1 shows the verified text. Any other value, including 0, shows the unverified
        // text.
        if (1 == userbean.getIdentificationStatus()) {
            realNameStatusTv.setText(getString(R.string.already_auth_name));
        } else {
            realNameStatusTv.setText(getString(R.string.none_auth_name));
        }

        if (userbean.getArea() != null) placeTv.setText(userbean.getArea());
        if (userbean.getEducation() != null) eduTv.setText(userbean.getEducation());
        if (userbean.getTrade() != null) professionTv.setText(userbean.getTrade());
        if (userbean.getJob() != null) workTv.setText(userbean.getJob());
        if (userbean.getIntroduction() != null) signTv.setText(userbean.getIntroduction());
        if (userbean.getNick() != null) {
            UserSession.setNick(userbean.getNick());
        }
        if (userbean.getHeader() != null) {
            UserSession.setHeader(userbean.getHeader());
        }
    }

    /**
     * On success, updates the session, then the bean and its row. The tag becomes 4, which fails
     * the tag test (4 & 6 = 4, not 2), and isShowNick becomes true, so the new nick is shown
     * directly from then on.
     */
    public void updateNick(final String nick) {
        addSubscription(MainHttp.updateNick2(nick, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                UserSession.saveUserInfo(nick, null, null);
                if (!ValidationUtil.isBlank(nick)) {
                    user.setNick(nick);
                    user.setTag(4);
                    user.setShowNick(true);
                    showUser(user);
                }
                modified = true;
                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.edit_user_message_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String error) {
                Toast.makeText(ProfileActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Sends one change set. The parameter order here differs from modifyUserInfo2's, so each value
     * is placed by name and nulls fill the remaining request slots. Callers pass "" for untouched
     * fields, and the success handler applies only non-blank values to the bean and their rows.
     * For example, a sex pick passes "0" third, so only the bean's sex and the sex row change. The
     * header is sent but never applied locally.
     */
    public void updateProfile(String header, final String nick, final String sex,
                              final String wechat, final String area,
                              final String edu, final String trade,
                              final String job, final String intro) {

        addSubscription(MainHttp.modifyUserInfo2(null, null, null, nick, header, intro, null, trade, job, edu, area, sex, null, null, null, null, wechat, new UnauthorizedListener<ResultResponse<String>>() {
            @Override
            public void onUnauthorized() {
                // An expired session shows the token-expired dialog with code 155 instead of an
                // error toast.
                showTokenExpiredDialog(155);
            }

            @Override
            public void onSuccess(ResultResponse<String> result) {
                if (!ValidationUtil.isBlank(nick)) {
                    user.setNick(nick);
                    // A nick saved through this path leaves isShowNick unchanged. A hidden nick
                    // therefore keeps showing the prompt text even after a successful save.
                    if (user.isShowNick()) {
                        nickTv.setText("" + user.getNick());
                    } else {
                        nickTv.setText("还未填写昵称，请尽快填写");
                    }
                    if (nick != null) {
                        UserSession.setNick(nick);
                    }
                }
                if (!ValidationUtil.isBlank(sex)) {
                    if (user != null) user.setSex(sex);
                    if ("0".equals(sex)) {
                        sexTv.setText("男");
                    } else if ("1".equals(sex)) {
                        sexTv.setText("女");
                    }
                }
                if (!ValidationUtil.isBlank(wechat)) {
                    user.setWechat(wechat);
                    wechatTv.setText(wechat);
                }
                if (!ValidationUtil.isBlank(area)) {
                    if (user != null) user.setArea(area);
                    placeTv.setText(area);
                }
                if (!ValidationUtil.isBlank(edu)) {
                    if (user != null) user.setEducation(edu);
                    eduTv.setText(edu);
                }
                if (!ValidationUtil.isBlank(trade)) {
                    if (user != null) user.setTrade(trade);
                    professionTv.setText(trade);
                }
                if (!ValidationUtil.isBlank(job)) {
                    if (user != null) user.setJob(job);
                    workTv.setText(job);
                }
                if (!ValidationUtil.isBlank(intro)) {
                    user.setIntroduction(intro);
                    signTv.setText(intro);
                }
                // Set on any successful reply, even one where every argument was blank.
                modified = true;
                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.edit_user_message_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String error) {
                Toast.makeText(ProfileActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void showSexDialog() {
        final String[] items = new String[]{"男", "女"};
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles(items)
                .setListener(new ActionSheet.OnSheetActionListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isClickMask) {

                    }

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        switch (which) {
                            case 0:
                                // Item 0 (男) is stored as sex "0" and item 1 (女) as "1", matching
                                // showUser's mapping. Cancel and outside taps only dismiss the
                                // sheet.
                                updateProfile("", "", "0", "", "", "", "", "", "");
                                break;
                            case 1:
                                updateProfile("", "", "1", "", "", "", "", "", "");
                                break;
                        }
                    }
                })
                .show();
    }

    private void showAddressPicker(final LocBean loc) {
        // The current label is captured when the picker opens, so a pick that matches it makes no
        // request.
        String old = placeTv.getText().toString();
        final ArrayList<String> pro = new ArrayList<>();
        final ArrayList<ArrayList<LocItem>> cty = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<LocItem>>> street = new ArrayList<>();
        // Builds the three parallel columns the picker expects: province names, each province's
        // city items, and for each city the district list whose key in loc.getCity() equals that
        // city's name. Column order follows the iteration order of the province map.
        for (Map.Entry<String, ArrayList<LocItem>> entry : loc.getProvince().entrySet()) {
            String province = entry.getKey();
            ArrayList<LocItem> cities = entry.getValue();
            pro.add(province);
            cty.add(cities);
            ArrayList<ArrayList<LocItem>> cityDistricts = new ArrayList<>();
            for (LocItem city : cities) {
                for (Map.Entry<String, ArrayList<LocItem>> e : loc.getCity().entrySet()) {
                    if (TextUtils.equals(e.getKey(), city.getCityName())) {
                        cityDistricts.add(e.getValue());
                    }
                }
            }
            street.add(cityDistricts);
        }
        OptionsPickerView pvOptions =
                new OptionsPickerView<>(this);
        pvOptions.setPicker(pro, cty, street, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                StringBuilder builder = new StringBuilder(pro.get(options1));
                // The label joins the chosen names with two spaces, for example "P  C  D". The
                // city part is added only if that province has cities. The district part is added
                // only if a district list exists at the city index and is non-empty.
                if (cty.size() > 0 && cty.get(options1).size() > 0)
                    builder.append("  " + cty.get(options1).get(option2).getCityName());
                if (street.size() > 0 && street.get(options1).size() > option2
                        && street.get(options1).get(option2).size() > 0)
                    builder.append("  " + street.get(options1).get(option2).get(options3).getCityName());
                // Skips the request when the label is blank or equals the text shown when the
                // picker opened.
                if (!ValidationUtil.isBlank(builder.toString()) && !builder.toString().equals(old)) {
                    updateProfile("", "", "", "", builder.toString(), "", "", "", "");
                }
            }
        });
        pvOptions.show();
    }

    private void showEduDialog() {
        // The tapped string from education_array is sent as edu. which indexes the same array the
        // sheet displays.
        final String[] items = getResources().getStringArray(R.array.education_array);
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles(items)
                .setListener(new ActionSheet.OnSheetActionListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isClickMask) {

                    }

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        updateProfile("", "", "", "", "", items[which], "", "", "");
                    }
                })
                .show();
    }

    private void showJobDialog() {
        // Same pattern: the tapped string from job_array fills the job slot.
        final String[] items = getResources().getStringArray(R.array.job_array);
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles(items)
                .setListener(new ActionSheet.OnSheetActionListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isClickMask) {

                    }

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        updateProfile("", "", "", "", "", "", "", items[which], "");
                    }
                })
                .show();
    }

    private void showTradeDialog() {
        // Single-column wheel built from industry_array, starting at the first entry. Only
        // options1 is used, and the selected string fills the trade slot.
        String trades[] = getResources().getStringArray(R.array.industry_array);
        final ArrayList<String> options1Items = new ArrayList<String>(Arrays.asList(trades));
        OptionsPickerView pvOptions =
                new OptionsPickerView<>(this);
        pvOptions.setPicker(options1Items);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                updateProfile("", "", "", "", "", "", options1Items.get(options1), "", "");
            }
        });
        pvOptions.show();
    }

    private void showAvatarPicker() {
        // modified is set as soon as the picker opens. The caller gets RESULT_CHANGED even if no
        // photo is chosen or the crop is abandoned.
        modified = true;
        PhotoSourceDialogFragment dialog = new PhotoSourceDialogFragment();
        dialog.setListener(new PhotoSourceDialogFragment.OnPhotoSelectedListener() {
            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> items, boolean takenPhoto) {
                // For a multi-pick only the first item is cropped. Both callbacks send its path to
                // CropActivity with type "avatar" under request 127, which onActivityResult
                // handles.
                if (items != null && items.size() > 0) {
                    MediaUtils.MediaItem mediaItem = items.get(0);
                    if (mediaItem != null) {
                        Intent intent = new Intent(ProfileActivity.this, CropActivity.class);
                        intent.putExtra("path", mediaItem.path);
                        intent.putExtra("type", "avatar");
                        startActivityForResult(intent, 127);
                    }
                }
            }

            @Override
            public void onImageSelected(MediaUtils.MediaItem item, boolean takenPhoto) {
                if (item != null) {
                    Intent intent = new Intent(ProfileActivity.this, CropActivity.class);
                    intent.putExtra("path", item.path);
                    intent.putExtra("type", "avatar");
                    startActivityForResult(intent, 127);
                }
            }
        });
        dialog.show(getFragmentManager().beginTransaction(), "photo-source-dialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }
}
