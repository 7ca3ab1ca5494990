/*
 * Screen for editing an existing crowd's name and avatar. It reads the name, avatar URL and id
 * from the launching intent and shows them. It tracks edits in the shared nameChanged flag: both
 * typing in the name field and a returned cropped avatar set it. The confirm button sends the
 * update only when that flag is set. Picking an avatar goes from a photo source dialog to a crop
 * screen, which reports back through onActivityResult with request code 154.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;

import java.util.ArrayList;

public class CrowdIntroActivity extends BFragmentActivity implements View.OnClickListener {

    private ImageView backIcon;

    private TextView titleText;
    private SimpleDraweeView avatarView;
    private TextView nameCountText;

    private EditText nameEdit;
    private TextView confirmText;


    /**
     * Filled from the intent extras. crowdName is then overwritten on each keystroke, so it always
     * holds the current field text that the update sends.
     */
    private String crowdName, crowdHeader, crowdId;


    /**
     * Set by any text change or by a returned avatar. It is never reset, so once set, each confirm
     * tap resends the update.
     */
    private boolean nameChanged = false;

    /**
     * Path returned by the crop screen, relative to AppConstants.imagesBaseUrl. It stays null
     * until an avatar comes back.
     */
    private String imageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_crowd_intro;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        confirmText = (TextView) findViewById(R.id.normal_title_right_tv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);

        nameCountText = (TextView) findViewById(R.id.group_detail_name_number_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.group_detail_user_avatar_iv);

        nameEdit = (EditText) findViewById(R.id.group_detail_name_et);
        confirmText.setVisibility(View.VISIBLE);
        // A touch anywhere on the window hides the soft keyboard. Returning false leaves the touch
        // unconsumed so normal dispatch still happens.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(CrowdIntroActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("群资料");
        crowdHeader = getIntent().getStringExtra("crowdHeader");
        crowdName = getIntent().getStringExtra("crowdName");
        crowdId = getIntent().getStringExtra("crowdId");
        refreshCrowdViews();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameChanged = true;
                crowdName = s.toString();
                int length = 0;
                if (ValidationUtil.isBlank(crowdName) == false) {
                    length = crowdName.length();
                }
                // The counter shows characters left of the 16 allowed. For example, "Team A" has
                // length 6 and shows 10. A whitespace-only name is treated as length 0 and shows
                // 16. The "0" branch keeps the display from going negative.
                int countLeft = 16 - length;
                nameCountText.setText(countLeft > 0 ? countLeft + "" : "0");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the double-click check, so even a swallowed repeat tap
        // still closes it.
        AppUtils.hideKeyboard(this);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.normal_title_left_iv) {
            // Back reports RESULT_OK even when nothing was saved.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.normal_title_right_tv) {
            // With no edit and no new avatar, confirm does nothing and the screen stays open.
            if (nameChanged) {
                // The blank check covers whitespace-only names, which the counter also treats as
                // empty.
                if (ValidationUtil.isBlank(crowdName)) {
                    Toast.makeText(CrowdIntroActivity.this, getResources().getString(R.string.group_name_no_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Description and mobileHomePic are sent as null. imageUrl stays null unless a cropped
                // avatar came back.
                updateGroupInfo(crowdId, crowdName, null, null, imageUrl);
            }
        } else if (v.getId() == R.id.group_detail_user_avatar_iv) {
            showPhotoSourceDialog(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // cropped avatar returned for an existing crowd
                case 154:
                    // The new avatar is taken only when the crop screen returns its "Back_Home"
                    // extra as "true" together with a non-null image_url.
                    if (data != null) {
                        String back = data.getStringExtra("Back_Home");
                        if (back.equals("true")) {
                            imageUrl = data.getStringExtra("image_url");
                            if (imageUrl != null) {
                                // The returned path is relative, so the images base URL is
                                // prefixed. The incoming crowdHeader, by contrast, is shown as
                                // given.
                                ImageLoader2.displayImageWithOptions(AppConstants.imagesBaseUrl + imageUrl, avatarView, R.drawable.loading, null, false, 50);
                                // Setting the flag here lets confirm submit a new avatar even when
                                // the name text was never touched; crowdName then still holds the
                                // intent value.
                                nameChanged = true;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Loads the intent values into the views. The name part runs only for a non-empty name, and
     * the avatar part only for a non-null header.
     */
    private void refreshCrowdViews() {
        if (TextUtils.isEmpty(crowdName) == false) {
            // The length filter is installed after setText, so this substring is what trims a
            // longer incoming name. For example, a 20-character name keeps its first 16.
            if (crowdName.length() > 16) {
                crowdName = crowdName.substring(0, 16);
            }
            nameEdit.setText(crowdName);
            // This puts the cursor at the end of the prefilled name.
            nameEdit.setSelection(crowdName.length());
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

            int length = 0;
            if (TextUtils.isEmpty(crowdName) == false) {
                length = crowdName.length();
                if (length > 16) {
                    length = 16;
                }
            }
            // The counter here uses the same 16-limit arithmetic as the text watcher. An
            // already-16-character name shows 0.
            nameCountText.setText(16 - length + "");
        }
        if (crowdHeader != null) {
            ImageLoader2.displayImageWithOptions(crowdHeader, avatarView, R.drawable.hot_crowd, null, false, 300);
        }
    }

    /**
     * The request is handed to addRequest. On success the screen closes with RESULT_OK so the
     * caller can refresh. On error only a toast is shown and the screen stays open for a retry.
     */
    public void updateGroupInfo(String crowdId, String title, String description, String mobileHomePic, String icon) {
        addRequest(GroupApi.updateGroupInfo2(crowdId, title, description, mobileHomePic, icon, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(CrowdIntroActivity.this, getResources().getString(R.string.success_change_group_message), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String msg) {
                Toast.makeText(CrowdIntroActivity.this, getResources().getString(R.string.failed_change_group_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * isNewCrowd chooses request code 153 or 154. This screen passes false, and onActivityResult
     * here handles only 154.
     */
    private void showPhotoSourceDialog(final boolean isNewCrowd) {
        PhotoSourceDialogFragment dlgFragment = new PhotoSourceDialogFragment();
        dlgFragment.setListener(new PhotoSourceDialogFragment.OnPhotoSelectedListener() {
            @Override
            public void onImageSelected(MediaUtils.MediaItem item, boolean isOriginal) {
                // An item with a null or blank path is ignored, and no crop screen opens.
                if (null != item.path && !item.path.trim().isEmpty()) {
                    if (isNewCrowd) {
                        Navigator.openCropImage(item.path, "crowd", CrowdIntroActivity.this, 153, "");
                    } else {
                        Navigator.openCropImage(item.path, "crowd", CrowdIntroActivity.this, 154, "");
                    }
                }
            }

            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> entities, boolean isOriginal) {
                // When several images come back, only the first is cropped. An empty or null list
                // does nothing.
                if (null != entities && entities.size() > 0) {
                    MediaUtils.MediaItem item = entities.get(0);
                    if (null != item.path && !item.path.trim().isEmpty()) {
                        if (isNewCrowd) {
                            Navigator.openCropImage(item.path, "crowd", CrowdIntroActivity.this, 153, "");
                        } else {
                            Navigator.openCropImage(item.path, "crowd", CrowdIntroActivity.this, 154, "");
                        }
                    }
                }
            }
        });
        dlgFragment.show(getFragmentManager().beginTransaction(), "photo-source-dialog");
    }
}
