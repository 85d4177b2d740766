/*
 * Makes sure a lock's door-opening audio file is on external storage under AUDIO_DIR, and
 * downloads it when needed. onStartCommand reads the URL, lock id and open-way type from the
 * intent. If the target file already exists, it only checks the lock's file list through
 * AudioFiles and, when that list is empty, asks the server for a fresh URL; the server's answer is
 * saved as a DownloadListBean and the service is started again with it. Otherwise DownloadThread
 * creates the folder and either records the existing path or starts FileDownloader, whose
 * completion stores the path and posts MSG_FILE_READY to the handler, which then posts an EventBus
 * MessageEvent. Every start overwrites the shared fields (downloadUrl, lockId, openWayType,
 * audioFolder, audioFile) that earlier threads and callbacks still read.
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
 * 下载开门语音文件的服务
 */
public class DownLoadSoundBroadcastReceiver2 extends Service {

    /**
     * Set in onStartCommand before DownloadThread runs; the thread only rebuilds it when it is
     * still null.
     */
    private File audioFolder = null;
    /**
     * Assigned on DownloadThread and read later by downloadListener.onComplete on the download
     * thread, so both must refer to the same file.
     */
    private File audioFile = null;
    @SuppressLint("NewApi")
    private String downloadUrl;
    private String fileName;
    private String lockId;
    /**
     * Defaults to 1 when the extra is absent; only the value 2 changes the event tag.
     */
    private int openWayType;

