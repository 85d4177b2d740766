package com.alnerex.dooradmin.presenters;

import app.common.TokenStore;

import com.alnerex.dooradmin.model.ManageRepository;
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

import cy.a_2;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Presenter for the management screens. Each public method casts message.f to the input type it
 * expects, so the caller must put exactly that type there, or a ClassCastException is thrown
 * before any request starts. On success most methods replace f with the response data. Methods
 * that get a plain BaseResponse leave f holding whatever the caller passed in.
 */
public class ManagePresenter extends BaseNormalPresenter<ManageRepository> {
    /**
     * Set once in the constructor and handed to every subscriber below. Subscribers that do not
     * override onError send transport errors here.
     */
    private RxErrorHandler errorHandler;

    /**
     * The repository must be resolved inside the super call, because Java requires super to run
     * first. errorHandler can only be assigned after it.
     */
    public ManagePresenter(a_2 appComponent) {
        super(appComponent.c().a(ManageRepository.class));
        errorHandler = appComponent.d();
    }

    /**
     * Requests the IC auth list. f must be a Map of query parameters. Unlike most methods here,
     * j() runs on every outcome.
     */
    public void hideLoading(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestICAuthList(map), message).subscribe(new ErrorHandleSubscriber<ICAuthResponse>(errorHandler) {
            @Override
            public void onNext(ICAuthResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICAuthResponse data) {
                if (data.isSuccess()) {
                    // The response data replaces the query map in f, so the map can no longer be
                    // reached through the message after success.
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                    // The server-failure branch and onError both set a to 3, so a alone cannot
                    // tell a rejected request from a transport error.
                    message.a = 3;
                    message.j();
                }
            }

            // This override does not call super, so the shared RxErrorHandler is bypassed. The
            // error text goes through the message instead, and j() still runs.
            @Override
            public void onError(Throwable t) {
                message.d().a(createErrorMessage(t));
                message.a = 3;
                message.j();
            }
        });
    }

    /**
     * f must be a String[] with the token at index 0 and the search string at index 1. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void getICApplyStatus(final Message message) {
        String[] params = (String[]) message.f;
        String token = params[0];
        String search = params[1];
        subscribeWithProgress(repository.requestICApplyStatus(token, search), message).subscribe(new ErrorHandleSubscriber<ICApplyStatusResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyStatusResponse data) {
                handleResponse(data);
            }

            // On failure j() is not called, so the error text is the only signal. onError is not
            // overridden here, so transport errors go to the shared handler and j() is not reached
            // either.
            public void handleResponse(ICApplyStatusResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }


    /**
     * f must be a Map<String, String> of query parameters. As in getICApplyStatus, j() runs only
     * on success.
     */
    public void getICApplyMessage(final Message message) {
        Map<String, String> params = (Map<String, String>) message.f;
        subscribeWithProgress(repository.requestICApplyMessage(params), message).subscribe(new ErrorHandleSubscriber<ICApplyMessageResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyMessageResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICApplyMessageResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }

    /**
     * f must be a Map of query parameters. The lock list replaces it on success.
     */
    public void getLockList(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestLockList(map), message).subscribe(new ErrorHandleSubscriber<LockListResponse>(errorHandler) {
            @Override
            public void onNext(LockListResponse data) {
                handleResponse(data);
            }

            public void handleResponse(LockListResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an Object[] with the token at index 0 and the ICCardBody at index 1. This is the
     * same order as rejectICAuth and the reverse of passICApply.
     */
    public void bindICCard(final Message message) {
        Object[] params = (Object[]) message.f;
        String token = (String) params[0];
        ICCardBody body = (ICCardBody) params[1];
        subscribeWithProgress(repository.postICCardMessage(token, body), message).subscribe(new ErrorHandleSubscriber<BindICCardResponse>(errorHandler) {
            @Override
            public void onNext(BindICCardResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BindICCardResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    // The server-failure branch and onError both set a to 2 and both call j(), so
                    // the two failures share one code.
                    message.a = 2;
                    message.d().a(data.getMessage());
                    message.j();
                }
            }

            // Overridden without super, so the shared handler never sees this error. The caller
            // still gets j() with a set to 2.
            @Override
            public void onError(Throwable t) {
                message.a = 2;
                message.d().a(createErrorMessage(t));
                message.j();
            }
        });
    }

    /**
     * f must be a Map of filter parameters. Both failure paths set a to 1 before j(), so a
     * listener sees the same code whichever way the request failed.
     */
    public void filterLock2(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.filterLock(map), message).subscribe(new ErrorHandleSubscriber<NearLockResponse>(errorHandler) {
            @Override
            public void onNext(NearLockResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NearLockResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.a = 1;
                    message.d().a(data.getMessage());
                    message.j();
                }
            }

            @Override
            public void onError(Throwable t) {
                message.a = 1;
                message.d().a(createErrorMessage(t));
                message.j();
            }

        });
    }

    /**
     * f must be an Object[] with the ICApplyPassBody at index 0 and the token at index 1. This is
     * reversed relative to bindICCard and rejectICAuth, and swapping them throws
     * ClassCastException.
     */
    public void passICApply(final Message message) {
        Object[] params = (Object[]) message.f;
        ICApplyPassBody body = (ICApplyPassBody) params[0];
        String token = (String) params[1];
        subscribeSilently(repository.postICApplyPass(token, body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    // On success f keeps the original Object[], because nothing from the response
                    // is stored.
                    message.j();
                } else {
                    // As in hideLoading, both failure paths use a = 3 and still call j().
                    message.a = 3;
                    message.d().a(data.getMessage());
                    message.j();
                }
            }

            @Override
            public void onError(Throwable t) {
                message.a = 3;
                message.d().a(createErrorMessage(t));
                message.j();
            }

        });
    }

    /**
     * f holds only the query string. The token is read from TokenStore when this runs, not taken
     * from the caller.
     */
    public void getICApplyResult(final Message message) {
        String query = (String) message.f;
        subscribeWithProgress(repository.requestICApplyResult(query, TokenStore.getToken()), message).subscribe(new ErrorHandleSubscriber<ICApplyResultResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyResultResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICApplyResultResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. On failure only the message text is passed on, and j()
     * is not called.
     */
    public void getAddICConfig(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestAddICConfig(map), message).subscribe(new ErrorHandleSubscriber<AddICConfigResponse>(errorHandler) {
            @Override
            public void onNext(AddICConfigResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddICConfigResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a SearchNameBody. The failure branch differs from the rest of the class: no
     * message text is passed on.
     */
    public void searchUserByPhone2(final Message message) {
        SearchNameBody body = (SearchNameBody) message.f;
        subscribeWithProgress(repository.searchUserByPhone(body), message).subscribe(new ErrorHandleSubscriber<SearchUserResponse>(errorHandler) {
            @Override
            public void onNext(SearchUserResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchUserResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    // Failure sets a to 1001, copies the server status code into b, and calls j().
                    // The caller reacts to the code, since no error text is supplied.
                    message.a = 1001;
                    message.b = data.getStatus_code();
                    message.j();
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. getUnit, searchUnit2, getRoom and searchRoom2 share the
     * same success-only completion.
     */
    public void getUnit(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestUnit(map), message).subscribe(new ErrorHandleSubscriber<UnitResponse>(errorHandler) {
            @Override
            public void onNext(UnitResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UnitResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    public void searchUnit2(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.searchUnit(map), message).subscribe(new ErrorHandleSubscriber<SearchUnitResponse>(errorHandler) {
            @Override
            public void onNext(SearchUnitResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchUnitResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    public void getRoom(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestRoom(map), message).subscribe(new ErrorHandleSubscriber<RoomsResponse>(errorHandler) {
            @Override
            public void onNext(RoomsResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RoomsResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    public void searchRoom2(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.searchRoom(map), message).subscribe(new ErrorHandleSubscriber<SearchRoomResponse>(errorHandler) {
            @Override
            public void onNext(SearchRoomResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchRoomResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an AddICBody. The response data replaces it on success.
     */
    public void addICCard2(final Message message) {
        AddICBody body = (AddICBody) message.f;
        subscribeWithProgress(repository.addICCard(body), message).subscribe(new ErrorHandleSubscriber<AddICResponse>(errorHandler) {
            @Override
            public void onNext(AddICResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddICResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. On failure j() is not called.
     */
    public void getRejectReason(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestRejectReason(map), message).subscribe(new ErrorHandleSubscriber<RejectReasonResponse>(errorHandler) {
            @Override
            public void onNext(RejectReasonResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RejectReasonResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an Object[] with the token at index 0 and the RejectAuthBody at index 1, the same
     * order as bindICCard.
     */
    public void rejectICAuth(final Message message) {
        Object[] params = (Object[]) message.f;
        String token = (String) params[0];
        RejectAuthBody body = (RejectAuthBody) params[1];
        subscribeWithProgress(repository.postRejectICAuthReason(token, body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    // f still holds the Object[] after success, because a BaseResponse adds no
                    // data to the message.
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The apply status replaces it on success.
     */
    public void getApplyStatus(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestApplyStatus(map), message).subscribe(new ErrorHandleSubscriber<ApplyStatusResponse>(errorHandler) {
            @Override
            public void onNext(ApplyStatusResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ApplyStatusResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of parameters. The check result is not copied into f.
     */
    public void verifyKeyCompat2(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.verifyKeyCompat(map), message).subscribe(new ErrorHandleSubscriber<KeyCompatVerifyResponse>(errorHandler) {
            @Override
            public void onNext(KeyCompatVerifyResponse data) {
                handleResponse(data);
            }

            // j() runs whether or not the check passed. On success f still holds the request map,
            // and a is not touched here. In this method, the only differences between the two
            // outcomes are a = 4 and the message text.
            public void handleResponse(KeyCompatVerifyResponse data) {
                if (!data.isSuccess()) {
                    message.a = 4;
                    message.d().a(data.getMessage());
                }
                message.j();
            }
        });
    }

    /**
     * f must be a Map of query parameters. The unit detail replaces it on success.
     */
    public void getUnitDetail(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestUnitDetail(map), message).subscribe(new ErrorHandleSubscriber<UnitDetailResponse>(errorHandler) {
            @Override
            public void onNext(UnitDetailResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UnitDetailResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an EnableUserBody. enableUser, disableUser and removeUser take the same body type,
     * so the repository call chosen is the only thing that decides the action.
     */
    public void enableUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.f;
        subscribeWithProgress(repository.requestEnableUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    public void disableUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.f;
        subscribeWithProgress(repository.requestDisableUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    public void removeUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.f;
        subscribeWithProgress(repository.requestRemoveUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The auth data replaces it on success.
     */
    public void getUserAuthData(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestUserAuthData(map), message).subscribe(new ErrorHandleSubscriber<UserAuthResponse>(errorHandler) {
            @Override
            public void onNext(UserAuthResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UserAuthResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. Both failure paths set a to 2 and call j(), so the
     * caller always hears back.
     */
    public void getRepairRecord(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestRepairRecord(map), message).subscribe(new ErrorHandleSubscriber<RepairRecordResponse>(errorHandler) {
            @Override
            public void onNext(RepairRecordResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RepairRecordResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                    message.a = 2;
                    message.j();
                }
            }

            // Overridden without super, so transport errors skip the shared handler and end in j()
            // with a set to 2.
            @Override
            public void onError(Throwable t) {
                message.d().a(createErrorMessage(t));
                message.a = 2;
                message.j();
            }
        });
    }

    /**
     * f must be a UserAuthBody. passUserAuth, restoreUser and updateUser share this body type and
     * differ only in the repository call.
     */
    public void passUserAuth(final Message message) {
        UserAuthBody body = (UserAuthBody) message.f;
        subscribeWithProgress(repository.requestUserAuthPass(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a RemoveAuthUserBody. On success f is left unchanged.
     */
    public void removeAuthUser(final Message message) {
        RemoveAuthUserBody body = (RemoveAuthUserBody) message.f;
        subscribeWithProgress(repository.requestRemoveAuthUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. onError is not overridden, so on a transport error the
     * caller gets no j().
     */
    public void getCommunityInfo(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestCommunityInfo(map), message).subscribe(new ErrorHandleSubscriber<CommunityDataResponse>(errorHandler) {
            @Override
            public void onNext(CommunityDataResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityDataResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The add-user status replaces it on success.
     */
    public void getAddUserStatus(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestAddUserStatus(map), message).subscribe(new ErrorHandleSubscriber<AddUserStatusResponse>(errorHandler) {
            @Override
            public void onNext(AddUserStatusResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddUserStatusResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an AddNewUserBody. On success f still holds that body.
     */
    public void addNewUser(final Message message) {
        AddNewUserBody body = (AddNewUserBody) message.f;
        subscribeWithProgress(repository.requestAddNewUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }

    public void restoreUser(final Message message) {
        UserAuthBody body = (UserAuthBody) message.f;
        subscribeWithProgress(repository.requestRestoreUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }

    public void updateUser(final Message message) {
        UserAuthBody body = (UserAuthBody) message.f;
        subscribeWithProgress(repository.requestUpdateUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }

    /**
     * f is not read as input. The token comes from TokenStore, and the address data overwrites f
     * on success.
     */
    public void getAddress(final Message message) {
        subscribeWithProgress(repository.requestAddress(TokenStore.getToken()), message).subscribe(new ErrorHandleSubscriber<AddressResponse>(errorHandler) {
            @Override
            public void onNext(AddressResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddressResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }

        });
    }

    /**
     * f must hold a Long. A null there throws NullPointerException when unboxed to long.
     */
    public void getStreet(final Message message) {
        long add_id = (Long) message.f;
        Map<String, String> map = new HashMap<>();
        // The query map is built here rather than taken from f. The token is read when this runs.
        // For area id 37, the search value becomes "area_id:37".
        map.put("token", TokenStore.getToken());
        // Streets are filtered by the selected area id
        map.put("search", "area_id:" + add_id);
        subscribeSilently(repository.requestStreet(map), message).subscribe(new ErrorHandleSubscriber<StreetResponse>(errorHandler) {
            @Override
            public void onNext(StreetResponse data) {
                handleResponse(data);
            }

            public void handleResponse(StreetResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });

    }

    /**
     * f must be a Map of query parameters. The community data replaces it on success.
     */
    public void getCommunity(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestCommunity(map), message).subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
            @Override
            public void onNext(CommunityResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an AddAdminBody. On failure only the message text is passed on, and j() is not
     * called.
     */
    public void addAdmin(final Message message) {
        AddAdminBody body = (AddAdminBody) message.f;
        subscribeSilently(repository.requestAddAdmin(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an AddCommunityBody. Same completion rules as addAdmin.
     */
    public void addCommunity(final Message message) {
        AddCommunityBody body = (AddCommunityBody) message.f;
        subscribeSilently(repository.requestAddCommunity(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The community name data replaces it on success.
     */
    public void getCommunityName(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestCommunityName(map), message).subscribe(new ErrorHandleSubscriber<CommunityNameResponse>(errorHandler) {
            @Override
            public void onNext(CommunityNameResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityNameResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. On failure j() is not called.
     */
    public void getNotice(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestNotice(map), message).subscribe(new ErrorHandleSubscriber<NoticeResponse>(errorHandler) {
            @Override
            public void onNext(NoticeResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NoticeResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The admin list replaces it on success.
     */
    public void getCommunityAdmin(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeWithProgress(repository.requestCommunityAdmin(map), message).subscribe(new ErrorHandleSubscriber<AdminResponse>(errorHandler) {
            @Override
            public void onNext(AdminResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AdminResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be an AuthManagerBody. On success f is left unchanged.
     */
    public void authManager(final Message message) {
        AuthManagerBody body = (AuthManagerBody) message.f;
        subscribeWithProgress(repository.requestAuthManager(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a PostNoticeBody. On success f still holds the posted body.
     */
    public void postNotice(final Message message) {
        PostNoticeBody body = (PostNoticeBody) message.f;
        subscribeWithProgress(repository.requestPostNotice(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }

    /**
     * f must be a Map of query parameters. The notice list replaces it on success, and j() is not
     * called on failure.
     */
    public void getNoticeList(final Message message) {
        Map<String, String> map = (Map) message.f;
        subscribeSilently(repository.requestNoticeList(map), message).subscribe(new ErrorHandleSubscriber<NoticeListResponse>(errorHandler) {
            @Override
            public void onNext(NoticeListResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NoticeListResponse data) {
                if (data.isSuccess()) {
                    message.f = data.getData();
                    message.j();
                } else {
                    message.d().a(data.getMessage());
                }
            }
        });
    }
}
