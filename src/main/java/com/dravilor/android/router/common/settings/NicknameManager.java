/*
 * Keeps one shared instance that fetches a value from the server, stores it through
 * UserSession.setHomeFragmentType and passes it to an optional callback. getCachedNickname reads
 * that same stored value back. In debug builds, a non-empty value in the public nickname field
 * replaces the server's value before it is stored. The instance also carries an enabled flag that
 * is changed and read only through its two accessors.
 */
package com.dravilor.android.router.common.settings;

import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.BetaRule2Response;

public class NicknameManager {

    /**
     * String codes for the three nickname states: active, pending and failed.
     */
    public interface NicknameStatus {
        String STATUS_ACTIVE = "1";
        String STATUS_PENDING = "2";
        String STATUS_FAILED = "-1";
    }
    public interface NicknameCallback {
        void onNicknameLoaded(String nickname);
    }

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static final NicknameManager instance = new NicknameManager();
    private boolean enabled = false;
    /**
     * Assigned from outside; it is consulted only in debug builds and only when not empty.
     */
    public String nickname = null;

    private NicknameManager() {
    }

    public static NicknameManager getInstance() {
        return instance;
    }

    public String getCachedNickname() {
        // Returns whatever fetchNickname last stored, or any earlier value kept by UserSession.
        return UserSession.getHomeFragmentType();
    }

    public void fetchNickname(final NicknameCallback callback) {
        // onError and onFinish are empty. On failure the callback never fires and the stored value
        // stays unchanged.
        MainHttp.getBetaRule22("1", new ResultCallback<BetaRule2Response>() {
            @Override
            public void onSuccess(BetaRule2Response resultResponse) {
                // In debug builds a locally set value overrides the server result
                if (Config.isDebug()) {
                    if (!TextUtils.isEmpty(nickname)) {
                        resultResponse.result = nickname;
                    }
                }

                // Stored before the callback runs, so getCachedNickname called from inside the
                // callback already returns the new value.
                UserSession.setHomeFragmentType(resultResponse.result);
                if (callback != null) {
                    callback.onNicknameLoaded(resultResponse.result);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * Defaults to false until set here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
