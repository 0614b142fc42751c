/*
 * Hosts a ChatFragment for a single conversation partner. The start methods refuse an empty userId
 * and pass chatType 1, and optionally an origin code, as extras. initPresenter records the static
 * instance, closes the screen when there are no extras, marks the window secure, and hands every
 * extra to the fragment as its arguments. While the screen is resumed, the partner id with the
 * "co.user." prefix stripped is registered as cached text and as the active chat user; onPause
 * clears the cached text.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import app.util.TextLengthUtils;
import app.util.ClubUtils;

import com.daltelix.util.AdapterUtils;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.fragment.ChatFragment;
import com.norviza.clubprogram.view.club.fragment.EaseChatFragment;

import goodnight.not.club.R;

import app.chat.helper.ChatManager;

/**
 * @description: 聊天详情
 */
public class ChatActivity extends BaseActivity {

    /**
     * Set in initPresenter and reset to null in onDestroy, so it refers to a live chat screen only
     * between those two calls.
     */
    public static ChatActivity instance;
    String userId;
    private EaseChatFragment chatFragment;

    /**
     * A null or empty userId returns without starting anything.
     */
    public static void startChat(final Activity activity, final String userId) {
        if (TextLengthUtils.isEmptyOrNull(userId)) {
            return;
        }
        final Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * The origin code travels under "from" and reaches the fragment through the arguments bundle.
     */
    public static void startChatFrom(final Activity activity, final String userId, int fromType) {
        if (TextLengthUtils.isEmptyOrNull(userId)) {
            return;
        }
        final Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("from", fromType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether to finish. isFinishing becomes true below only if it
        // actually closed the activity.
        chatFragment.finishIfInputClosed();
        // When the chat closes and AdapterUtils.isSingleActivity reports true, MainActivity is
        // opened so leaving the chat still lands on the home screen.
        if (isFinishing() && AdapterUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;
        chatFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUserId = intent.getStringExtra("userId");
        // For the same partner, the current page is kept. A different partner finishes this page
        // and relaunches with the new intent so a fresh fragment gets the new extras.
        if (userId.equals(newUserId)) {
            super.onNewIntent(intent);
        } else {
            // 不同的聊天对象时重新打开页面
            finish();
            startActivity(intent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clears the cached text whenever the chat leaves the foreground, so it is only set while
        // this page is visible.
        ClubUtils.setCachedText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, "co.user.123" becomes "123", which is cached and parsed to active user 123.
        // If the rest is not numeric, the exception is logged and the active user is left as it
        // was.
        ClubUtils.setCachedText(userId.replace("co.user.", ""));
        try {
            ChatManager.getInstance().getCache().setActiveUser(Integer.parseInt(userId.replace("co.user.", "")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        instance = this;
        // Without extras there is no partner id, so the page closes before any fragment is
        // created.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        // FLAG_SECURE blocks screenshots and display on non-secure screens for the chat window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        userId = getIntent().getExtras().getString("userId");

        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void initData() {
    }


}
