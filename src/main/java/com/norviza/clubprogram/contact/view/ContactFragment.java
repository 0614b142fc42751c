/*
 * A contacts list screen that shows members in a RecyclerView with a letter side bar, a
 * current-letter text view and pull-to-refresh. Views are injected through the binding
 * annotations, and the presenter is made by createPresenter. Contacts are reloaded on lazy load,
 * on pull-to-refresh and on each ContactUpdateEvent from the default EventBus. The presenter
 * answers through showContacts and showLetters. Touching a side-bar letter scrolls to the first
 * contact under that letter, and tapping a row opens either a chat or a user homepage.
 */
package com.norviza.clubprogram.contact.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.contact.model.SortAdapter;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.view.club.activity.PubChatActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.SideBar;

import contract.ContactView;
import event.ContactUpdateEvent;
import presenter.ContactPresenter;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ContactFragment extends BaseMvpFragment<ContactPresenter>
        implements ContactView, SideBar.OnTouchingLetterChangedListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycle_contact)
    RecyclerView contactRecycleView;
    @BindView(R.id.side_bar)
    SideBar sideBar;
    @BindView(R.id.tv_current_select_letter)
    TextView tvCurrentSelectLetter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private SortAdapter sortAdapter;
    private List<ContactMemberData> contactMembers;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactMemberData item = (ContactMemberData) adapter.getItem(position);
        if (item != null) {
            // IDs above 18900000000 open PubChatActivity with a "co.user." prefix, so 18900000001
            // becomes "co.user.18900000001"; that exact value and anything lower open
            // UserHomepageActivity with the bare ID as a string.
            if (item.getUserId() > 18900000000L) {
                PubChatActivity.start(getActivity(), "co.user." + item.getUserId());
            } else {
                UserHomepageActivity.start(getActivity(), String.valueOf(item.getUserId()));
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        // Lazy load, pull-to-refresh and the update event all make this same presenter call with
        // the swipe layout.
        presenter.loadContacts(swipeLayout);
    }

    @Override
    public void showLetters(String[] letters) {
        sideBar.setLetterIndexList(letters);
    }

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void onDestroy() {
        contactMembers = null;
        // The guard lets teardown work even if initViews never reached its register call.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ContactUpdateEvent event) {
        presenter.loadContacts(swipeLayout);
    }

    @Override
    public void showContacts(List<ContactMemberData> contacts) {
        this.contactMembers = contacts;
        // Later loads reuse the adapter and only swap in the new list. This keeps the layout
        // manager, empty view and listeners from being attached again on every refresh.
        if (sortAdapter != null) {
            sortAdapter.setData(contacts);
            sortAdapter.setNewData(contactMembers);
        } else {
            sortAdapter = new SortAdapter(contactMembers);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            contactRecycleView.setLayoutManager(manager);
            sortAdapter.setEmptyView(R.layout.layout_data, contactRecycleView);
            contactRecycleView.setAdapter(sortAdapter);
            // The letter listener is attached only once the adapter exists, because
            // onTouchingLetterChanged calls sortAdapter without a null check.
            sideBar.setOnTouchingLetterChangedListener(this);
            sortAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This registration is paired with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);

        sideBar.setTextView(tvCurrentSelectLetter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadContacts(swipeLayout);
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = sortAdapter.getPositionForLetter(s.charAt(0));
        // A result of -1 means no contact has that letter, so the list stays where it is.
        // Otherwise an offset of 0 puts the first matching row at the top.
        if (position != -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) contactRecycleView.getLayoutManager();
            if (layoutManager != null)
                layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
