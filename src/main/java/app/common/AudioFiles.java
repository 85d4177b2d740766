/*
 * Stores downloaded audio in a fixed folder under external storage, writes HTTP response bodies
 * into it, and lists the files whose names contain given substrings. Each listing looks up the
 * file's absolute path in the ObjectBox DownloadListBean box. A file whose record has expired, or
 * that has no record at all, is deleted instead of returned. fetchAudioFiles wraps listAudioFiles
 * and hands the resulting list to a callback through the Android main-thread scheduler.
 * saveResponseToFile names files prefix + "_" + fileName, and the list methods match names by
 * substring.
 */
package app.common;

import android.os.Environment;

import com.orhanobut.logger.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.DownloadListBean;
import com.alnerex.dooradmin.db.DownloadListBean_;
import io.objectbox.query.QueryBuilder;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class AudioFiles {

    /**
     * Receives the paths that passed the expiry check; the list may be empty.
     */
    public interface AudioListCallback {
        void onFilesLoaded(List<String> audioFiles);
    }

    /**
     * Appended to getExternalStorageDirectory().getPath(), so the leading slash is what separates
     * it from the storage root.
     */
    private static final String audioDir = "/jqb/audio";

    /**
     * prefix is passed on as the substring argument of listAudioFiles. The callback fires once per
     * call.
     */
    public static void fetchAudioFiles(String prefix, AudioListCallback callback) {
        // The argument to just() is evaluated before the chain is built, so the listing and any
        // deletions run on the calling thread; only the callback goes through the
        // AndroidSchedulers.mainThread() scheduler.
        Observable.just(listAudioFiles(prefix))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audioFiles -> notifyListener(callback, audioFiles));
    }

    private static void notifyListener(AudioListCallback callback, List<String> files) throws Exception {
        callback.onFilesLoaded(files);
    }


    /**
     * Returns the paths of files whose name contains suffix anywhere, not only at the end. A
     * missing folder is created and an empty list returned without scanning. Matching files are
     * deleted as a side effect when isOutOfDate says so. Example: suffix "_a" and file "x_a.mp3"
     * whose record expired → the file is deleted and left out. An empty suffix matches every file,
     * since contains("") is true.
     */
    public static List<String> listAudioFiles(String suffix) {
        List<String> audioFiles = new ArrayList<>();
        String audioPath = Environment.getExternalStorageDirectory().getPath() + AudioFiles.audioDir;
        File audioDir = new File(audioPath);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
            return audioFiles;
        }

        // Rebuilds the same path and File as the lines above; the result is identical.
        audioPath = Environment.getExternalStorageDirectory().getPath() + AudioFiles.audioDir;
        audioDir = new File(audioPath);
        // listFiles returns null when the path is not a readable directory, which the check below
        // handles.
        File[] files = audioDir.listFiles();

        if (files != null) {
            for (File f : files) {
                String fileName = f.getName();
                if (fileName.contains(suffix)) {
                    if (isOutOfDate(f)) {
                        deleteFile(f.getAbsolutePath());
                    } else {
                        audioFiles.add(f.getPath());
                    }
                }
            }
        }
        return audioFiles;
    }

    /**
     * Same as listAudioFiles, except a name must contain both substrings. A folder that had to be
     * created is still scanned here; a new empty folder yields an empty array.
     */
    public static List<String> listAudioFilesMatching(String s, String resId_version) {
        List<String> audioFiles = new ArrayList<>();
        String audioPath = Environment.getExternalStorageDirectory().getPath() + AudioFiles.audioDir;
        File audioDir = new File(audioPath);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        audioPath = Environment.getExternalStorageDirectory().getPath() + AudioFiles.audioDir;
        audioDir = new File(audioPath);
        File[] files = audioDir.listFiles();

        if (files != null) {
            for (File f : files) {
                String fileName = f.getName();
                if (fileName.contains(s) && fileName.contains(resId_version)) {
                    if (isOutOfDate(f)) {
                        deleteFile(f.getAbsolutePath());
                    } else {
                        audioFiles.add(f.getPath());
                    }
                }
            }
        }
        return audioFiles;
    }

    /**
     * Streams the body into the audio folder and returns the written File. Returns null if storage
     * is not mounted, the folder cannot be created, or an IOException occurs while reading or
     * writing. Example: prefix "door" and fileName "a.mp3" give ".../jqb/audio/door_a.mp3". The
     * body is read to its end on the calling thread.
     */
    public static File saveResponseToFile(final ResponseBody body, String fileName, String prefix) {
        Logger.d("save file thread ---> " + Thread.currentThread().getName());
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = Environment.getExternalStorageDirectory().getPath() + AudioFiles.audioDir;
            File file = new File(savePath);
            // exists() short-circuits, so mkdirs runs only when the folder is missing.
            if (file.exists() || file.mkdirs()) {
                File f = new File(file.getPath() + "/" + prefix + "_" + fileName);
                // An existing file with the same name is removed before it is rewritten.
                if (f.exists()) {
                    f.delete();
                }
                try {
                    is = body.byteStream();
                    fos = new FileOutputStream(f);
                    // Copies in 4096-byte chunks until read returns -1 at the end of the body.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    return f;
                } catch (IOException e) {
                    return null;
                } finally {
                    // Both streams are closed whether the method returned the file or failed;
                    // close errors are only printed.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Finds the first DownloadListBean whose filePath equals this absolute path, compared
     * case-sensitively. expire is compared with the current time in whole epoch seconds, and only
     * a strictly smaller value counts as expired. Example: expire 1000 at 1000.9 s gives 1000 <
     * 1000, false, so the file is kept. A file with no record counts as out of date, so the
     * callers delete it.
     */
    private static boolean isOutOfDate(File file) {
        String audioPath = file.getAbsolutePath();
        DownloadListBean downloadListBean = AppInitModule.getBoxStore().boxFor(DownloadListBean.class).query().equal(DownloadListBean_.filePath, audioPath, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        if (downloadListBean != null) {
            Logger.d("file out of date ---> " + (downloadListBean.getExpire() < (System.currentTimeMillis() / 1000)));
            return downloadListBean.getExpire() < (System.currentTimeMillis() / 1000);
        } else {
            Logger.d("file out of date ---> ");
            return true;
        }
    }

    /**
     * Deletes only a regular file. Returns false when the path is missing, is a directory, or
     * File.delete fails.
     */
    public static boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Logger.d("删除单个文件" + sPath + "成功！");
                return true;
            } else {
                Logger.d("删除单个文件" + sPath + "失败！");
                return false;
            }
        } else {
            Logger.d("删除单个文件失败：" + sPath + "不存在！");
            return false;
        }

    }

}
