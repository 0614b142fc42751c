/*
 * Process-wide singleton that reports whether audio goes to a wired headset, a Bluetooth device or
 * neither, and passes changes on to registered listeners. getHeadsetState polls AudioManager and
 * the default BluetoothAdapter on demand. register subscribes this receiver to wired plug and
 * Bluetooth headset connection broadcasts, and onReceive turns each broadcast into a STATE_ value
 * sent to every listener. unregister removes the receiver and also clears all listeners, so anyone
 * still interested must add their listener again after the next register.
 */
package com.norviza.clubprogram.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public class HeadSetManager extends BroadcastReceiver {

    /**
     * The three values -1, 1 and 2 are compared with ==; a connected state is anything but
     * STATE_NONE.
     */
    public static int STATE_NONE = -1;
    public static int STATE_WIRED = 1;
    public static int STATE_BLUETOOTH = 2;

    /**
     * Keeps register and unregister from registering twice or unregistering a receiver that was
     * never registered.
     */
    private boolean registered;
    private List<HeadSetListener> listeners = new ArrayList<>();

    private HeadSetManager() {
    }

    public static HeadSetManager getInstance() {
        return HeadSetHolder.INSTANCE;
    }

    /**
     * Listeners run in the order they were added, on the thread that delivers the broadcast.
     */
    private void notifyListeners(int state) {
        if (listeners != null && !listeners.isEmpty()) {
            for (HeadSetListener listener : listeners) {
                listener.onHeadsetStateChanged(state);
            }
        }
    }

    /**
     * A wired headset takes priority: with wired plugged in and A2DP connected the result is
     * STATE_WIRED. A missing or disabled adapter gives STATE_NONE.
     */
    public int getHeadsetState(AudioManager audioManager) {
        if (audioManager == null) {
            return STATE_NONE;
        }
        if (audioManager.isWiredHeadsetOn()) {
            return STATE_WIRED;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            return STATE_NONE;
        }

        // 未开启蓝牙，直接返回
        if (!bluetoothAdapter.isEnabled()) {
            return STATE_NONE;
        }

        // 设备支持a2dp，并且连接着
        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        int state;
        // Any one of A2DP, HEADSET or HEALTH being connected is enough; the profile value is kept
        // only to compare against -1.
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            state = a2dp;
        } else if (headset == BluetoothProfile.STATE_CONNECTED) {
            state = headset;
        } else if (health == BluetoothProfile.STATE_CONNECTED) {
            state = health;
        } else {
            state = -1;
        }
        if (state != -1) {
            return STATE_BLUETOOTH;
        }

        return STATE_NONE;
    }

    public void addListener(HeadSetListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public boolean isHeadsetConnected(AudioManager audioManager) {
        int state = getHeadsetState(audioManager);
        return state == STATE_WIRED || state == STATE_BLUETOOTH;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the last plug event
        // to onReceive right away.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(this, intentFilter);
        IntentFilter intentFilterBluetooth = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Both filters register this same receiver, so the single unregisterReceiver call in
        // unregister removes both.
        context.registerReceiver(this, intentFilterBluetooth);
    }

    public void unregister(Context context) {
        // Listeners are cleared even when the receiver was never registered.
        if (listeners != null) {
            listeners.clear();
        }
        if (!registered) {
            return;
        }
        context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            //建立连接与断开连接都会发送该广播
            //获取当前蓝牙设备连接的状态
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            // Connecting and disconnecting are reported as Bluetooth too; only a disconnected
            // state or a missing extra (-1) leads to a fresh poll.
            if (state == BluetoothHeadset.STATE_CONNECTED
                    || state == BluetoothHeadset.STATE_CONNECTING
                    || state == BluetoothHeadset.STATE_DISCONNECTING) {
                //蓝牙设备建立连接
                notifyListeners(STATE_BLUETOOTH);
            } else {
                notifyListeners(getHeadsetState(audioManager));
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // Plug intents without a "state" extra are ignored.
            if (!intent.hasExtra("state")) {
                return;
            }
            // State 0 means unplugged: Bluetooth is reported if still connected, otherwise none.
            // State 1 reports wired, and any other value is ignored.
            if (intent.getIntExtra("state", 0) == 0) {
                if (getHeadsetState(audioManager) == STATE_BLUETOOTH) {
                    notifyListeners(STATE_BLUETOOTH);
                } else {
                    notifyListeners(STATE_NONE);
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                notifyListeners(STATE_WIRED);
            }
        }

    }

    public void removeListener(HeadSetListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public interface HeadSetListener {
        void onHeadsetStateChanged(int state);
    }

    /**
     * The instance is created when the holder class is first loaded, which happens on the first
     * getInstance call.
     */
    static class HeadSetHolder {
        static HeadSetManager INSTANCE = new HeadSetManager();
    }
}