    /**
     * Appended to the external storage root path, not resolved relative to the app's own
     * directories.
     */
    public static final String AUDIO_DIR = "/jqb/audio";
    private static final int MSG_FILE_READY = 0;
    private static final int MSG_DOWNLOAD_FAILED = -1;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_READY:
                    // The list is fetched again here but only logged; the event is posted whatever
                    // its size.
                    AudioFiles.fetchAudioFiles(lockId, new AudioFiles.AudioListCallback() {
                        @Override
                        public void onFilesLoaded(List<String> fileList) {
                            Logger.d((Object) ("fileList.size() ---> " + fileList.size() + ", key ---> " + lockId));
                            // Both branches post code 101: openWayType 2 posts "blue_sound", and
                            // any other value posts "sound".
                            if (openWayType == 2) {
                                EventBus.getDefault().post(new MessageEvent(101, "blue_sound"));
                            }else {
                                EventBus.getDefault().post(new MessageEvent(101, "sound"));
                            }

                        }
                    });
                    break;
                // A failed download is only logged, and no MessageEvent is posted.
                case MSG_DOWNLOAD_FAILED:
                    Log.e("devlog","2--下载失败");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no binder.
        return null;
    }

    /**
     * Finds the first record whose downloadList equals downloadUrl exactly (case-sensitive) and
     * stores the absolute path in it; when no record matches, nothing is written.
     */
    private void updateLocalPath(String absolutePath) {
        Box<DownloadListBean> downloadListBox = AppInitModule.getBoxStore().boxFor(DownloadListBean.class);
        DownloadListBean downloadListBean = downloadListBox.query().equal(DownloadListBean_.downloadList, downloadUrl, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().findFirst();
        if (downloadListBean != null) {
            downloadListBean.setFilePath(absolutePath);
            downloadListBox.put(downloadListBean);
        }

    }

    // 下载的时候得到一个service的广播,里面附带了url这个名字
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a start with a null intent; in that case the service stops
        // itself and returns the default start mode.
        if (intent==null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("mDownloadUrl");
        lockId = intent.getStringExtra("key");
        openWayType = intent.getIntExtra("openWayType",1);
        Logger.d((Object) ("key id ----> "+lockId));
        // When external storage is not mounted, no check and no download is started.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            // 这里要进行判断
            audioFolder = new File(Environment.getExternalStorageDirectory().getPath() + AUDIO_DIR);
            if (audioFolder.exists()) {
                // The name combines the lock id and the name taken from the URL, e.g. lockId "12"
                // and URL ".../open.mp3" give ".../jqb/audio/12_open.mp3".
                String fileName = extractFileName(downloadUrl);
                Logger.d((Object) ("file name ---> "+fileName));
                String filePath = audioFolder.getPath() + "/" + lockId + "_" + fileName;
                Logger.d((Object) ("file path ---> "+filePath));
                File audioFile = new File(filePath);
                // An existing file skips the download: a new URL is requested only if AudioFiles
                // reports no files, and the early return keeps DownloadThread from starting.
                if (audioFile.exists() && audioFile.isFile()) {
                    Logger.d((Object) "file exists -----> ");
                    AudioFiles.fetchAudioFiles(lockId, new AudioFiles.AudioListCallback() {
                        @Override
                        public void onFilesLoaded(List<String> fileList) {
                            Logger.d((Object) ("exists file size ---> "+fileList.size()));
                            if (fileList.size() < 1) {
                                requestAudioUrl();
                            }
                        }
                    });
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            Intent intent1 = new Intent();
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent1.setClass(this.getApplicationContext(),DownLoadSoundBroadcastReceiver2.class);
            // Reached when the folder or the file is missing; the folder is created inside the
            // thread.
            new DownloadThread().start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 从下载地址中取出文件名
    private String extractFileName(String url) {
        // Stays empty when nothing matches, and the path then ends in "lockId_".
        String fileName = "";
        String reg = "[\\w]+[\\.](" + "avi|mpeg|3gp|mp3|mp4" + "|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc" + ")";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(url);
        while (m.find()) {
            fileName = m.group();
            Log.e("substring:", fileName);
        }
        return fileName;
    }

    class DownloadThread extends Thread {
        @Override
        public void run() {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // 这里要进行判断
                if (audioFolder == null) {
                    audioFolder = new File(Environment.getExternalStorageDirectory().getPath() + AUDIO_DIR);
                }
                // mkdirs creates the missing folder; if both checks fail, the thread only reaches
                // stopSelf.
                if (audioFolder.exists() || audioFolder.mkdirs()) {
                    String fileName = extractFileName(downloadUrl);
                    String filePath = audioFolder.getPath() + "/" + lockId + "_" + fileName;
                    audioFile = new File(filePath);
                    // An existing file only gets its path recorded, and a new URL is requested
                    // when the lock's list is empty.
                    if (audioFile.exists() && audioFile.isFile()) {
                        updateLocalPath(audioFile.getAbsolutePath());
                        AudioFiles.fetchAudioFiles(lockId, new AudioFiles.AudioListCallback() {
                            @Override
                            public void onFilesLoaded(List<String> fileList) {
                                if (fileList.size() < 1) {
                                    requestAudioUrl();
                                }
                            }
                        });
                    } else {
                        AudioFiles.fetchAudioFiles(lockId, new AudioFiles.AudioListCallback() {
                            @Override
                            public void onFilesLoaded(List<String> fileList) {
                                // An empty list triggers the download on a separate thread, so any
                                // exception from downloadFile is turned into MSG_DOWNLOAD_FAILED
                                // on the handler.
                                if (fileList.size() < 1 ) {
                                    Thread downloadThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                FileDownloader.downloadFile(downloadUrl, audioFile, false, downloadListener);
                                            } catch (Exception e) {
                                                Message message = messageHandler.obtainMessage();
                                                message.what = MSG_DOWNLOAD_FAILED;
                                                messageHandler.sendMessage(message);
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    downloadThread.start();
                                }else {
                                    Message message = messageHandler.obtainMessage();
                                    message.what = MSG_FILE_READY;
                                    messageHandler.sendMessage(message);
                                }
                            }
                        });

                    }
                }
            }
            // Reached without waiting for the download thread started above.
            stopSelf();
        }
    }

    private void saveRecord(DownloadListBean downloadListBean) {
        Box<DownloadListBean> listBox = AppInitModule.getBoxStore().boxFor(DownloadListBean.class);
        listBox.put(downloadListBean);
    }

    /**
     * Sends the token, lock_id, system "2" and the device model. On success it saves the first
     * item's URL and expiry time and restarts this service with that URL, passing on the current
     * openWayType.
     */
    private void requestAudioUrl() {
        HttpHelper.getData(GetAudioBean.class, "https://119.api.property.example/audio/audio", new AppUtils().putParam("token", TokenStore.getToken()).
                putParam("lock_id", lockId).putParam("system", "2").
                putParam("model", Build.MODEL).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object jo, String tag) {
                GetAudioBean getAudioBean = (GetAudioBean) jo;
                List<GetAudioBean.DataBean> dataBeanList = getAudioBean.getData();
                // An empty data list saves nothing and does not restart the service.
                if (dataBeanList.isEmpty()) {
                    return;
                }
                DownloadListBean download = new DownloadListBean();
                download.setKeyId(lockId);
                download.setDownloadList(dataBeanList.get(0).getUrl());
                download.setExpire(dataBeanList.get(0).getExpire_time());
                saveRecord(download);
                // The restart goes through onStartCommand again, so the new URL runs through the
                // same exists-or-download decision.
                Intent downloadIntent = new Intent(DownLoadSoundBroadcastReceiver2.this, DownLoadSoundBroadcastReceiver2.class);
                downloadIntent.putExtra("key", lockId);
                downloadIntent.putExtra("mDownloadUrl", dataBeanList.get(0).getUrl());
                downloadIntent.putExtra("openWayType",openWayType);
                startService(downloadIntent);
            }

            @Override
            public void onFailure(String err_code, String url) {
                Log.e("devlog","2--err_code= "+err_code);
                Log.e("devlog","2--url= "+url);
            }
        });
    }

    private FileDownloader.ProgressListener downloadListener = new FileDownloader.ProgressListener() {
        @Override
        public void onProgress(int progress) {

            // Progress only goes to standard output.
            System.out.println(progress);
        }

        @Override
        public void onComplete() {
            // Readiness is reported only if the file really exists after the download; otherwise
            // no message is sent.
            if (audioFile.exists() && audioFile.isFile()) {
                updateLocalPath(audioFile.getAbsolutePath());
                Message message = messageHandler.obtainMessage();
                message.what = MSG_FILE_READY;
                messageHandler.sendMessage(message);
            }
        }
    };

}
