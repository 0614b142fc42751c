/*
 * Lists conversations whose id passes ClubMessageFragment.isPubId, newest first, and opens
 * PubChatActivity when one is tapped. Each refresh trigger (pull-to-refresh, the fragment being
 * shown or resumed, a GiftSentEvent or ConversationsChangedEvent) goes through scheduleRefresh.
 * That method sends message 2 to refreshHandler, which limits real reloads to one per
 * refreshIntervalMs. A reload asks the presenter to load conversations, and showConversations
 * filters, sorts and displays the list it is given.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltelix.chat.AdapterConversation;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.easemob.widget.EaseConversationList;
import com.norviza.clubprogram.entiy.LocalConversationBean;

import goodnight.not.club.R;

import app.club.mvp.ConversationPresenter;
import app.club.mvp.ConversationView;
import app.event.ConversationsChangedEvent;
import com.norviza.clubprogram.view.club.activity.PubChatActivity;
import event.GiftSentEvent;
import event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PubMessageFragment extends BaseMvpFragment<ConversationPresenter> implements ConversationView {

    @BindView(R.id.pub_list)
    EaseConversationList pubConversationListView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;

    private Map<String, AdapterConversation> conversations;
    private boolean hidden;
    /**
     * Starts at 0, so the first refresh request always passes the time check and runs at once.
     */
    private long lastRefreshTime = 0L;
    private long refreshIntervalMs = 500L;

    public static PubMessageFragment newInstance() {
        Bundle args = new Bundle();
        PubMessageFragment fragment = new PubMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Refreshes at most once per refreshIntervalMs; later requests are delayed.
    protected Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pubConversationListView == null) {
                return;
            }
            // With refreshIntervalMs 500: a refresh runs at t=1000, then a request handled at
            // t=1200 fails 1200 >= 1500, so one delayed message is queued for about t=1700, which
            // passes the check and refreshes.
            if (msg.what == 2) {
                long now = System.currentTimeMillis();
                if (now >= lastRefreshTime + refreshIntervalMs) {
                    lastRefreshTime = now;
                    refreshList();
                    // Pull-to-refresh only starts the spinner; it is stopped here, when a
                    // throttled refresh actually runs.
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    EventBus.getDefault().post(new RefreshEvent());
                } else if (!refreshHandler.hasMessages(2)) {
                    refreshHandler.sendEmptyMessageDelayed(2, refreshIntervalMs);
                }
            }
        }
    };

    private void refreshList() {
        // Only starts the load; the list is redrawn in showConversations, not here.
        presenter.loadConversations(false, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration is paired with the unregister in onDestroy; events are delivered only
        // between the two.
        EventBus.getDefault().register(this);
        registerForContextMenu(pubConversationListView);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipes go through the same throttle as every other trigger instead of reloading
                // directly.
                scheduleRefresh();
            }
        });

        pubConversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only while the list is scrolled to its top, so a
                // downward drag in the middle of the list scrolls it instead of starting a
                // refresh.
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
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
    protected void onLazyLoad() {
        // The list is set up and its click listener added only when the lazy load happens, not in
        // initViews.
        pubConversationListView.init();
        pubConversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LocalConversationBean item = pubConversationListView.getItem(position);
                if (item != null && getActivity() != null) {
                    // The chat screen gets the conversation id with "co.user." in front of it.
                    PubChatActivity.start(getActivity(), "co.user." + item.getConversationId());
                }
            }
        });
    }

    /**
     * Requests that come in while message 2 is still queued are dropped, so a burst of triggers
     * leads to one handler pass. Sending a message moves the work to the thread of the Looper that
     * refreshHandler was created on.
     */
    public void scheduleRefresh() {
        if (!refreshHandler.hasMessages(2)) {
            refreshHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        pubConversationListView.getItem(menuInfo.position);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        pubConversationListView.getItem(adapterContextMenuInfo.position);
    }

    @Override
    public void showConversations(List<LocalConversationBean> conversationList) {
        // Only the chats of pub identities belong on this page, newest first.
        List<LocalConversationBean> pubConversations = new ArrayList<>();
        for (LocalConversationBean conversation : conversationList) {
            if (ClubMessageFragment.isPubId(conversation.getConversationId())) {
                pubConversations.add(conversation);
            }
        }
        // Sorted by descending last update time, so for times 300, 900 and 500 the order becomes
        // 900, 500, 300.
        pubConversations.sort((a, b) -> Long.compare(b.getLastUpdateTime(), a.getLastUpdateTime()));
        pubConversationListView.refresh(pubConversations);
        // The empty-state layout shows exactly when no pub conversation is left after filtering,
        // even if the input list was not empty.
        layoutNoData.setVisibility(pubConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConversationError(String message) {
        showToast(message);
    }

    @Override
    public void onDestroy() {
        if (conversations != null) {
            conversations = null;
        }
        // Unregisters only if registration in initViews took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(GiftSentEvent giftSentEvent) {
        scheduleRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationsChangedEvent event) {
        scheduleRefresh();
    }

    @Override
    public void showFriendIds(List<String> friendIds) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so onResume skips the refresh while the fragment is hidden; becoming visible
        // triggers a refresh here instead.
        this.hidden = hidden;
        if (!hidden) {
            scheduleRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            scheduleRefresh();
        }
    }

    @OnClick()
    public void onViewClicked(View view) {
    }
}
