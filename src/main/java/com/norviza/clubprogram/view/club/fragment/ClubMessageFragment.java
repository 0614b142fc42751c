/*
 * Shows and maintains the club conversation list through ConversationPresenter: refresh asks for
 * the conversations, and the presenter answers through showConversations, showConversationError or
 * showFriendIds. showConversations filters and sorts the rows and flags when a pub chat exists;
 * loadData asks for the friends, and showFriendIds deletes chats with non-friends. Refresh runs on
 * lazy load, on resume, on ConversationsChangedEvent, on pull-to-refresh and after deletions.
 * selectedConversation carries the long-pressed row through the round trip to ContextMenuActivity.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.helper.ChatHelper;
import app.club.mvp.ConversationPresenter;
import app.club.mvp.ConversationView;
import app.event.ConversationsChangedEvent;
import app.util.SharedPrefsUtils;

import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.easemob.widget.EaseConversationList;
import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.ContextMenuActivity;
import com.norviza.clubprogram.view.club.activity.SystemNotificationActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ClubMessageEvent;
import event.DismissProgressEvent;

/**
 * The club messages page of the messages tab: the conversations (pub chats excepted), newest
 * first, with unread counts. A tap opens the chat (or the system notices), a long press offers to
 * delete the conversation, and loadData clears the conversations of users who are no friends.
 */
public class ClubMessageFragment extends BaseMvpFragment<ConversationPresenter> implements ConversationView {

    /**
     * Request code for ContextMenuActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CONTEXT_MENU = 1;
    /** Ids above this are pub (second) identities; their chats live on the pub page. */
    static final long PUB_ID_MIN = 18900000000L;
    /**
     * The one id that opens SystemNotificationActivity instead of a chat.
     */
    private static final String SYSTEM_MESSAGE = "system_message";
    /**
     * Hidden from this list, unlike system_message.
     */
    private static final String SYSTEM_INTERACTIVE = "system_interactive";
    /**
     * All digits, so without this check the friend sweep would delete the service account's chat.
     */
    private static final String SERVICE_ACCOUNT = "3";

    private EaseConversationList conversationListView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout layoutNoData;
    /**
     * Long-press gate set by the host; it starts enabled.
     */
    private boolean contextMenuEnabled = true;
    /**
     * The row kept from the long press until the menu answers; cleared after a delete.
     */
    private LocalConversationBean selectedConversation;

    public static ClubMessageFragment newInstance() {
        ClubMessageFragment fragment = new ClubMessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pub_message;
    }

