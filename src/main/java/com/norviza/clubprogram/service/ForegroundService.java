/*
 * Shows an ongoing call notification and promotes the service to the foreground whenever it is
 * started with an intent carrying "name" and "callType" extras. onStartCommand hands those extras
 * to showCallNotification. That method registers the call channel on Android 8.0 and later and
 * picks the call screen that a tap opens from the call type. It then calls startForeground with
 * the built notification. Binding is not supported, so the service is only ever started.
 */
package com.norviza.clubprogram.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.daltelix.easecallkit.base.EaseCallType;
import com.norviza.clubprogram.view.club.activity.GameCallActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;

import goodnight.not.club.R;

public class ForegroundService extends Service {
    /**
     * Returning null means clients can start this service but never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; then no notification is
        // built or shown.
        if (intent != null) {
            // A missing "callType" extra reads as 0 and is then compared against the EaseCallType
            // codes like any other value.
            showCallNotification(intent.getStringExtra("name"), intent.getIntExtra("callType",0));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showCallNotification(String name, int callType) {
        // The channel id must be set on both branches because the builder below needs it; below
        // Android 8.0 it is empty and NotificationCompat does not use a channel there.
        final String CALL_CHANNEL_ID;
        // 在 Android 8.0 及以上创建通知频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CALL_CHANNEL_NAME = "连麦推送通道";
            CALL_CHANNEL_ID = "call_kit_notification";
            NotificationChannel channel = new NotificationChannel(CALL_CHANNEL_ID,
                    CALL_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //指示灯颜色设为蓝色
            channel.setLightColor(Color.BLUE);
            // Visibility 0 hides the notification's private content on the lock screen.
            channel.setLockscreenVisibility(0);//在锁屏界面隐藏敏感内容
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        } else {
            CALL_CHANNEL_ID = "";
        }
        Intent intent;
        // Both game call types open GameCallActivity, a single video call opens VideoCallActivity,
        // and every other code falls through to VoiceCallActivity.
        if (callType == EaseCallType.GAME_CHAT_CALL.code || callType == EaseCallType.GAME_MATCH_CALL.code) {
            intent = new Intent(this,GameCallActivity.class);
        }else if (callType == EaseCallType.SINGLE_VIDEO_CALL.code){
            intent = new Intent(this,VideoCallActivity.class);
        }else {
            intent = new Intent(this,VoiceCallActivity.class);
        }
        // Request code 0 with no flags makes repeated calls work with one matching PendingIntent
        // for the same target activity.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        // The notification is ongoing, so the user cannot swipe it away while the service stays in
        // the foreground.
        Notification notification = new NotificationCompat.Builder(this,CALL_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentTitle(name)
                .setContentIntent(pi)
                .setContentText(callType == EaseCallType.SINGLE_VIDEO_CALL.code ? "视频通话中" : "语音通话中")
                .build();
        // The fixed id 1 means each new start replaces the same notification rather than adding
        // another.
        startForeground(1, notification); //id要保证唯一
    }
}
