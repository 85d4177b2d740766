/*
 * Runs as a started Service that downloads a lock's audio file into the audio directory on
 * external storage, writes the saved path into the ObjectBox DownloadListBean row that holds the
 * same URL, and keeps fetching more files until AudioFiles reports at least ten for the lock.
 * onStartCommand reads the extras; when the target file already exists it only rechecks the count,
 * otherwise SoundDownloadThread downloads through FileDownloader if fewer than ten files exist.
 * The listener records the path and posts MSG_DOWNLOADED, whose handler either calls
 * requestAudioList, which saves a new row and restarts this service with the next URL, or posts
 * MessageEvent 101. Every start command overwrites the shared fields that the threads and
 * callbacks read later.
 */
package com.alnerex.dooradmin.recerver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import app.common.AppUtils;
import app.common.AudioFiles;
import app.common.FileDownloader;
import app.common.TokenStore;

import api.HttpHelper;

import com.orhanobut.logger.Logger;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.GetAudioBean;
import com.alnerex.dooradmin.bean.MessageEvent;
import com.alnerex.dooradmin.db.DownloadListBean;
import com.alnerex.dooradmin.db.DownloadListBean_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：声音下载
 */

public class DownLoadSoundBroadcastReceiver extends Service {
    public static final String AUDIO_DIR_NAME = "/jqb/audio";
    /**
     * lockKey comes from the "key" extra; it prefixes every saved file name and is sent to the
     * server as lock_id.
     */
    @SuppressLint("NewApi")
    private String downloadUrl, fileType, lockKey;
    private FileDownloader.ProgressListener downloadListener;
    private File            baseDir   = null;                                    // 音频存储根目录
    private File             audioFile   = null;                                    // 下载的音频文件(完整的路径)

    /**
     * soundType comes from "type" (default -1) and openWayType from "openWayType" (default 1);
     * they only decide which EventBus event the handler posts.
     */
    private int soundType,openWayType;

    private static final int MSG_ERROR = -1;
    private static final int MSG_DOWNLOADED = 0;

    public DownLoadSoundBroadcastReceiver() {
        downloadListener =  new FileDownloader.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                System.out.println(progress);

            }

