/*
 * Tracks the music stream volume. register subscribes a VolumeReceiver to the system volume-change
 * broadcast. Each matching broadcast reads the current music volume through the AudioManager and
 * passes it to the listener set with setListener. unregister removes the receiver and clears the
 * listener, so a listener has to be set again after registering anew.
 */
package com.alnerex.dooradmin.recerver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeController {
    private final static String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final static String STREAM_TYPE_EXTRA = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private VolumeListener listener;
    /**
     * Used both to register and to unregister the receiver, so both calls go through this same
     * context. The AudioManager instead comes from the application context.
     */
    private Context context;
    private AudioManager audioManager;
    private VolumeReceiver receiver;
    private boolean registered = false;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取当前音量的值
     */
    public int getCurrentVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            // -1 marks a missing service. The receiver skips any negative value, so listeners
            // never see it.
            return -1;
        }
    }

    /**
     * 获取最大音量的值
     */
    public int getMaxVolume() {
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            // Fallback maximum used when no AudioManager is available.
            return 15;
        }
    }

    public VolumeListener getListener() {
        return listener;
    }

    /**
     * 设置音量变化监听器
     */
    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // Each call creates a fresh receiver. registered records that one is active, so unregister
        // does nothing when none was registered.
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            try {
                // If unregistering throws, the exception is printed and registered stays true,
                // leaving the listener in place.
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 音量变化的回调接口
     */
    public interface VolumeListener {
        /**
         * 当音量变化的时候，返回当前的音量值
         *
         * @param value 音量的当前值
         */
        void onVolumeChanged(int value);
    }

    private static class VolumeReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep the controller alive. Once the
         * controller is collected, broadcasts do nothing.
         */
        private WeakReference<VolumeController> manager;

        public VolumeReceiver(VolumeController manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only volume changes of the music stream pass this check. A missing stream type reads
            // as -1 and is ignored.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(STREAM_TYPE_EXTRA, -1) == AudioManager.STREAM_MUSIC) {
                VolumeController manager = this.manager.get();
                if (manager != null) {
                    VolumeListener listener = manager.getListener();
                    if (listener != null) {
                        int value = manager.getCurrentVolume();
                        if (value >= 0) {
                            listener.onVolumeChanged(value);
                        }
                    }
                }
            }
        }
    }
}
