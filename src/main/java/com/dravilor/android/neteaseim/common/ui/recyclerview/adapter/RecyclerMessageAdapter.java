/*
 * Adapter for a message list that delegates each row to a MessageBaseViewHolder subclass chosen by
 * MessageViewHolderFactory. The constructor fixes the order of all holder classes, and a row's
 * view type is its class's index. onCreateViewHolder builds a new holder of that class by
 * reflection and wraps it with its view in Holder, which onBindViewHolder then feeds the message.
 */
package com.dravilor.android.neteaseim.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dravilor.android.neteaseim.business.session.viewholder.MessageBaseViewHolder;
import com.dravilor.android.neteaseim.business.session.viewholder.MessageViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的适配器，每种消息由 MessageViewHolderFactory 给出的 view holder 显示
 */
public class RecyclerMessageAdapter extends RecyclerView.Adapter<RecyclerMessageAdapter.Holder> {
    private final Context context;
    private final List<IMMessage> messages;
    private final List<Class<? extends MessageBaseViewHolder>> holderTypes = new ArrayList<>();

    public RecyclerMessageAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
        // Duplicates are skipped so each class gets one stable index; for example, classes A, B, A
        // give types 0 and 1.
        for (Class<? extends MessageBaseViewHolder> c : MessageViewHolderFactory.getAllViewHolderClasses()) {
            if (!holderTypes.contains(c)) {
                holderTypes.add(c);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holderTypes.indexOf(MessageViewHolderFactory.getViewHolderClass(messages.get(position)));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Each holder class needs a public constructor taking this adapter; a missing or
            // failing constructor is rethrown as IllegalStateException.
            MessageBaseViewHolder delegate = holderTypes.get(viewType).getConstructor(RecyclerMessageAdapter.class).newInstance(this);
            return new Holder(delegate, delegate.create(parent));
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.delegate.bind(messages.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final MessageBaseViewHolder delegate;

        Holder(MessageBaseViewHolder delegate, android.view.View view) {
            super(view);
            this.delegate = delegate;
        }
    }
}
