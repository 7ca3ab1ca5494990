/*
 * Sends a reply to a project comment through MainHttp.replyComment, using the comment stored under
 * the data argument; success closes the dialog through onSent, and failure shows the server
 * message through onSendFailed.
 */
package com.dravilor.android.neteaseim.common.ui.dialog;

import android.text.TextUtils;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.bean.CommentMessageBean;
import com.dravilor.mobile.model.response.ResultsResponse;

/**
 * 回复项目评论；参数 hint 为输入提示，data 为被回复的评论 CommentMessageBean
 */
public class MsgProjectReplyDialog extends MsgReplyDialog {
    @Override
    protected void send(String content) {
        CommentMessageBean bean = (CommentMessageBean) getArguments().getSerializable("data");
        // Replies hang off the thread root: a comment with no rootId is itself the root, so a
        // reply to comment c1 uses c1, and a reply to a reply whose rootId is c1 also uses c1.
        String parentId = TextUtils.isEmpty(bean.getRootId()) ? bean.getId() : bean.getRootId();
        MainHttp.replyComment(bean.getProjectId(), content, bean.getFromUser(), bean.getNick(), parentId,
                new ResultCallback<ResultsResponse<CommentBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<CommentBean> response) {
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