    @Override
    protected ConversationPresenter createPresenter() {
        return new ConversationPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The guard stops a repeated initViews from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationListView = view.findViewById(R.id.pub_list);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        layoutNoData = view.findViewById(R.id.layout_no_data);
        // getItem in the listeners below needs the adapter that init creates.
        conversationListView.init();
        conversationListView.setOnItemClickListener((parent, itemView, position, id) -> {
            LocalConversationBean item = conversationListView.getItem(position);
            // A null item is ignored.
            if (item != null) {
                openConversation(item.getConversationId());
            }
        });
        conversationListView.setOnItemLongClickListener((parent, itemView, position, id) -> {
            // Returning false leaves the long press unhandled, so no menu opens while this page is
            // not shown.
            if (!contextMenuEnabled) {
                return false;
            }
            selectedConversation = conversationListView.getItem(position);
            // The menu's answer arrives in onActivityResult.
            startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class), REQUEST_CONTEXT_MENU);
            return true;
        });
        swipeLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void onLazyLoad() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the presenter exists; refresh checks the list view itself.
        if (presenter != null) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy rather than onDestroyView, so events can still arrive after
        // the view is gone; refresh's null checks cover that.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationsChangedEvent event) {
        refresh();
    }

    private void refresh() {
        // Makes refresh do nothing before the presenter or the list view exists, for example when
        // an event arrives before onViewCreated.
        if (presenter != null && conversationListView != null) {
            presenter.loadConversations(false, false);
        }
    }

    /**
     * The long-press menu is offered only while this page is the one shown.
     */
    public void setContextMenuEnabled(boolean enabled) {
        contextMenuEnabled = enabled;
    }

    /**
     * Clears the message records of users who are no friends: the friend ids are loaded first
     * (showFriendIds goes on).
     */
    public void loadData() {
        // Throws NullPointerException if the presenter has not been created yet.
        presenter.loadFriends();
    }

    @Override
    public void showConversations(List<LocalConversationBean> conversations) {
        // Stops the pull-to-refresh spinner on every answer, before the check that the list still
        // exists.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (conversationListView == null) {
            return;
        }
        List<LocalConversationBean> shown = new ArrayList<>();
        boolean hasPub = false;
        for (LocalConversationBean conversation : conversations) {
            String id = conversation.getConversationId();
            // For example, system_message and 42 are shown, while co.user.18900000001 is hidden as
            // a pub id. 18900000000 itself is not a pub id, because the bound is strict.
            if (!SYSTEM_INTERACTIVE.equals(id) && !isPubId(id)) {
                shown.add(conversation);
            }
            // Checks every conversation, hidden ones included, so a single pub chat anywhere sets
            // the flag.
            hasPub |= isPubId(id);
        }
        // Comparing b before a sorts descending, so last-update times 100, 300 and 200 show as
        // 300, 200, 100.
        shown.sort((a, b) -> Long.compare(b.getLastUpdateTime(), a.getLastUpdateTime()));
        conversationListView.refresh(shown);
        // The empty view shows whenever nothing survives the filter, even when pub chats exist.
        layoutNoData.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        if (hasPub) {
            // Once the user has a pub chat the host adds its pub page (kept for this user); posted
            // so the host does not rebuild its pages while this page is in its own callbacks.
            SharedPrefsUtils.putBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "showpubtab", true);
            // Posted on every answer that contains a pub chat, not only the first.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new ClubMessageEvent()));
        }
    }

    @Override
    public void showConversationError(String msg) {
        showToast(msg);
        // Posts DismissProgressEvent so a progress indicator shown elsewhere is hidden on failure
        // too.
        EventBus.getDefault().post(new DismissProgressEvent());
    }

    /**
     * Deletes every user conversation whose peer is not among the friends; system notices, the
     * service account and pub chats stay.
     */
    @Override
    public void showFriendIds(List<String> friendIds) {
        // The set gives fast lookups for each conversation, and duplicate friend ids collapse into
        // one.
        Set<String> friends = new HashSet<>(friendIds);
        // Iterates over a copy, so removals made by deleteConversation during the loop cannot
        // disturb the iteration.
        for (LocalConversationBean conversation : new ArrayList<>(ChatHelper.getInstance().getConversations())) {
            String id = conversation.getConversationId();
            // Only all-digit ids count as user chats. With friends {7} and ids 7, 8, 3 and
            // system_message, only 8 is deleted: 3 is the service account and system_message is
            // not numeric.
            if (id.matches("\\d+") && !SERVICE_ACCOUNT.equals(id) && !isPubId(id) && !friends.contains(id)) {
                deleteConversation(id);
            }
        }
        // Refreshes once after the sweep rather than after each deletion.
        refresh();
        EventBus.getDefault().post(new DismissProgressEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancel or a missing selection leaves the list
        // untouched.
        if (requestCode == REQUEST_CONTEXT_MENU && resultCode == ContextMenuActivity.RESULT_DELETE && selectedConversation != null) {
            deleteConversation(selectedConversation.getConversationId());
            selectedConversation = null;
            refresh();
        }
    }

    /**
     * Deletes the conversation with its messages from IM and from the local list.
     */
    private void deleteConversation(String id) {
        // IM is given the prefixed id and the local list the id as listed, for example co.user.8
        // and 8.
        AdapterClient.getInstance().chatManager().deleteConversation(imId(id), true, null);
        ChatHelper.getInstance().removeConversation(id);
    }

    private void openConversation(String id) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only system_message opens the notices screen; every other id, system or user, opens a
        // chat under its IM id.
        if (SYSTEM_MESSAGE.equals(id)) {
            startActivity(new Intent(activity, SystemNotificationActivity.class));
        } else {
            ChatActivity.startChat(activity, imId(id));
        }
    }

    /**
     * Users' IM ids are "co.user." plus their number; system senders keep their name.
     */
    private static String imId(String id) {
        // For example, 8 becomes co.user.8 and system_message stays as it is; an id that already
        // has the prefix contains letters, so it is kept unchanged.
        return id.matches("\\d+") ? "co.user." + id : id;
    }

    static boolean isPubId(String id) {
        try {
            // The prefix is removed first, so 18900000001 and co.user.18900000001 both count as
            // pub ids. Ids that are not numeric, such as system_message, fail to parse and do not
            // count.
            return Long.parseLong(id.replace("co.user.", "")) > PUB_ID_MIN;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
