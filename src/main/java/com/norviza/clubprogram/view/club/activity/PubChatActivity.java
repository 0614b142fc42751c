/*
 * Hosts a PubChatFragment for a chat with the user whose id arrives in the intent extras. start
 * ignores empty ids and puts chatType 1 with the userId. initPresenter stores the activity in the
 * static instance and finishes if there are no extras; otherwise it adds the fragment with the
 * same extras. While resumed, the id without its "co.user." prefix is cached through ClubUtils and
 * its unread count is cleared, and pausing clears that cache. A new intent for a different user
 * finishes this screen and starts it again.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import app.util.ClubUtils;
import app.util.TextLengthUtils;

import com.daltelix.util.AdapterUtils;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.fragment.PubChatFragment;

import goodnight.not.club.R;

import app.chat.helper.ChatManager;

public class PubChatActivity extends BaseActivity {
    /**
     * Set in initPresenter and cleared in onDestroy, so it is non-null only while this activity is
     * alive.
     */
    public static PubChatActivity instance;

    private PubChatFragment fragment;

    String userId;

    public static void start(Activity context, String userId) {
        if (TextLengthUtils.isEmptyOrNull(userId)) {
            return;
        }
        Intent intent = new Intent(context, PubChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated to the fragment; only if that left the activity finishing and
        // AdapterUtils.isSingleActivity returns true is MainActivity started.
        fragment.exitIfInputClosed();
        if (isFinishing() && AdapterUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference on destroy keeps other code from reaching a destroyed
        // activity through instance.
        instance = null;
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String _userId = intent.getStringExtra("userId");
        // A chat with another user restarts this activity with the new intent
        if (userId.equals(_userId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the cached text while the chat is not in the foreground; onResume sets it again.
        ClubUtils.setCachedText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prefix is stripped before caching, for example "co.user.42" becomes "42".
        ClubUtils.setCachedText(userId.replace("co.user.", ""));
        try {
            // The stripped id must parse as a long; a non-numeric id is caught, its stack trace
            // printed, and the unread count left unchanged.
            ChatManager.getInstance().getCache().clearUnreadCount(Long.parseLong(userId.replace("co.user.", "")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        instance = this;
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            // FLAG_SECURE keeps the chat content out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            userId = getIntent().getExtras().getString("userId");
            fragment = new PubChatFragment();
            // The fragment receives the activity's full extras, including chatType and userId, as
            // its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void initData() {
    }

}
