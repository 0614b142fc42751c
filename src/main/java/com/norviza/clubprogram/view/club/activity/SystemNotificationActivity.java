/*
 * Shows the stored messages of the "system_message" chat conversation as a list, lets the user
 * follow links in them or delete them, and runs a face-verification upload. initViews calls
 * loadMessages, which creates the adapter and its listeners only once, then fetches the
 * conversation, marks it read and loads up to 500 stored messages. A long press remembers the
 * message in selectedMessage and opens ContextMenuActivity under request code 1, and a delete
 * result there removes it and reloads the list through the handler. startRealCertification opens
 * the liveness screen under request code 3. A successful result is uploaded, kept in faceUrl and
 * passed to the presenter, whose onSucceeded or onFailed callback finishes the flow.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ImageFileUtils;
import app.util.MediaUploader;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import app.util.UriRouter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterConversation;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.club.adapter.SystemNotificationAdapter;
import com.norviza.clubprogram.view.home.dialog.AuthenticationDialogFragment;
import com.norviza.clubprogram.view.main.activity.FaceLivenessExpActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;

import goodnight.not.club.R;

import app.chat.helper.ChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.presenter2.AvatarUploadView;
import app.presenter2.AvatarUploadPresenter;

public class SystemNotificationActivity extends BaseMvpActivity<AvatarUploadPresenter> implements AvatarUploadView {

    @BindView(R.id.rv_system_notification)
    RecyclerView rvSystemNotification;
    private SystemNotificationAdapter adapter;
    private AdapterMessage selectedMessage; // 当前选中的消息
    /**
     * Backing list for the adapter; a finished load replaces it wholesale with the list the store
     * returned.
     */
    private List<AdapterMessage> messages = new ArrayList<>();
    private AdapterConversation conversation;
    private int limit = 10000;
    /**
     * Set only when the face image upload succeeds, and read later in onSucceeded to store it in
     * the user's verify status.
     */
    private String faceUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_notification;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        loadMessages();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The title bar text is set here rather than in initViews.
        new TitleBarHelper(this)
                .setTitle("系统通知");
    }

    private void loadMessages() {
        // The adapter, layout manager and listeners are built on the first call only, so later
        // reloads through the handler just refetch and swap the data.
        if (adapter == null) {
            adapter = new SystemNotificationAdapter(messages);
            rvSystemNotification.setLayoutManager(new LinearLayoutManager(this));
            // The empty view layout is shown while the list has no items, including before the
            // first load completes.
            adapter.setEmptyView(R.layout.layout_data,rvSystemNotification);
            rvSystemNotification.setAdapter(adapter);
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The message must be kept in a field because the chosen menu action comes
                    // back later in onActivityResult, which deletes this stored message.
                    selectedMessage = (AdapterMessage) adapter.getItem(position);
                    startActivityForResult(new Intent(SystemNotificationActivity.this, ContextMenuActivity.class), 1);
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AdapterMessage message = (AdapterMessage) adapter.getItem(position);
                    // A missing action attribute falls back to "", so the switch never receives
                    // null; only "ETM_RankNotice" opens a page, and every other action is ignored.
                    String action = message.getStringAttribute("action", "");
                    switch (action) {
                        case "ETM_RankNotice":
                            WebviewActivity.startWithHiddenTitle(SystemNotificationActivity.this,
                                    "https://web.example/background/charm-level",true);
                            break;
                    }
                }
            });
            adapter.setTextClickListener(new SystemNotificationAdapter.TextClickListener() {
                @Override
                public void onTextClick(String values) {
                    // Empty or null link text is ignored so that no empty URI is opened.
                    if (TextLengthUtils.isEmptyOrNull(values)) {
                        return;
                    }
                    // UriRouter gets the first chance to handle the text in-app; only when it
                    // returns false is the text parsed as a URI and sent out as an ACTION_VIEW
                    // intent.
                    if (!UriRouter.handleUri(SystemNotificationActivity.this, getSupportFragmentManager(), values)) {
                        Uri uri = Uri.parse(values);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });

        }
        // The conversation is fetched asynchronously; on error nothing happens and the list keeps
        // whatever it showed before.
        AdapterClient.getInstance().chatManager().getConversation("system_message",
                new AdapterValueCallback<AdapterConversation>() {
                    @Override
                    public void onSuccess(AdapterConversation value) {
                        conversation = value;
                        // 将这个会话下的所有消息都设为已读
                        conversation.markAllMessagesAsRead();
                        // 获取消息再刷新列表
                        conversation.loadMoreMsgFromDB("system_message", null, 500,
                                new AdapterValueCallback<List<AdapterMessage>>() {
                                    @Override
                                    public void onSuccess(final List<AdapterMessage> data) {
                                        // The adapter change is posted with runOnUiThread because
                                        // RecyclerView adapters must be updated on the main
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                messages = data;
                                                // Reverses in place the list just returned by the
                                                // store, which is also the list handed to the
                                                // adapter, so the display order is the opposite of
                                                // the load order.
                                                Collections.reverse(messages);
                                                adapter.setNewData(messages);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                    }
                                });
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * message 2 runs loadMessages on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                loadMessages();
            }
        }
    };

    /**
     * Posting message 2 makes the reload run in a later main-loop pass instead of inside the
     * delete callback.
     */
    private void scheduleReload() {
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the long-press menu started in loadMessages.
        if (requestCode == 1) {
            // 长按
            if (resultCode == ContextMenuActivity.RESULT_DELETE) {
                // Deletes the message remembered at long press; a successful delete triggers a
                // full reload, while an error leaves the list unchanged.
                AdapterClient.getInstance().chatManager().deleteMsg(selectedMessage, new AdapterCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                scheduleReload();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onProgress(int progress, String desc) {
                    }
                });

            }
        } else if (requestCode == 3) {
            // -1 equals Activity.RESULT_OK from the liveness screen.
            if (resultCode == -1) {
                // The liveness screen returns the captured image location in the "faceUrl" extra,
                // which is decoded into a bitmap.
                final String tmpUrl = data.getStringExtra("faceUrl");
                // 编码成图片后上传
                Bitmap bitmap = ImageFileUtils.decodeBitmap(tmpUrl);
                // The bitmap is re-saved as best_image.jpg with quality argument 50, and that
                // saved path is what gets uploaded.
                String path = ImageFileUtils.saveBitmap(this, bitmap, "best_image.jpg", 50);
                showProgress("正在上传...");
                // The upload is filed under "face-verification" with type 2; isCancelled always
                // answers false, so nothing here stops it midway.
                MediaUploader.getInstance().uploadMedia("face-verification", path,
                        2, new MediaUploader.UploadListener() {
                            @Override
                            public boolean isCancelled() {
                                // 上传过程中被取消
                                return false;
                            }

                            @Override
                            public void onSuccess(final String url, int fileType, int width, int height, int duration) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // faceUrl is stored before bindAccount so that onSucceeded
                                        // can write it into the user data.
                                        faceUrl = url;
                                        String mobie = MyApplication.getInstance().getUserInfo().getMobile();
                                        // Sends the user's mobile number and the uploaded URL to
                                        // the presenter; the outcome arrives in onSucceeded or
                                        // onFailed, which also dismiss the progress dialog.
                                        presenter.bindAccount(mobie, url);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int fileType, long currentSize, long totalSize) {

                            }

                            @Override
                            public void onFailure(int fileType, String msg, boolean showErrorMsg,
                                                  int duration, String path) {
                                // On failure the progress dialog opened before the upload is
                                // closed and the user is asked to upload again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("上传失败，请重新上传");
                                    }
                                });
                            }

                            @Override
                            public void setUploading(boolean inProgress) {

                            }
                        });
            } else if (resultCode == 999) {
                // Result code 999 from the liveness screen shows the same retry dialog that
                // onFailed shows.
                AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                                "验证不通过！",
                                "请保持面部在框内，并按提示\n做动作。",
                                "重试一次")
                        .show( getSupportFragmentManager(),"AuthenticationDialogFragment");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The chat cache is refreshed on every resume; a NumberFormatException is only printed
            // so that resuming still completes.
            ChatManager.getInstance().getCache().refresh();
        } catch (NumberFormatException el) {
            el.printStackTrace();
        }
    }

    @Override
    public void onAvatarUpdated(String url) {

    }

    @Override
    protected AvatarUploadPresenter createPresenter() {
        return new AvatarUploadPresenter();
    }

    @Override
    public void onAvatarVerifyPending() {

    }

    @Override
    public void onAvatarVerified(String url) {

    }

    @Override
    public void onFailed(String message) {
        // Runs after bindAccount fails: it closes the upload progress and offers a retry through
        // the authentication dialog.
        dismissProgress();
        AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                        "验证不通过！",
                        "请保持面部在框内，并按提示\n做动作。",
                        "重试一次")
                .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    @Override
    public void onSucceeded() {
        // Records the pending face check in the shared user data: the URL if one was uploaded,
        // face status 1 in any case, then saves it and closes the progress.
        UserData data = MyApplication.getInstance().getUserData();
        if (faceUrl != null) {
            data.getVerifyStatus().setFaceUrl(faceUrl);
        }
        data.getVerifyStatus().setFaceStatus(1);
        MyApplication.getInstance().updateUserData(data);
        showToast("提交审核，请耐心等待");
        dismissProgress();
    }

    /**
     * 跳转到真实认证页面
     */

    public void startRealCertification() {
        // Request code 3 sends the liveness result to the upload branch of onActivityResult.
        Intent intentAuth = new Intent(SystemNotificationActivity.this, FaceLivenessExpActivity.class);
        startActivityForResult(intentAuth, 3);
    }
}
