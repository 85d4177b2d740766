/*
 * A Service that downloads a new APK from the URL in the "mDownloadUrl" extra and opens the system
 * installer for it. onStartCommand stores the URL and, when external storage is mounted, starts
 * DownloadThread, which writes into the FOLDER_NAME directory and stops the service after the
 * download call returns. The listener checks that the finished file parses as a package and is
 * signed like the installed app, then posts SUCCESS_WHAT to a main-thread Handler that calls
 * openApk. A download exception posts ERROR_WHAT instead. downloadDir and apkFile are shared by
 * the thread, the listener and the handler.
 */
package com.alnerex.dooradmin.recerver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.FileDownloader;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * 下载新版APK
 *
 */
public class DownLoadAdminReceiver extends Service {

    /**
     * 文件下载的父文件夹名称
     **/
    public static final String FOLDER_NAME = "/jqb";
    public static final int REQUEST_CODE = 111;

    // 要下载的APK下载地址
    @SuppressLint("NewApi")
    private String downloadUrl;
    // 下载更新文件
    private File downloadDir = null;
    private File apkFile = null;

    private static final int SUCCESS_WHAT = 0;
    /**
     * ERROR_WHAT is SUCCESS_WHAT - 1, that is -1, so the two message codes never collide.
     */
    private static final int ERROR_WHAT = SUCCESS_WHAT - 1;
    // 文件下载查看
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_WHAT:
                    openApk(apkFile);
                    break;
                case ERROR_WHAT:
                    AppUtils.bannerActivity.dismissDownloadDialog();
                    Toast.makeText(getApplicationContext(), "更新下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private FileDownloader.ProgressListener downloadListener = new FileDownloader.ProgressListener() {

        @Override
        public void onComplete() {
            // DownloadThread sets apkFile before the download starts. A missing file, or a
            // directory at that path, ends the flow with no message.
            if (!apkFile.exists() || !apkFile.isFile())
                return;

            // Both checks must pass. A file that fails either one stays on disk and no message is
            // posted, so openApk is never reached.
            if (isApkValid(apkFile.getPath()) && hasAppSignature(apkFile.getPath()))
                handler.sendMessage(handler.obtainMessage(SUCCESS_WHAT));
        }

        @Override
        public void onProgress(int progress) {
            System.out.println(progress);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can restart the service with a null intent, because the default from
        // super.onStartCommand is START_STICKY. With no URL to fetch, the service stops at once.
        if (null != intent){
            downloadUrl = intent.getStringExtra("mDownloadUrl");
        }else {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }



        // When external storage is not mounted, no thread starts and nothing is reported.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 下载文件夹；文件名只随当前版本，不随所提供的新版本，所以每次都重新下载APK
            downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME);
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            it.setClass(getApplicationContext(), DownLoadAdminReceiver.class);
            // The download runs on its own thread because network and file I/O must stay off the
            // main thread.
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
            // The storage state is checked again because it can change between onStartCommand and
            // the thread starting.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (null == downloadDir)
                    downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME);
                if (downloadDir.exists() || downloadDir.mkdirs()) {
                    // URLEncoder.encode leaves letters, digits and dots unchanged and turns spaces
                    // into "+", so a version name of "1.2.0" gives "jqb1.2.0.apk".
                    apkFile = new File(downloadDir.getPath() + "/" + URLEncoder.encode("jqb" + AppUtils.getAppVersionName(getApplicationContext()) + ".apk"));
                    try {
                        // Exceptions thrown by downloadFile become ERROR_WHAT; completion is
                        // reported separately through downloadListener.onComplete.
                        FileDownloader.downloadFile(downloadUrl, apkFile, false, downloadListener);
                    } catch (Exception e) {
                        handler.sendMessage(handler.obtainMessage(ERROR_WHAT));
                        e.printStackTrace();
                    }
                }
            }
            // Reached after downloadFile returns or throws, and also when storage is unmounted or
            // the folder can't be created.
            stopSelf();
        }
    }

    // 安装apk
    public void openApk(File file) {
        AppUtils.bannerActivity.dismissDownloadDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Service启动Activity需要新任务
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext()
                    , "com.alnerex.dooradmin.fileProvider"
                    , file);
            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {


            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags; NEW_TASK is required because the activity is
            // started from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    //判断是否为sd卡中有效的apk
    public boolean isApkValid(String path) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and
            // any exception also counts as invalid.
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

    // 判断apk是否与当前应用使用相同的签名
    private boolean hasAppSignature(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the two signature arrays element by element, in order. One
            // matching certificate passes, while a different count or order fails. Any exception,
            // including the installed package not being found, yields false.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
