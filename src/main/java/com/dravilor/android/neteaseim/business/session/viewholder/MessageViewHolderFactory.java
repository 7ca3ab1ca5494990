/*
 * Chooses the view-holder class for each IM message. Text messages always get
 * TextMessageViewHolder, and tip messages get the class set through setTipViewHolder or else
 * DefaultMessageViewHolder. Every other message is resolved from a static map keyed by attachment
 * class; the static block fills it with the built-in pairs and registerViewHolder can add more.
 * The lookup walks up the attachment's type hierarchy through findSuperAttachmentClass until it
 * finds a registered type, and falls back to DefaultMessageViewHolder. getAllViewHolderClasses
 * lists every class the lookup could return at the time of the call.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.business.session.extension.MessageCommentAttachment;
import com.dravilor.android.neteaseim.business.session.extension.MessageCommonCommentAttachment;
import com.dravilor.android.neteaseim.business.session.extension.MessageNoticeAttachment;
import com.dravilor.android.neteaseim.business.session.extension.NoticeAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * viewholder工厂类
 * 增加自定义attachment时候，需要在这里注册
 * 如果还有自定义的tip消息，可调用setTipViewHolder接口来该置
 * 注：未注册的自定义消息默认显示为未知消息
 */

public class MessageViewHolderFactory {
    /**
     * attachment与viewHolder的映射关系，新增复杂类型或自定义消息时，请在此注册
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MessageBaseViewHolder>> viewHolderMap = new HashMap<>();

    /**
     * 类型关系注册
     *
     * @param attachment
     * @param viewHolder
     */
    public static void registerViewHolder(Class<? extends MsgAttachment> attachment,
                                          Class<? extends MessageBaseViewHolder> viewHolder) {
        // Registering the same attachment class again replaces the earlier holder. The map is
        // static, so a registration affects every later lookup.
        viewHolderMap.put(attachment, viewHolder);
    }

    /**
     * 如果应用有自定义tip消息，可通过setTipViewHolder进行定制
     * 注：必须继承与MessageBaseViewHolder
     */
    private static Class<? extends MessageBaseViewHolder> tipViewHolderClass;

    public static void setTipViewHolder(Class<? extends MessageBaseViewHolder> viewHolderClass) {
        // Passing null makes tip messages use DefaultMessageViewHolder again.
        tipViewHolderClass = viewHolderClass;
    }

    static {
        // Runs once when the class is loaded, so these pairs are in place before any lookup.
        // registerViewHolder can replace them but never remove them.
        registerViewHolder(ImageAttachment.class, ImageMessageViewHolder.class);
        registerViewHolder(AudioAttachment.class, AudioMessageViewHolder.class);
        registerViewHolder(VideoAttachment.class, VideoMessageViewHolder.class);
        registerViewHolder(LocationAttachment.class, LocationMessageViewHolder.class);
        registerViewHolder(NotificationAttachment.class, NotificationMessageViewHolder.class);
        registerViewHolder(RobotAttachment.class, RobotMessageViewHolder.class);
        registerViewHolder(NoticeAttachment.class, NoticeMessageViewHolder.class);
        registerViewHolder(MessageCommentAttachment.class, MessageCommentViewHolder.class);
        registerViewHolder(MessageCommonCommentAttachment.class, MessageCommonCommentViewHolder.class);
        registerViewHolder(MessageNoticeAttachment.class, MessageNoticeViewHolder.class);
        registerViewHolder(FileAttachment.class, FileMessageViewHolder.class);
    }

    /**
     * 通过该接口来定制自定义类型消息和tip消息的view holder
     *
     * @param msg
     * @return
     */
    public static Class<? extends MessageBaseViewHolder> getViewHolderClass(IMMessage msg) {
        Class<? extends MessageBaseViewHolder> holderClass = null;

        if (msg.getMsgType() == MsgTypeEnum.text) {
            // 文本消息
            holderClass = TextMessageViewHolder.class;
        } else if (msg.getMsgType() == MsgTypeEnum.tip) {
            // tip消息(非自定义)
            if (tipViewHolderClass != null) {
                holderClass = tipViewHolderClass;
            } else {
                holderClass = DefaultMessageViewHolder.class;
            }
        } else {

            // A message that is neither text nor tip and has no attachment goes straight to the
            // default holder.
            if (msg.getAttachment() != null) {
                Class<? extends MsgAttachment> attach = msg.getAttachment().getClass();
                // 扩展类型需要沿着继承关系找ViewHolder
                while (holderClass == null && attach != null) {
                    holderClass = viewHolderMap.get(attach);
                    if (holderClass == null) {
                        attach = findSuperAttachmentClass(attach);
                    }
                }
            }
            // 如果找不到，用默认的
            if (holderClass == null) {
                holderClass = DefaultMessageViewHolder.class;
            }
        }

        return holderClass;
    }

    /**
     * 找到父类或者顶层接口
     *
     * @param attach
     * @return
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends MsgAttachment> findSuperAttachmentClass(Class<? extends MsgAttachment> attach) {
        // The superclass is preferred: when it is a MsgAttachment, this class's own interfaces are
        // not examined at this step. Otherwise the first interface extending MsgAttachment, in
        // declaration order, is taken. For an interface getSuperclass is null, so its
        // super-interfaces are what gets searched.
        Class<?> superClass = attach.getSuperclass();
        // 继承关系
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {
            return (Class<? extends MsgAttachment>) superClass;
        } else {
            Class<?>[] interfaces = attach.getInterfaces();
            // 接口关系
            for (int i = 0, n = interfaces.length; i < n; i++) {
                Class<?> curInterface = interfaces[i];
                if (MsgAttachment.class.isAssignableFrom(curInterface)) {
                    return (Class<? extends MsgAttachment>) curInterface;
                }
            }
            return null;
        }
    }

    /**
     * 返回所有注册的ViewHolder Class
     */
    public static List<Class<? extends MessageBaseViewHolder>> getAllViewHolderClasses() {
        List<Class<? extends MessageBaseViewHolder>> holderClasses = new ArrayList<>();
        // Map values come in HashMap order and duplicates are kept. A holder registered for two
        // attachment types, or a tip class equal to DefaultMessageViewHolder, appears twice.
        holderClasses.addAll(viewHolderMap.values());
        if (tipViewHolderClass != null) {
            holderClasses.add(tipViewHolderClass);
        }
        holderClasses.add(DefaultMessageViewHolder.class);
        holderClasses.add(TextMessageViewHolder.class);

        return holderClasses;
    }
}
