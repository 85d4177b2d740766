/*
 * Runs the home screen's network and storage work: most request methods read their input from
 * message.obj, send it through the KeyRepository model, and report back to the message's target
 * with the result, a what code or a shown message. Lock audio clips are fetched as a list of urls.
 * Each url is downloaded in turn by concatMap, written to disk and recorded in the audio database,
 * and the downloadUrl and expireTime fields carry values between those chain steps. Rejected
 * download-error reports are stored locally and resent later by uploadErrorLogs. BLE open records
 * stay in an ObjectBox box until an upload of them succeeds.
 */
package com.alnerex.dooradmin.presenters;

import android.os.Build;

import app.common.AudioFiles;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.AudioDbUtil;
import com.alnerex.dooradmin.db.DownloadAudioErrorDbUtil;
import com.alnerex.dooradmin.db.OpenDoorModeDbUtil;
import com.alnerex.dooradmin.db.entity.Audio;
import com.alnerex.dooradmin.db.entity.BLEOpenLog;
import com.alnerex.dooradmin.db.entity.DownloadAudioError;
import com.alnerex.dooradmin.model.KeyRepository;
import com.alnerex.dooradmin.model.entity.request.BLELog;
import com.alnerex.dooradmin.model.entity.request.ReportDownloadAudioBody;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.AudioPathResponse;
import com.alnerex.dooradmin.model.entity.response.BannerListResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.KeyResponse;
import com.alnerex.dooradmin.model.entity.response.NewNoticeResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeCountResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;

import component.AppComponent;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;

import me.jessyan.art.mvp.Message;
import me.jessyan.autosize.utils.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

/**
 * Each public method takes its input from message.obj and, on success, usually replaces message.obj
 * with the response or its data before calling message.handleMessageToTargetUnrecycle().
 */
public class HomePresenter extends BaseNormalPresenter<KeyRepository> {

    /**
     * Passed to every ErrorHandleSubscriber created in this class. Subscribers that call
     * super.onError, or do not override onError, let it handle the failure.
     */
    private RxErrorHandler errorHandler;
    /**
     * Url of the clip being downloaded. requestDownload and downloadAudioFile set it, and
     * saveAudioFile and writeAudioFile read it to name the file and fill the Audio record.
     */
    private String downloadUrl;
    /**
     * Expiry of the latest url entry, in seconds. extractAudioUrl and parseAudioUrl set it, and it
     * is stored into each saved Audio. needsRemoval and isAudioExpired later compare it with the
     * clock divided by 1000.
     */
    private long expireTime;

    // 记录report的下载失败记录
    private static DownloadAudioError lastDownloadError;

    /**
     * Builds the KeyRepository through the component's repository manager and keeps the
     * component's error handler for the subscribers below.
     */
    public HomePresenter(AppComponent component) {
        super(component.repositoryManager().createRepository(KeyRepository.class));
        this.errorHandler = component.rxErrorHandler();
    }

