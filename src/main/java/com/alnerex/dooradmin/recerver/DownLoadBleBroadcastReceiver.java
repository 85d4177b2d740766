/*
 * A Service that fetches a file from the URL in the "mDownloadUrl" extra and hands it to
 * AppUtils.bleActivity.handleFile. The local copy is named after the URL-encoded URL. If a copy
 * already in the FOLDER_NAME directory is accepted by isApkValid, it is handed over without
 * downloading, both in onStartCommand and again in DownloadThread. Otherwise DownloadThread
 * downloads the file and the listener posts SUCCESS_WHAT to a main-thread Handler. A download
 * exception posts ERROR_WHAT, which calls showDownloadFailed on the same activity.
 */
package com.alnerex.dooradmin.recerver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import app.common.AppUtils;
import app.common.FileDownloader;

import java.io.File;
import java.net.URLEncoder;

/**
 * 下载文件
 *
 */
public class DownLoadBleBroadcastReceiver extends Service {

    /**
     * 文件下载的父文件夹名称
     **/
    public static final String FOLDER_NAME = "/jqb";
    public static final int REQUEST_CODE = 111;

    // 要下载的Bin文件下载地址
    @SuppressLint("NewApi")
    private String downloadUrl;
    // 下载更新文件
    private File downloadDir = null;
    private File apkFile = null;

    private static final int SUCCESS_WHAT = 0;
    /**
     * ERROR_WHAT works out to -1, so it can never equal SUCCESS_WHAT.
     */
    private static final int ERROR_WHAT = SUCCESS_WHAT - 1;

    // 文件下载查看
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SUCCESS_WHAT:
                    Log.d("daleita", "下载成功");
                    Uri.fromFile(apkFile);
                    handleDownloadedFile(apkFile);
                    break;

                case ERROR_WHAT:
                    Log.d("daleita", "下载失败");
                    AppUtils.bleActivity.showDownloadFailed();
                    break;
            }
        }
    };

    private FileDownloader.ProgressListener downloadListener = new FileDownloader.ProgressListener() {

        @Override
        public void onComplete() {
            // Unlike the admin download, completion runs no package or signature check; any
            // regular file at apkFile is passed on.
            if (!apkFile.exists() || !apkFile.isFile())
                return;

            handler.sendMessage(handler.obtainMessage(SUCCESS_WHAT));
        }

        @Override
        public void onProgress(int progress) {
            System.out.println(progress);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves no URL, so the service stops instead of starting a download.
        if (null != intent) {
            downloadUrl = intent.getStringExtra("mDownloadUrl");
        } else {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 1.查看本地是否有下载文件夹
            downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME);
            if (downloadDir.exists()) {
                // 2.查看本地是否已下载该文件
                File existingFile = new File(downloadDir.getPath() + "/" + URLEncoder.encode(downloadUrl));
                if (existingFile.exists() && existingFile.isFile() && isApkValid(existingFile.getPath())) {
                    // 3.处理已下载的文件
                    handleDownloadedFile(existingFile);
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                } else Log.d("daleita", "失败1");
            } else Log.d("daleita", "*****************");
            // 否则，再重新开始下载
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            it.setClass(getApplicationContext(), DownLoadBleBroadcastReceiver.class);
            // Reached when the folder is missing or no valid cached copy exists.
            Thread getApkThread = new DownloadThread();
            getApkThread.start();
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 异步线程功能Thread
     */
    class DownloadThread extends Thread {

        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (null == downloadDir)
                    downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME);
                // Creating the folder here covers the case where onStartCommand found it missing.
                if (downloadDir.exists() || downloadDir.mkdirs()) {
                    apkFile = new File(downloadDir.getPath() + "/" + URLEncoder.encode(downloadUrl));
                    // The cache check is repeated on the worker thread. If it passes,
                    // handleDownloadedFile runs directly on this thread rather than through the
                    // handler.
                    if (apkFile.exists() && apkFile.isFile() && isApkValid(apkFile.getPath())) {
                        handleDownloadedFile(apkFile);
                    } else {
                        Log.d("daleita", "失败2");
                        try {


                            // Completion is reported through downloadListener; only exceptions
                            // become ERROR_WHAT here.
                            FileDownloader.downloadFile(downloadUrl, apkFile, false, downloadListener);
                        } catch (Exception e) {
                            Message message = handler.obtainMessage();
                            message.what = ERROR_WHAT;
                            handler.sendMessage(message);
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Stops the service after the download call returns or throws, or at once when storage
            // is unmounted or the folder can't be created.
            stopSelf();
        }
    }

    // 安装apk
    public void installApk(File file) {
        // Uses a plain file URI, and NEW_TASK because the activity is started from a Service
        // context.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Every success path ends here, whether from a cache hit or the handler, so
     * AppUtils.bleActivity must be set whenever it runs.
     */
    public void handleDownloadedFile(File file) {
        Log.d("daleita", "你进来了" + file.getName());
        AppUtils.bleActivity.handleFile(file);
    }

    //判断是否为sd卡中有效的apk
    public boolean isApkValid(String path) {
        try {
            // getPackageArchiveInfo returns null for a file that doesn't parse as a package, and
            // exceptions also give false, so only package archives are reused from the cache.
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
