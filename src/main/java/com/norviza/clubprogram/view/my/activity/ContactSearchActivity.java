/*
 * Searches the user's friends: setup wires the list, keyword box and buttons, then asks the
 * presenter for the full friend list, and a tap on the confirm text sends the typed keyword to the
 * presenter's search. Any list handed to showContacts replaces the adapter's rows, and a tap on a
 * row opens either a chat or a user homepage depending on the row's user id. A text watcher keeps
 * the confirm text dimmed and the clear icon hidden while the box is empty.
 */
package com.norviza.clubprogram.view.my.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.contact.model.SortAdapter;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.view.club.activity.PubChatActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.ContactView;
import app.presenter2.FriendListPresenter;

import loadmore.LoadMoreFooterView;

public class ContactSearchActivity extends BaseMvpActivity<FriendListPresenter> implements ContactView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.rv_invite_record_list)
    RecyclerView contactList;
    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.et_keyword)
    EditText keywordEd;
    @BindView(R.id.img_clear)
    ImageView clearImg;

    /**
     * Built in initPresenter before loadFriends is called, since showContacts dereferences it; it
     * starts empty and only gains rows through showContacts.
     */
    private SortAdapter sortAdapter;

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        ContactMemberData contactMemberData = (ContactMemberData) adapter1.getItem(position);
        if (contactMemberData != null) {
            // Ids above the threshold open a chat keyed by the id with the "co.user." prefix, e.g.
            // 18900000001 gives "co.user.18900000001"; ids at or below it, such as 1024, open that
            // user's homepage with the id as a string.
            if (contactMemberData.getUserId() > 18900000000L) {
                PubChatActivity.start(ContactSearchActivity.this, "co.user." + contactMemberData.getUserId());
            } else {
                UserHomepageActivity.start(this, String.valueOf(contactMemberData.getUserId()));
            }
        }
    }

    @Override
    public void showContactLoadError(String msg) {

    }

    @Override
    public void showContactError(String msg) {

    }

    @Override
    public void showContactUpdateError(String msg) {

    }

    @Override
    public void showContacts(List<ContactMemberData> contacts) {
        // The empty-state layout is attached on the first result only, so no placeholder shows
        // before the first list arrives; later calls reuse it.
        if (sortAdapter.getEmptyView() == null) {
            sortAdapter.setEmptyView(R.layout.layout_contact_no_data, contactList);
        }
        // setNewData replaces rather than appends, so a search result takes the place of the
        // loaded friends until another list is delivered.
        sortAdapter.setNewData(contacts);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected FriendListPresenter createPresenter() {
        return new FriendListPresenter();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        sortAdapter = new SortAdapter(new ArrayList<>());
        sortAdapter.setShowLetter(false);
        sortAdapter.setLoadMoreView(new LoadMoreFooterView());
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(this);
        // The dimming is only visual; the button stays clickable, which is why the click handler
        // below still checks for empty text.
        confirmTv.setAlpha(0.3f);
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordEd.setText("");
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length box is skipped; a box holding only spaces is searched as
                // typed.
                if (TextUtils.isEmpty(keywordEd.getText())) {
                    return;
                }
                presenter.searchFriends(keywordEd.getText().toString());
            }
        });
        keywordEd.setHint("搜索ID/昵称/备注");
        keywordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    confirmTv.setAlpha(1f);
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    confirmTv.setAlpha(0.3f);
                    clearImg.setVisibility(View.GONE);
                }
            }
        });
        // Runs last, after the adapter and listeners exist, so the first result has an adapter to
        // land in.
        presenter.loadFriends();
    }

    @Override
    protected void initData() {

    }
}