    public void loadBanner(Message message) {
        Map<String, String> params = (Map<String, String>) message.obj;
        // requestBanner is expected to emit a BannerListResponse, since onNext casts to it without
        // a check.
        subscribeSilently(mModel.requestBanner(params), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleBannerList((BannerListResponse) o);
                    }

                    // Non-success responses are only logged, and message.handleMessageToTargetUnrecycle() is not called for
                    // them.
                    void handleBannerList(BannerListResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response;
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            Logger.d("request banner list error ---> " + response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler processes the failure first, and only then is
                        // the message text logged.
                        super.onError(t);
                        Logger.d("request banner list error ---> " + t.getMessage());
                    }
                });
    }

    public void loadCommunityInfo(Message message) {
        Map<String, String> header = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestCommunityInfo(header), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleCommunityInfo((CommunityDataResponse) o);
                    }

                    void handleCommunityInfo(CommunityDataResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response;
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }

                    // This override does not call super.onError, so errorHandler never sees this
                    // failure. message.what is set before message.handleMessageToTargetUnrecycle() runs, and the error text goes
                    // through createErrorMessage.
                    @Override
                    public void onError(Throwable t) {
                        // 社区信息请求失败
                        message.what = 3;
                        message.handleMessageToTargetUnrecycle();
                        message.getTarget().showMessage(createErrorMessage(t));
                    }
                });
    }

    public void loadKey(Message message) {
        Map<String, String> header = (Map<String, String>) message.obj;
        // Unlike the banner, notice and address loads, this request goes through
        // subscribeWithProgress.
        subscribeWithProgress(mModel.requestKey(header), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleKey((KeyResponse) o);
                    }

                    // message.handleMessageToTargetUnrecycle() runs on both outcomes. On failure message.obj still holds the
                    // request header map, so callers must check message.what.
                    void handleKey(KeyResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response;
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                            // 钥匙请求失败
                            message.what = 5;
                        }
                        message.handleMessageToTargetUnrecycle();

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike loadCommunityInfo, the shared errorHandler also handles this
                        // error before message.what is set.
                        super.onError(t);
                        message.what = 5;
                        message.handleMessageToTargetUnrecycle();
                    }
                });
    }

    /**
     * 从url中取出文件名，包含扩展名
     */
    private String extractFileName(String url) {
        Logger.d("url -----> " + url);
        String fileName;

        // Alternatives are tried in the listed order at each position, so docx is tried before doc
        // and a.docx yields a.docx rather than a.doc.
        String end = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
        // Matches a run of word characters (letters, digits, underscore), a dot and one of the
        // listed extensions. For a url ending in /v/abc_1.mp3?t=5 the match is abc_1.mp3. A hyphen
        // ends the run, so my-clip.mp3 yields clip.mp3.
        Pattern pattern = Pattern.compile("[\\w]+"
                + "[\\.]("
                + end
                + ")");
        Matcher matcher = pattern.matcher(url);
        // Stays empty when nothing matches, and the empty string is then returned as the file
        // name.
        String substring = "";
        while (matcher.find()) {
            // 取最后一次匹配到的文件名
            substring = matcher.group();
            Logger.d("substring:", substring);
        }
        fileName = substring;
        return fileName;
    }

    public void loadNewNotice(Message message) {
        // The token comes from TokenStore, not from message.obj. On a non-success response
        // message.obj is left as the caller set it.
        subscribeSilently(mModel.requestNewNotice(TokenStore.getToken()), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleNewNotice((NewNoticeResponse) o);
                    }

                    // Non-success responses are only logged, and message.handleMessageToTargetUnrecycle() is not called for
                    // them.
                    void handleNewNotice(NewNoticeResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response;
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            Logger.d("request new notice failed ---> " + response.getMessage());
                        }
                    }
                });
    }

    /**
     * message.obj must be a map holding "lock_id", and the same map is sent as the audio path
     * request. Each returned url is downloaded and saved in turn, and message.handleMessageToTargetUnrecycle() runs once per
     * saved file with its path.
     */
    public void downloadAudios(Message message) {
        Map<String, String> map = (Map<String, String>) message.obj;
        // The lock id is read before the chain starts, so every saved clip in this run is filed
        // under the same id.
        String lockID = (String) map.get("lock_id");
        // One path request; its data list is flattened into entries, each entry becomes a url, the
        // urls are downloaded in order by concatMap, and each body is written to disk. onNext then
        // fires once per saved file.
        mModel.requestAudioPath(map)
                .concatMap(HomePresenter::fromAudioPathResponse)
                .map(this::extractAudioUrl)
                .concatMap(this::requestDownload)
                .map(responseBody -> saveAudioFile(lockID, responseBody))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading(message, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoading(message))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleDownloadResult((String) o);
                    }

                    void handleDownloadResult(String filePath) {
                        message.obj = filePath;
                        message.handleMessageToTargetUnrecycle();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // 音频下载失败
                        message.what = 9;
                        // The throwable itself replaces message.obj, so the target gets the cause
                        // together with what 9.
                        message.obj = t;
                        message.handleMessageToTargetUnrecycle();
                    }
                });
    }


    private static ObservableSource<AudioPathResponse.DataBean> fromAudioPathResponse(final AudioPathResponse response) throws Exception {
        // Each data entry is emitted separately, and the concatMap steps after it keep list order.
        return Observable.fromIterable(response.getData());
    }


    private String extractAudioUrl(AudioPathResponse.DataBean data) throws Exception {
        this.expireTime = data.getExpire_time();
        return data.getUrl();
    }

    private ObservableSource<ResponseBody> requestDownload(String url) throws Exception {
        this.downloadUrl = url;
        return mModel.downloadAudio(url);
    }

    /**
     * Files are stored per lockID, under a name taken from the download url. The returned absolute
     * path is what the subscriber puts into message.obj.
     */
    private String saveAudioFile(String lockID, ResponseBody responseBody) throws Exception {
        // The file name comes from extractFileName applied to the url that requestDownload stored.
        File file = AudioFiles.saveResponseToFile(responseBody, extractFileName(downloadUrl), lockID);

        Audio audio = new Audio();
        audio.setExpire(expireTime);
        audio.setFilePath(file.getAbsolutePath());
        audio.setKeyID(lockID);
        audio.setUrl(downloadUrl);
        // Records the clip so that loadLocalAudios and syncAudios can find it later by lock id,
        // and so that its expiry can be checked.
        AudioDbUtil.saveAudio(audio);

        return file.getAbsolutePath();

    }

    private void showLoading(Message message, Disposable disposable) throws Exception {
        // Registers the subscription with the presenter's disposables before the loading view is
        // shown.
        addDispose(disposable);
        message.getTarget().showLoading();
    }

    private static void hideLoading(Message message) throws Exception {
        message.getTarget().hideLoading();
        // Recycles the message after the loading view is hidden. Handlers must not touch it once
        // this has run.
        message.recycle();
    }

    /**
     * message.obj must be the lock id. Expired or missing entries are deleted from disk and the
     * database, and message.obj becomes the remaining list. With no stored audios, onComplete still
     * runs and delivers an empty list.
     */
    public void loadLocalAudios(Message message) {
        // Collects the deleted entries. onNext fills it on the main thread and onComplete reads
        // it.
        List<Audio> toRemove = new ArrayList<>();
        String lockID = (String) message.obj;
        // Loaded synchronously on the calling thread before the chain starts. The same list is
        // later trimmed and handed to the target.
        List<Audio> audios = AudioDbUtil.findAudios(lockID);
        Observable.fromIterable(audios)
                .filter(audio -> needsRemoval(audio))
                .map(audio -> deleteAudio(audio))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(message::recycle)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleRemoved((Audio) o);
                    }

                    void handleRemoved(Audio audio) {
                        toRemove.add(audio);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The removal happens only after every deletion has finished. If a
                        // deletion throws, onComplete does not run and message.obj keeps the lock
                        // id.
                        audios.removeAll(toRemove);
                        message.obj = audios;
                        message.handleMessageToTargetUnrecycle();
                    }
                });

    }

    private static boolean needsRemoval(Audio audio) throws Exception {
        // Expiry is compared in seconds. With expire 1000 and a clock of 1,000,500 ms, 1000 < 1000
        // is false, so the clip is kept unless its file is missing.
        return audio.getExpire() < System.currentTimeMillis() / 1000 || !new File(audio.getFilePath()).exists();
    }

    private static Audio deleteAudio(Audio audio) throws Exception {
        // The file is deleted before the database row, and the same Audio is returned so the
        // subscriber can collect it.
        AudioFiles.deleteFile(audio.getFilePath());
        AudioDbUtil.removeAudio(audio);
        return audio;
    }

    /**
     * Keeps up to 10 audios stored per lock. When none are stored, this falls back to
     * downloadAudios with a count of 10, and message.obj is overwritten with the request map.
     */
    public void syncAudios(Message message) {
        String lockID = (String) message.obj;
        List<Audio> audios = AudioDbUtil.findAudios(lockID);
        // An empty store starts a full download of 10 clips instead of the expiry sweep below.
        if (audios.isEmpty()) {
            Map<String, Object> params = new HashMap<>();
            params.put("token", TokenStore.getToken());
            params.put("lock_id", lockID);
            params.put("system", "2");
            params.put("model", android.os.Build.MODEL);
            params.put("count", "10");
            message.obj = params;
            // From here on downloadAudios' rules apply: the loading view, what 9 on failure, and
            // one target call per saved file.
            downloadAudios(message);
            return;
        }
        // Expired clips and clips whose file is missing are deleted, the survivors are counted,
        // and only the shortfall up to 10 is requested and downloaded. Saved paths and errors are
        // not passed to the target.
        Observable.fromIterable(audios)
                .filter(HomePresenter::isAudioExpired)
                .map(HomePresenter::removeAudio)
                .toList()
                .toObservable()
                .map(list -> countMissingAudios(audios, list))
                .filter(HomePresenter::isPositive)
                .flatMap(count -> requestAudioPaths(lockID, count))
                .concatMap(HomePresenter::fromAudioPaths)
                .map(this::parseAudioUrl)
                .concatMap(this::downloadAudioFile)
                .map(responseBody -> writeAudioFile(lockID, responseBody))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(message::recycle)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleSyncResult((String) o);
                    }

                    void handleSyncResult(String filePath) {
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    private static boolean isAudioExpired(Audio audio) throws Exception {
        return audio.getExpire() < System.currentTimeMillis() / 1000 || !new File(audio.getFilePath()).exists();
    }

    private static Audio removeAudio(Audio audio) throws Exception {
        AudioFiles.deleteFile(audio.getFilePath());
        AudioDbUtil.removeAudio(audio);
        return audio;
    }

    private static Integer countMissingAudios(List<Audio> list, List<Audio> toRemove) throws Exception {
        // Mutates the list loaded in syncAudios. Example: 7 stored and 2 removed leaves 5, so 10 -
        // 5 = 5 more clips are requested.
        list.removeAll(toRemove);
        return 10 - list.size();
    }

    private static boolean isPositive(Integer i) throws Exception {
        return i > 0;
    }

    private ObservableSource<AudioPathResponse> requestAudioPaths(String lockID, Integer count) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("lock_id", lockID);
        params.put("system", "2");
        params.put("model", android.os.Build.MODEL);
        // The shortfall becomes the count sent with the path request.
        params.put("count", String.valueOf(count));
        return mModel.requestAudioPath(params);
    }

    private static ObservableSource<AudioPathResponse.DataBean> fromAudioPaths(AudioPathResponse response) throws Exception {
        return Observable.fromIterable(response.getData());
    }

    private String parseAudioUrl(AudioPathResponse.DataBean data) throws Exception {
        this.expireTime = data.getExpire_time();
        return data.getUrl();
    }

    private ObservableSource<ResponseBody> downloadAudioFile(String url) throws Exception {
        this.downloadUrl = url;
        return mModel.downloadAudio(url);
    }

    private String writeAudioFile(String lockID, ResponseBody responseBody) throws Exception {
        File file = AudioFiles.saveResponseToFile(responseBody, extractFileName(downloadUrl), lockID);

        Audio audio = new Audio();
        audio.setExpire(expireTime);
        audio.setFilePath(file.getAbsolutePath());
        audio.setKeyID(lockID);
        audio.setUrl(downloadUrl);
        AudioDbUtil.saveAudio(audio);

        return file.getAbsolutePath();
    }

    /**
     * message.obj must be a non-null key entry, and checkNotNull throws otherwise. The result goes
     * into message.arg1 before message.handleMessageToTarget().
     */
    public void checkBleKey(Message message) {
        KeyResponse.DataBean data = (KeyResponse.DataBean) message.obj;
        // Throws when message.obj is null, before any of the arg1 branches run.
        Preconditions.checkNotNull(data);

        // Lock version 1 skips the mode lookup and reports arg1 0.
        if (CommunityPrefs.getLockVersion() == 1) {
            message.arg1 = 0;
            message.handleMessageToTarget();
            return;
        }

        // An empty mac list reports arg1 1 and logs a warning instead of looking up a mode.
        if (data.getMac().isEmpty()) {
            Logger.w("the data no mac address");
            message.arg1 = 1;
            message.handleMessageToTarget();
            return;
        }
        // Only the first mac entry's key id is used for the lookup.
        KeyResponse.DataBean.MacBean macBean = data.getMac().get(0);
        // The stored open mode for that key in the current community becomes arg1.
        int mode = OpenDoorModeDbUtil.getMode(macBean.getKey_id(), String.valueOf(CommunityPrefs.getCommunityId()));
        message.arg1 = mode;
        message.handleMessageToTarget();
    }


    /**
     * Stores a new open record for the key id, then uploads every record in the box. The box is
     * emptied only after the server reports success, so records from failed uploads are sent again
     * with the next call.
     */
    public void uploadBleOpenLog(String id) {
        BLEOpenLog log = new BLEOpenLog();
        log.setKeyId(id);
        log.setApplicationType("1");
        log.setOpenTime(TimeUtils.getNowString());
        log.setPlatform("android");
        log.setType("2");
        log.setVersion("1");
        log.setVersionNumber(AppUtils.getAppVersionName());
        Box<BLEOpenLog> box = AppInitModule.getBoxStore().boxFor(BLEOpenLog.class);
        box.put(log);
        List<BLEOpenLog> all = box.getAll();
        BLELog bleLog = new BLELog();
        bleLog.setToken(TokenStore.getToken());
        // The whole stored list is serialized as JSON, not just the record added above.
        bleLog.setData(new Gson().toJson(all));
        mModel.uploadBLEOpenLog(bleLog)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleUploadResponse((BaseResponse) o);
                    }

                    void handleUploadResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // Clears every stored record once the server has accepted the upload.
                            AppInitModule.getBoxStore().boxFor(BLEOpenLog.class).removeAll();
                        }
                    }
                });

    }

    public void deleteAudioRecord(String filePath) {
        // Database entries for the path are removed before the file itself is deleted.
        AudioDbUtil.removeAudios(filePath);
        AudioFiles.deleteFile(filePath);
    }


    public void loadAddress(Message message) {
        subscribeSilently(mModel.requestAddress(TokenStore.getToken()), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleAddress((AddressResponse) o);
                    }

                    void handleAddress(AddressResponse response) {
                        if (response.isSuccess()) {
                            // Only the data part of the response reaches the target, not the
                            // wrapper.
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * message.obj must be a boxed Long, because an Integer fails the (long) cast. For area 42 the
     * search value is "area_id:42".
     */
    public void loadStreets(Message message) {
        long area_id = (long) message.obj;
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("search", "area_id:" + area_id);
        subscribeSilently(mModel.requestStreet(params), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleStreets((StreetResponse) o);
                    }

                    void handleStreets(StreetResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void loadCommunity(Message message) {
        Map<String, String> map = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestCommunity(map), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleCommunity((CommunityResponse) o);
                    }

                    void handleCommunity(CommunityResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void loadNoticeCount(Message message) {
        Map<String, String> map = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestNoticeCount(map), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleNoticeCount((NoticeCountResponse) o);
                    }

                    void handleNoticeCount(NoticeCountResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * message.obj must hold at least three strings in the order mac, device id, lock id.
     */
    public void reportDownloadError(Message message) {
        String[] res = (String[]) message.obj;
        ReportDownloadAudioBody body = new ReportDownloadAudioBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_name(CommunityPrefs.getCommunityWholeName());
        // Error number 81 is set on every report this method builds.
        body.setError_number(81);
        // Default label, kept when the network type is none of 3G, 4G or WiFi.
        String networkType = "未知";
        // Each branch queries the current network type again instead of reusing the first result.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G) {
            networkType = "3G";
        } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G) {
            networkType = "4G";
        } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            networkType = "WiFi";
        }
        Logger.d("network type ----> " + networkType);
        body.setNetwork(networkType);
        body.setPlatform("android");
        body.setPhone_type(android.os.Build.MODEL);
        body.setSoftware_number(android.os.Build.VERSION.RELEASE);
        body.setTime(TimeUtils.getNowString());
        body.setDevice_id(res[1]);
        body.setMac(res[0]);
        body.setLock_id(res[2]);
        subscribeSilently(mModel.reportDownloadAudioError(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleReportResponse((BaseResponse) o);
                    }

                    void handleReportResponse(BaseResponse response) {
                        // A rejected report is copied field by field into a DownloadAudioError
                        // row, which uploadErrorLogs sends again later.
                        if (!response.isSuccess()) {
                            DownloadAudioError error = new DownloadAudioError();
                            error.setToken(body.getToken());
                            error.setCommunityName(body.getCommunity_name());
                            error.setErrorNumber(body.getError_number());
                            error.setNetwork(body.getNetwork());
                            error.setPlatform(body.getPlatform());
                            error.setPhoneType(body.getPhone_type());
                            error.setSoftwareNumber(body.getSoftware_number());
                            error.setTime(body.getTime());
                            error.setDeviceId(body.getDevice_id());
                            error.setMac(body.getMac());
                            error.setLockId(body.getLock_id());
                            DownloadAudioErrorDbUtil.saveDownloadAudioError(error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed request stores the same row. super.onError is not called, so
                        // the shared handler does not see this failure.
                        DownloadAudioError error = new DownloadAudioError();
                        error.setToken(body.getToken());
                        error.setCommunityName(body.getCommunity_name());
                        error.setErrorNumber(body.getError_number());
                        error.setNetwork(body.getNetwork());
                        error.setPlatform(body.getPlatform());
                        error.setPhoneType(body.getPhone_type());
                        error.setSoftwareNumber(body.getSoftware_number());
                        error.setTime(body.getTime());
                        error.setDeviceId(body.getDevice_id());
                        error.setMac(body.getMac());
                        error.setLockId(body.getLock_id());
                        DownloadAudioErrorDbUtil.saveDownloadAudioError(error);
                    }
                });
    }

    public void uploadErrorLogs() {
        List<DownloadAudioError> allDownloadAudioErrors = DownloadAudioErrorDbUtil.findAllDownloadAudioErrors();
        Logger.d("error list ---> " + allDownloadAudioErrors.size());
        if (allDownloadAudioErrors == null || allDownloadAudioErrors.isEmpty()) {
            return;
        }
        // Each stored error is mapped back into a report body and sent. flatMap subscribes to each
        // request without waiting for the previous one.
        Observable.fromIterable(allDownloadAudioErrors)
                .map(HomePresenter::toReportBody)
                .flatMap(this::reportDownloadAudioError2)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleErrorLogResponse((BaseResponse) o);
                    }

                    void handleErrorLogResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // Removes the row that lastDownloadError holds at that moment, which
                            // is the row toReportBody handled most recently.
                            DownloadAudioErrorDbUtil.removeDownloadAudioError(lastDownloadError);
                        }
                    }
                });
    }

    private static ReportDownloadAudioBody toReportBody(DownloadAudioError error) throws Exception {
        // Each mapped error overwrites the static field that handleErrorLogResponse reads.
        lastDownloadError = error;
        ReportDownloadAudioBody body = new ReportDownloadAudioBody();
        body.setToken(error.getToken());
        body.setCommunity_name(error.getCommunityName());
        body.setError_number(error.getErrorNumber());
        body.setNetwork(error.getNetwork());
        body.setPlatform(error.getPlatform());
        body.setPhone_type(error.getPhoneType());
        body.setSoftware_number(error.getSoftwareNumber());
        body.setTime(error.getTime());
        body.setDevice_id(error.getDeviceId());
        body.setMac(error.getMac());
        body.setLock_id(error.getLockId());
        return body;
    }

    private ObservableSource reportDownloadAudioError2(ReportDownloadAudioBody body) throws Exception {
        return mModel.reportDownloadAudioError(body);
    }

    public void handleString(String value) {
    }
}
