/*
 * Keeps one list of LocalConversationBean that the ConversationListAdapter built in init reads
 * from, so refresh only has to change that list's contents and notify the adapter. getItem asks
 * the adapter, so it needs init to have run.
 */
package com.norviza.clubprogram.easemob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.chat.ConversationListAdapter;

import com.norviza.clubprogram.entiy.LocalConversationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of conversations (last message, time, unread count and the peer's name and badges), one
 * ConversationListAdapter row each. init must run before the other calls.
 */
public class EaseConversationList extends ListView {

    /**
     * Final and handed to the adapter in init, so refresh edits it in place instead of building a
     * new list.
     */
    private final List<LocalConversationBean> conversations = new ArrayList<>();
    private ConversationListAdapter adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        adapter = new ConversationListAdapter(getContext(), 0, conversations);
        setAdapter(adapter);
    }

    /**
     * Shows these conversations in their order.
     */
    public void refresh(List<LocalConversationBean> list) {
        conversations.clear();
        conversations.addAll(list);
        // Before init there is no adapter, but the list is still filled, and a later init shows
        // those rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public LocalConversationBean getItem(int position) {
        // Throws NullPointerException if init has not run, because adapter is still null.
        return adapter.getItem(position);
    }
}
