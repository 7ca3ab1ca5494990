/*
 * Posts a reply to a topic comment through GroupApi.postTopicComment2, reading the source id and
 * the replied comment id from the Info stored under the data argument. Success closes the dialog
 * through onSent, while failure shows the error through onSendFailed and leaves the dialog open;
 * onFinish does nothing.
 */
package com.dravilor.android.neteaseim.common.ui.dialog;

import com.dravilor.android.neteaseim.business.session.extension.MessageCommonCommentAttachment;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.response.BaseResponse;

/**
 * 回复话题评论；参数 hint 为输入提示，data 为被回复的评论信息
 */
public class MsgTopicReplyDialog extends MsgReplyDialog {
    @Override
    protected void send(String content) {
        MessageCommonCommentAttachment.Info info = (MessageCommonCommentAttachment.Info) getArguments().getSerializable("data");
        GroupApi.postTopicComment2(info.sourceId, content, info.commentId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                onSent();
            }

            @Override
            public void onError(String code, String msg) {
                onSendFailed(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
