/*
 * Runs as a started Service that downloads an update APK from the "mDownloadUrl" extra onto
 * external storage and then opens the system installer for it. onStartCommand reads the URL and,
 * when storage is mounted, starts a DownloadThread, which builds the target path and passes it to
 * FileDownloader with the listener built in the constructor. On completion the listener checks the
 * file with isValidApk and posts to handler, which calls installApk; a thrown download error posts
 * MSG_ERROR, which shows a toast. downloadUrl, baseDir and apkFile are shared by the service, the
 * thread and the listener, so apkFile must be assigned before the download completes.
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
 * Describe：版本下载、更新
 */

public class DownLoadBroadcastReceiver extends Service {
    /**
     * 消息码
     */
    public static final int MESSAGE_CODE = 111;
    /**
     * App目录名
     */
    public static final String BASE_DIR_NAME = "/jqb";
    /**
     * Holds the URL from the latest start command; each new command replaces it before its
     * DownloadThread reads it.
     */
    @SuppressLint("NewApi")
    private String                  downloadUrl;
    private FileDownloader.ProgressListener downloadListener;
    private File            baseDir   = null;                                    // APK存储根目录
    /**
     * Assigned by DownloadThread just before the download starts; onComplete and the
     * MSG_DOWNLOADED branch read it afterwards.
     */
    private File             apkFile   = null;                                    // 下载的APK文件(完整的路径)

    private static final int MSG_ERROR = -1;
    private static final int MSG_DOWNLOADED = 0;

    public DownLoadBroadcastReceiver() {
        downloadListener = new FileDownloader.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                System.out.println(progress);
            }

            @Override
            public void onComplete() {
                // Only a regular file that passes isValidApk leads to installation; if the check
                // fails, nothing is posted and no message is shown.
                if (apkFile.exists() && apkFile.isFile()
                        && isValidApk(apkFile.getPath())) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_DOWNLOADED;
                    handler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the service, so
     * installApk and the toast run there, not on the download thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_DOWNLOADED:
                    installApk(apkFile);
                    break;
                case MSG_ERROR:
                    Toast.makeText(getApplicationContext(), "更新下载失败", Toast.LENGTH_SHORT).show();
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
        // The system passes a null intent when it restarts a killed service; with no URL to use,
        // the service stops at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("mDownloadUrl");
        // Without mounted storage no thread is started and the service is not stopped here.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            baseDir = new File(
                    Environment.getExternalStorageDirectory().getPath()
                            + BASE_DIR_NAME);
            Intent intent2 = new Intent();
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent2.setClass(getApplicationContext(),
                    DownLoadBroadcastReceiver.class);
            new DownloadThread().start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装APK文件
     */
    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces every flag, so NEW_TASK must be added afterwards with addFlags or
            // the read grant would be lost.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Service启动Activity需要新任务标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext(), "com.alnerex.dooradmin.fileProvider", apkFile);

            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);

    }

    /**
     * Valid only when the archive parses, names this app's package and has a non-empty signature
     * array equal, element by element, to the installed app's; any exception leaves the result
     * false.
     */
    public boolean isValidApk(String filePath) {
        boolean isValid = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null && getPackageName().equals(info.packageName)) {
                PackageInfo installed = pm.getPackageInfo(getPackageName(),
                        PackageManager.GET_SIGNATURES);
                isValid = info.signatures != null && info.signatures.length > 0
                        && Arrays.equals(info.signatures, installed.signatures);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * 下载线程
     *
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // baseDir is normally set by onStartCommand; it is rebuilt here only when still
                // null.
                if (baseDir == null)
                    baseDir = new File(Environment.getExternalStorageDirectory()
                            .getPath() + BASE_DIR_NAME); // APK存储根目录
                // If the directory neither exists nor can be created, nothing is downloaded and
                // the service stops.
                if (baseDir.exists() || baseDir.mkdirs()) {
                    // The name is BASE_DIR_NAME without its slash, then the current version name,
                    // then ".apk"; for version "1.2" that gives "jqb1.2.apk", which URL encoding
                    // leaves unchanged.
                    apkFile = new File(baseDir.getPath()
                            + "/"
                            + URLEncoder
                            .encode(BASE_DIR_NAME.substring(1)
                                    + AppUtils.getAppVersionName(getApplicationContext())
                                    + ".apk"));// APK文件
                    // 文件名只随当前版本，不随所提供的新版本，所以每次都重新下载
                    try {
                        // A thrown exception posts MSG_ERROR; success is reported only through the
                        // listener.
                        FileDownloader.downloadFile(downloadUrl, apkFile,
                                false, downloadListener);
                    } catch (Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }
            // Reached whether the download returned, threw or was skipped.
            stopSelf();
        }
    }
}