            @Override
            public void onComplete() {
                // The path is recorded and MSG_DOWNLOADED posted only when the file exists on
                // disk.
                if (audioFile.exists() && audioFile.isFile()) {

                    updateDownloadPath(audioFile.getAbsolutePath());

                    Message msg = handler.obtainMessage();
                    msg.what = MSG_DOWNLOADED;
                    handler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * Looks up the first row whose downloadList equals the current downloadUrl, compared
     * case-sensitively, and stores the path there; if no row holds that URL, nothing is written.
     */
    private void updateDownloadPath(String audioFile) {
        Box<DownloadListBean> appsBox = AppInitModule.getBoxStore().boxFor(DownloadListBean.class);
        DownloadListBean downLoadBean = (DownloadListBean) appsBox.query()
                .equal(DownloadListBean_.downloadList, downloadUrl, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();

        if (downLoadBean != null) {
            downLoadBean.setFilePath(audioFile);
            appsBox.put(downLoadBean);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_ERROR:
                    Logger.e("下载失败");
                    break;
                case MSG_DOWNLOADED:
                    Logger.i("下载完成 key id ---> " + lockKey);
                    // Ten files is the threshold: below it another URL is requested, which
                    // restarts the service and repeats the cycle. At ten or more, an event is
                    // posted only when soundType is 2; for example soundType 2 with openWayType 1
                    // posts MessageEvent(101, "sound"), and openWayType 2 posts "blue_sound".
                    AudioFiles.fetchAudioFiles(lockKey, new AudioFiles.AudioListCallback() {
                        @Override
                        public void onFilesLoaded(List<String> fileList) {
                            Logger.i("file count --> " + fileList.size());
                            if (fileList.size() < 10){
                                requestAudioList();
                            }else{
                                Logger.i("===DOWNLOAD_SUCCESS==mType====== "+soundType);
                                if(soundType == 2){
                                    if(openWayType == 2){
                                        EventBus.getDefault().post(new MessageEvent(101,"blue_sound"));
                                    }else{
                                        EventBus.getDefault().post(new MessageEvent(101,"sound"));
                                    }
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, carries no URL, so the service stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("mDownloadUrl");
        lockKey = intent.getStringExtra("key");// 锁ID
        soundType = intent.getIntExtra("type",-1);// 声音状态
        openWayType = intent.getIntExtra("openWayType",1);// 开锁方式
        fileType = intent.getStringExtra("file_type");
        Log.e("SoundDownload","mKey="+lockKey+" ,mType= "+soundType);

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            baseDir = new File(
                    Environment.getExternalStorageDirectory().getPath()
                            + AUDIO_DIR_NAME);
            // The existing-file check runs only when the directory already exists; for key "A1"
            // and a URL ending "/tone.mp3" the path is ".../jqb/audio/A1_tone.mp3".
            if (baseDir.exists()) {
                String fileName = extractFileName(downloadUrl);
                Log.e("SoundDownload","fileName= "+fileName);
                String pathName = baseDir.getPath() + "/" + lockKey + "_" + fileName;
                Log.e("SoundDownload","pathName= "+pathName);
                File oldFile = new File(pathName);
                // An existing file is neither downloaded again nor written to the database here;
                // the command returns early, only requesting another URL if the lock has fewer
                // than ten files.
                if (oldFile.exists() && oldFile.isFile()) {
                    Log.e("SoundDownload","下载完成1");
                    AudioFiles.fetchAudioFiles(lockKey, new AudioFiles.AudioListCallback() {
                        @Override
                        public void onFilesLoaded(List<String> fileList) {
                            Log.e("SoundDownload","====1====fileList.size()===== "+fileList.size());
                            if (fileList.size() < 10){
                                requestAudioList();
                            }
                        }
                    });
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            Intent intent2 = new Intent();
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent2.setClass(getApplicationContext(),
                    DownLoadSoundBroadcastReceiver.class);
            // Reached when the directory or the file is missing; the thread creates the directory
            // if needed.
            new SoundDownloadThread().start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Matches one or more word characters, a dot and one of the listed extensions; the loop keeps
     * the last match. "a/b/tone_1.mp3?x=c.png" gives "c.png", and a URL with no match gives "", so
     * the path ends in the key and an underscore.
     */
    private String extractFileName(String url){
        String str = "[\\w]+[\\.](";
        String type ="avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";

        String endStr = ")";

        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(type);
        sb.append(endStr);

        String regex = sb.toString();

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        String substring = "";
        while(matcher.find()) {
            substring = matcher.group();
            Log.e("substring:",substring);
        }
        return substring;
    }

    /**
     * Used only for freshly built beans from requestAudioList, so each call adds a new row.
     */
    private void saveDownloadBean(DownloadListBean downloadListBean){
        Box<DownloadListBean> appsBox = AppInitModule.getBoxStore().boxFor(DownloadListBean.class);
        appsBox.put(downloadListBean);
    }

    /**
     * Sends the token, lock_id, system "2" and the device model; on success only the first
     * returned item is used.
     */
    private void requestAudioList() {
        HttpHelper.getData(
                GetAudioBean.class,
                "https://api.property.example/audio/audio",
                new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("lock_id", lockKey)
                        .putParam("system", "2")
                        .putParam("model", Build.MODEL)
                        .getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object obj, String errCode) {
                        List<GetAudioBean.DataBean> beanList = ((GetAudioBean) obj).getData();
                        // An empty list ends the fetch cycle with nothing saved or restarted.
                        if (beanList.isEmpty()) {
                            return;
                        }

                        // The row is saved before the restart so that updateDownloadPath can later
                        // find it by URL.
                        DownloadListBean downloadBean = new DownloadListBean();
                        downloadBean.setKeyId(lockKey);
                        downloadBean.setDownloadList(beanList.get(0).getUrl());
                        downloadBean.setExpire(beanList.get(0).getExpire_time());

                        saveDownloadBean(downloadBean);

                        // Starting an already running service delivers a new onStartCommand to the
                        // same instance; "file_type" is not passed, so fileType becomes null
                        // there.
                        Intent intent = new Intent(DownLoadSoundBroadcastReceiver.this, DownLoadSoundBroadcastReceiver.class);
                        intent.putExtra("key",lockKey);
                        intent.putExtra("mDownloadUrl", beanList.get(0).getUrl());
                        intent.putExtra("type",soundType);
                        intent.putExtra("openWayType",openWayType);
                        startService(intent);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // A failed request is only logged; no retry or event follows.
                        Log.e("SoundDownload", "err_code= " + errCode);
                        Log.e("SoundDownload", "url= " + errMsg);

                    }
                });
    }

    /**
     * 下载声音线程
     *
     */
    class SoundDownloadThread extends Thread {
        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (baseDir == null)
                    baseDir = new File(Environment.getExternalStorageDirectory()
                            .getPath() + AUDIO_DIR_NAME); // 音频存储根目录
                if (baseDir.exists() || baseDir.mkdirs()) {
                    String fileName = extractFileName(downloadUrl);
                    Log.e("SoundDownload","fileName1= "+fileName);
                    String pathName = baseDir.getPath() + "/" + lockKey + "_" + fileName;
                    Log.e("SoundDownload","pathName1= "+pathName);
                    // Assigned before any download is scheduled, since onComplete and the download
                    // thread read this field.
                    audioFile = new File(pathName);// 音频文件

                    // A file left by an earlier run is recorded in the database without
                    // downloading again.
                    if (audioFile.exists() && audioFile.isFile()) {
                        Log.e("SoundDownload","下载完成2");
                        updateDownloadPath(pathName);
                        AudioFiles.fetchAudioFiles(lockKey, new AudioFiles.AudioListCallback() {
                            @Override
                            public void onFilesLoaded(List<String> fileList) {
                                Logger.i("SoundDownload","===2===fileList.size()==== "+fileList.size());
                                if (fileList.size() < 10){
                                    requestAudioList();
                                }
                            }
                        });
                    } else {
                        // The download starts only when the lock has fewer than ten files; it runs
                        // on its own thread, apart from whatever thread delivers this callback.
                        AudioFiles.fetchAudioFiles(lockKey, new AudioFiles.AudioListCallback() {
                            @Override
                            public void onFilesLoaded(List<String> fileList) {
                                if (fileList.size() < 10){
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A thrown exception posts MSG_ERROR, which is only
                                                // logged.
                                                FileDownloader.downloadFile(downloadUrl, audioFile,
                                                        false, downloadListener);
                                            } catch (Exception e) {
                                                Message msg = handler.obtainMessage();
                                                msg.what = MSG_ERROR;
                                                handler.sendMessage(msg);
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });
                    }
                }
            }
            // Runs as soon as the checks are scheduled, without waiting for the count callback or
            // the download.
            stopSelf();
        }
    }
}
