/*
 * Lets the user search their friends and gift an avatar frame to one of them. launch packs the
 * frame's id, name, diamond price and expiry days into the intent, and initPresenter reads them
 * back. initPresenter then builds the contact adapter, whose send button opens a confirmation
 * dialog, wires the search box and asks FriendListPresenter for the friends. The presenter answers
 * through the ContactView callbacks: showContacts fills the list, showContactError opens a
 * recharge dialog or shows a toast, and showContactLoadError shows a gift toast and sends a chat
 * tip.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Context;
import android.content.Intent;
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

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.contact.model.SimpleSortAdapter;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import loadmore.LoadMoreFooterView;
import app.chat.message.ChatMessages;
import app.dialog2.CommonWarningDialog;
import app.presenter2.ContactView;
import app.presenter2.FriendListPresenter;

public class SendAvatarContactSearchActivity extends BaseMvpActivity<FriendListPresenter> implements ContactView {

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

    private SimpleSortAdapter adapter;
    /**
     * These frame details come from the launch intent and fill the confirmation text and the chat
     * tip. avatarFrameId, together with the chosen user id, is what sendGift receives.
     */
    private int avatarFrameId;
    private String frameName;

    private int diamond;
    private int expireDays;

    /**
     * The bean must be non-null. Its four values travel as extras under keys that initPresenter
     * reads back, so the keys on both sides must match.
     */
    public static void launch(Context fragmentActivity, AvatarFrameBean avatarFrameBean) {
        Intent intent = new Intent(fragmentActivity, SendAvatarContactSearchActivity.class);
        intent.putExtra("avatarFrameId", avatarFrameBean.getAvatarFrameId());
        intent.putExtra("name", avatarFrameBean.getName());
        intent.putExtra("diamond", avatarFrameBean.getDiamond());
        intent.putExtra("expireDays", avatarFrameBean.getExpireDays());
        fragmentActivity.startActivity(intent);
    }


    @Override
    protected FriendListPresenter createPresenter() {
        return new FriendListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Missing extras fall back to 0 for the numbers and to a null name, which string
        // concatenation then shows as the word null in the dialog.
        avatarFrameId = getIntent().getIntExtra("avatarFrameId", 0);
        frameName = getIntent().getStringExtra("name");
        diamond = getIntent().getIntExtra("diamond", 0);
        expireDays = getIntent().getIntExtra("expireDays", 0);

        adapter = new SimpleSortAdapter(new ArrayList<>());
        adapter.setShowLetter(false);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Tapping send on a row only opens a dialog. presenter.sendGift is called only on confirm,
        // and cancel does nothing. For example, with expireDays 7 and diamond 100, the prompt
        // states a 7-day validity and a 100-diamond cost, naming the frame and the friend's
        // nickname.
        adapter.setSendListener(new SimpleSortAdapter.SendListener() {
            @Override
            public void onSend(String userId, String nickname) {
                // 弹窗
                CommonWarningDialog dialog = new CommonWarningDialog(SendAvatarContactSearchActivity.this, new CommonWarningDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.sendGift(avatarFrameId, userId);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "赠送【" + frameName + "】头像框给您的好友【" + nickname + "】，有效期" + expireDays + "天，需支付" + diamond + "钻石，是否确认购买？");
                dialog.setCancelLabel("考虑下");
                dialog.setConfirmLabel("确定");
                dialog.show();
            }
        });
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(adapter);
        // The confirm text starts dimmed at 0.3 alpha, and afterTextChanged raises it to 1.0 once
        // the box holds text. The alpha is only a visual cue, because the click handler checks for
        // empty text itself.
        confirmTv.setAlpha(0.3f);
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which dims the confirm text and hides
                // this clear icon again.
                keywordEd.setText("");
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty keyword sends no filter request.
                if (TextUtils.isEmpty(keywordEd.getText())) {
                    return;
                }
                presenter.filterFriends(keywordEd.getText().toString(), true);
            }
        });

        keywordEd.setHint("搜索ID/昵称/备注");
        keywordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    confirmTv.setAlpha(1.0f);
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    confirmTv.setAlpha(0.3f);
                    clearImg.setVisibility(View.GONE);
                }
            }
        });
        // Friends are requested last, after the adapter is attached, so the result lands in a list
        // that is already set up.
        presenter.loadFriends();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showContactError(String error) {
        // When getSex() returns 1 and the error mentions an insufficient balance, a recharge
        // dialog opens instead of a toast. Any other error, or any other getSex() value, is only
        // toasted.
        if (MyApplication.getInstance().getUserInfo().getSex() == 1 && error.contains("余额不足")) {
            RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
        } else {
            showToast(error);
        }
    }

    @Override
    public void showContacts(List<ContactMemberData> contacts) {
        // The empty view is set on the first result only, so an empty list shows the no-data
        // layout instead of a blank area, and later results reuse it.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(R.layout.layout_contact_no_data, contactList);
        }
        adapter.setNewData(contacts);
    }

    @Override
    public void showContactLoadError(String error) {
        showToast("赠送成功");
        // The received string is appended to the co.user. prefix to form the chat target of the
        // tip, and the tip text names the frame.
        ChatMessages.sendCustomTip("co.user." + error, "我赠送了你一个" + frameName + "头像框", null, null);
    }

    @Override
    public void showContactUpdateError(String error) {
        showToast(error);
    }
}
