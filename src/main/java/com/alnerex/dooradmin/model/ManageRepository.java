/*
 * Handles management requests for IC cards, locks, units, rooms, users, admins, communities and
 * notices, returned as Observables from services looked up through the stored RepositoryManager.
 * Most methods go to ManageService. requestCommunityInfo, requestAddress, requestStreet and
 * requestCommunity go to KeyService instead, so changes to those KeyService endpoints affect both
 * this class and KeyRepository. Calls keyed by an IC card pass the card number as its own argument
 * next to a body or admin token. The others take a parameter map or a single body. Nothing is
 * cached here.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.KeyService;
import com.alnerex.dooradmin.model.api.service.ManageService;
import com.alnerex.dooradmin.model.entity.request.AddAdminBody;
import com.alnerex.dooradmin.model.entity.request.AddCommunityBody;
import com.alnerex.dooradmin.model.entity.request.AddICBody;
import com.alnerex.dooradmin.model.entity.request.AddNewUserBody;
import com.alnerex.dooradmin.model.entity.request.AuthManagerBody;
import com.alnerex.dooradmin.model.entity.request.EnableUserBody;
import com.alnerex.dooradmin.model.entity.request.ICApplyPassBody;
import com.alnerex.dooradmin.model.entity.request.ICCardBody;
import com.alnerex.dooradmin.model.entity.request.PostNoticeBody;
import com.alnerex.dooradmin.model.entity.request.RejectAuthBody;
import com.alnerex.dooradmin.model.entity.request.RemoveAuthUserBody;
import com.alnerex.dooradmin.model.entity.request.SearchNameBody;
import com.alnerex.dooradmin.model.entity.request.UserAuthBody;
import com.alnerex.dooradmin.model.entity.response.AddICConfigResponse;
import com.alnerex.dooradmin.model.entity.response.AddICResponse;
import com.alnerex.dooradmin.model.entity.response.AddUserStatusResponse;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.BindICCardResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityNameResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyMessageResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyResultResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.ICAuthResponse;
import com.alnerex.dooradmin.model.entity.response.KeyCompatVerifyResponse;
import com.alnerex.dooradmin.model.entity.response.LockListResponse;
import com.alnerex.dooradmin.model.entity.response.NearLockResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeResponse;
import com.alnerex.dooradmin.model.entity.response.RejectReasonResponse;
import com.alnerex.dooradmin.model.entity.response.RepairRecordResponse;
import com.alnerex.dooradmin.model.entity.response.RoomsResponse;
import com.alnerex.dooradmin.model.entity.response.SearchRoomResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUnitResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUserResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.model.entity.response.UnitDetailResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;
import com.alnerex.dooradmin.model.entity.response.UserAuthResponse;

import io.reactivex.Observable;

import java.util.Map;

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

public class ManageRepository implements IModel {
    /**
     * This is the class's only state. It resolves both ManageService and KeyService, so it must be
     * able to supply both.
     */
    private RepositoryManager mManager;

    public ManageRepository(RepositoryManager repositoryManager){
        this.mManager = repositoryManager;
    }

    public Observable<ICAuthResponse> requestICAuthList(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestICAuthList(params);
    }

    /**
     * The card number and admin token are separate String arguments, not a map, so their order
     * matters: card first, token second.
     */
    public Observable<ICApplyStatusResponse> requestICApplyStatus(String cardNumber, String adminToken) {
        return mManager.obtainService(ManageService.class).requestICApplyStatus(cardNumber, adminToken);
    }

    public Observable<ICApplyMessageResponse> requestICApplyMessage(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestICApplyMessage(params);
    }

    public Observable<LockListResponse> requestLockList(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestLockList(params);
    }

    /**
     * The card number goes as a separate argument next to the body. postICApplyPass and
     * postRejectICAuthReason use the same card-plus-body shape.
     */
    public Observable<BindICCardResponse> postICCardMessage(String cardNumber, ICCardBody body) {
        return mManager.obtainService(ManageService.class).postICCardMessage(cardNumber, body);
    }

    /**
     * Returns NearLockResponse, not the LockListResponse that requestLockList returns, so the two
     * results need different handling.
     */
    public Observable<NearLockResponse> filterLock(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).filterLock(params);
    }

    public Observable<BaseResponse> postICApplyPass(String cardNumber, ICApplyPassBody body) {
        return mManager.obtainService(ManageService.class).postICApplyPass(cardNumber, body);
    }

    /**
     * Uses the same card-then-token order as requestICApplyStatus. Swapping the two strings still
     * compiles but sends each value in the other's place.
     */
    public Observable<ICApplyResultResponse> requestICApplyResult(String cardNumber, String adminToken) {
        return mManager.obtainService(ManageService.class).requestICApplyResult(cardNumber, adminToken);
    }

    public Observable<AddICConfigResponse> requestAddICConfig(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestAddICConfig(params);
    }

    /**
     * The lookup takes a SearchNameBody rather than a phone string; the caller decides what the
     * body holds.
     */
    public Observable<SearchUserResponse> searchUserByPhone(SearchNameBody body) {
        return mManager.obtainService(ManageService.class).searchUserByPhone(body);
    }

    /**
     * Unlike KeyRepository.requestUnit, this goes to ManageService, so the two unit lookups reach
     * different service methods even though both return UnitResponse.
     */
    public Observable<UnitResponse> requestUnit(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestUnit(params);
    }

    public Observable<SearchUnitResponse> searchUnit(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).searchUnit(params);
    }

    /**
     * Named in the singular here, while KeyRepository's KeyService counterpart is requestRooms;
     * both return RoomsResponse.
     */
    public Observable<RoomsResponse> requestRoom(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestRoom(params);
    }

    /**
     * Search results come back as SearchRoomResponse rather than the RoomsResponse of requestRoom.
     */
    public Observable<SearchRoomResponse> searchRoom(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).searchRoom(params);
    }

    public Observable<AddICResponse> addICCard(AddICBody body) {
        return mManager.obtainService(ManageService.class).addICCard(body);
    }

    public Observable<RejectReasonResponse> requestRejectReason(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestRejectReason(params);
    }

    /**
     * A rejection takes the card number plus a RejectAuthBody and returns only a BaseResponse.
     */
    public Observable<BaseResponse> postRejectICAuthReason(String cardNumber, RejectAuthBody body) {
        return mManager.obtainService(ManageService.class).postRejectICAuthReason(cardNumber, body);
    }

    public Observable<ApplyStatusResponse> requestApplyStatus(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestApplyStatus(params);
    }

    public Observable<KeyCompatVerifyResponse> verifyKeyCompat(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).verifyKeyCompat(params);
    }

    public Observable<UnitDetailResponse> requestUnitDetail(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestUnitDetail(params);
    }

    /**
     * Enable, disable and remove all send the same EnableUserBody type. Only the service method
     * chosen decides the action, so a body built for one can be passed to the others.
     */
    public Observable<BaseResponse> requestEnableUser(EnableUserBody body) {
        return mManager.obtainService(ManageService.class).requestEnableUser(body);
    }

    public Observable<BaseResponse> requestDisableUser(EnableUserBody body) {
        return mManager.obtainService(ManageService.class).requestDisableUser(body);
    }

    public Observable<BaseResponse> requestRemoveUser(EnableUserBody body) {
        return mManager.obtainService(ManageService.class).requestRemoveUser(body);
    }

    public Observable<UserAuthResponse> requestUserAuthData(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestUserAuthData(params);
    }

    public Observable<RepairRecordResponse> requestRepairRecord(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestRepairRecord(params);
    }

    /**
     * Pass, restore and update share the UserAuthBody type in the same way; only the service
     * method chosen decides the action.
     */
    public Observable<BaseResponse> requestUserAuthPass(UserAuthBody body) {
        return mManager.obtainService(ManageService.class).requestUserAuthPass(body);
    }

    public Observable<BaseResponse> requestRemoveAuthUser(RemoveAuthUserBody body) {
        return mManager.obtainService(ManageService.class).requestRemoveAuthUser(body);
    }

    /**
     * Goes to KeyService, not ManageService, and returns the same CommunityDataResponse as
     * KeyRepository.requestCommunityInfo.
     */
    public Observable<CommunityDataResponse> requestCommunityInfo(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestCommunityInfo(params);
    }

    public Observable<AddUserStatusResponse> requestAddUserStatus(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestAddUserStatus(params);
    }

    public Observable<BaseResponse> requestAddNewUser(AddNewUserBody body) {
        return mManager.obtainService(ManageService.class).requestAddNewUser(body);
    }

    public Observable<BaseResponse> requestRestoreUser(UserAuthBody body) {
        return mManager.obtainService(ManageService.class).requestRestoreUser(body);
    }

    public Observable<BaseResponse> requestUpdateUser(UserAuthBody body) {
        return mManager.obtainService(ManageService.class).requestUpdateUser(body);
    }

    /**
     * The address, street and community lookups in this block all go to KeyService, matching
     * KeyRepository's versions of the same calls.
     */
    public Observable<AddressResponse> requestAddress(String adminToken) {
        return mManager.obtainService(KeyService.class).requestAddress(adminToken);
    }

    public Observable<StreetResponse> requestStreet(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestStreet(params);
    }

    public Observable<CommunityResponse> requestCommunity(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestCommunity(params);
    }

    /**
     * Admin and community creation each take their own body type and return only a BaseResponse.
     */
    public Observable<BaseResponse> requestAddAdmin(AddAdminBody body) {
        return mManager.obtainService(ManageService.class).requestAddAdmin(body);
    }

    public Observable<BaseResponse> requestAddCommunity(AddCommunityBody body) {
        return mManager.obtainService(ManageService.class).requestAddCommunity(body);
    }

    public Observable<CommunityNameResponse> requestCommunityName(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestCommunityName(params);
    }

    public Observable<NoticeResponse> requestNotice(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestNotice(params);
    }

    public Observable<AdminResponse> requestCommunityAdmin(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestCommunityAdmin(params);
    }

    public Observable<BaseResponse> requestAuthManager(AuthManagerBody body) {
        return mManager.obtainService(ManageService.class).requestAuthManager(body);
    }

    /**
     * Posting takes a PostNoticeBody, while reading uses requestNotice or requestNoticeList with
     * parameter maps and their own response types.
     */
    public Observable<BaseResponse> requestPostNotice(PostNoticeBody body) {
        return mManager.obtainService(ManageService.class).requestPostNotice(body);
    }

    public Observable<NoticeListResponse> requestNoticeList(Map<String, String> params) {
        return mManager.obtainService(ManageService.class).requestNoticeList(params);
    }

    /**
     * Empty, like the other repositories: no subscriptions or caches are held, and the manager is
     * left untouched.
     */
    @Override
    public void onDestroy() {

    }
}
