/*
 * Fills CommentDetailActivity's commentId from the "comments_id" intent extra when inject receives
 * that activity, after looking up ARouter's SerializationService into a field.
 */
package com.dravilor.android.story;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentDetailActivity substitute = (CommentDetailActivity)target;
        substitute.commentId = substitute.getIntent().getStringExtra("comments_id");
    }
}
