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

import component.AppComponent;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Presenter for the management screens. Each public method casts message.obj to the input type it
 * expects, so the caller must put exactly that type there, or a ClassCastException is thrown
 * before any request starts. On success most methods replace obj with the response data. Methods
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
    public ManagePresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(ManageRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * Requests the IC auth list. obj must be a Map of query parameters. Unlike most methods here,
     * handleMessageToTargetUnrecycle() runs on every outcome.
     */
    public void getICAuthList(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestICAuthList(map), message).subscribe(new ErrorHandleSubscriber<ICAuthResponse>(errorHandler) {
            @Override
            public void onNext(ICAuthResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICAuthResponse data) {
                if (data.isSuccess()) {
                    // The response data replaces the query map in obj, so the map can no longer be
                    // reached through the message after success.
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                    // The server-failure branch and onError both set what to 3, so what alone cannot
                    // tell a rejected request from a transport error.
                    message.what = 3;
                    message.handleMessageToTargetUnrecycle();
                }
            }

            // This override does not call super, so the shared RxErrorHandler is bypassed. The
            // error text goes through the message instead, and handleMessageToTargetUnrecycle() still runs.
            @Override
            public void onError(Throwable t) {
                message.getTarget().showMessage(createErrorMessage(t));
                message.what = 3;
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * obj must be a String[] with the token at index 0 and the search string at index 1. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void getICApplyStatus(final Message message) {
        String[] params = (String[]) message.obj;
        String token = params[0];
        String search = params[1];
        subscribeWithProgress(mModel.requestICApplyStatus(token, search), message).subscribe(new ErrorHandleSubscriber<ICApplyStatusResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyStatusResponse data) {
                handleResponse(data);
            }

            // On failure handleMessageToTargetUnrecycle() is not called, so the error text is the only signal. onError is not
            // overridden here, so transport errors go to the shared handler and handleMessageToTargetUnrecycle() is not reached
            // either.
            public void handleResponse(ICApplyStatusResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }


    /**
     * obj must be a Map<String, String> of query parameters. As in getICApplyStatus, handleMessageToTargetUnrecycle() runs only
     * on success.
     */
    public void getICApplyMessage(final Message message) {
        Map<String, String> params = (Map<String, String>) message.obj;
        subscribeWithProgress(mModel.requestICApplyMessage(params), message).subscribe(new ErrorHandleSubscriber<ICApplyMessageResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyMessageResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICApplyMessageResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }

    /**
     * obj must be a Map of query parameters. The lock list replaces it on success.
     */
    public void getLockList(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestLockList(map), message).subscribe(new ErrorHandleSubscriber<LockListResponse>(errorHandler) {
            @Override
            public void onNext(LockListResponse data) {
                handleResponse(data);
            }

            public void handleResponse(LockListResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an Object[] with the token at index 0 and the ICCardBody at index 1. This is the
     * same order as rejectICAuth and the reverse of passICApply.
     */
    public void bindICCard(final Message message) {
        Object[] params = (Object[]) message.obj;
        String token = (String) params[0];
        ICCardBody body = (ICCardBody) params[1];
        subscribeWithProgress(mModel.postICCardMessage(token, body), message).subscribe(new ErrorHandleSubscriber<BindICCardResponse>(errorHandler) {
            @Override
            public void onNext(BindICCardResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BindICCardResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    // The server-failure branch and onError both set what to 2 and both call handleMessageToTargetUnrecycle(), so
                    // the two failures share one code.
                    message.what = 2;
                    message.getTarget().showMessage(data.getMessage());
                    message.handleMessageToTargetUnrecycle();
                }
            }

            // Overridden without super, so the shared handler never sees this error. The caller
            // still gets handleMessageToTargetUnrecycle() with what set to 2.
            @Override
            public void onError(Throwable t) {
                message.what = 2;
                message.getTarget().showMessage(createErrorMessage(t));
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * obj must be a Map of filter parameters. Both failure paths set what to 1 before handleMessageToTargetUnrecycle(), so what
     * listener sees the same code whichever way the request failed.
     */
    public void filterLock2(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.filterLock(map), message).subscribe(new ErrorHandleSubscriber<NearLockResponse>(errorHandler) {
            @Override
            public void onNext(NearLockResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NearLockResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.what = 1;
                    message.getTarget().showMessage(data.getMessage());
                    message.handleMessageToTargetUnrecycle();
                }
            }

            @Override
            public void onError(Throwable t) {
                message.what = 1;
                message.getTarget().showMessage(createErrorMessage(t));
                message.handleMessageToTargetUnrecycle();
            }

        });
    }

    /**
     * obj must be an Object[] with the ICApplyPassBody at index 0 and the token at index 1. This is
     * reversed relative to bindICCard and rejectICAuth, and swapping them throws
     * ClassCastException.
     */
    public void passICApply(final Message message) {
        Object[] params = (Object[]) message.obj;
        ICApplyPassBody body = (ICApplyPassBody) params[0];
        String token = (String) params[1];
        subscribeSilently(mModel.postICApplyPass(token, body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    // On success obj keeps the original Object[], because nothing from the response
                    // is stored.
                    message.handleMessageToTargetUnrecycle();
                } else {
                    // As in hideLoading, both failure paths use what = 3 and still call handleMessageToTargetUnrecycle().
                    message.what = 3;
                    message.getTarget().showMessage(data.getMessage());
                    message.handleMessageToTargetUnrecycle();
                }
            }

            @Override
            public void onError(Throwable t) {
                message.what = 3;
                message.getTarget().showMessage(createErrorMessage(t));
                message.handleMessageToTargetUnrecycle();
            }

        });
    }

    /**
     * obj holds only the query string. The token is read from TokenStore when this runs, not taken
     * from the caller.
     */
    public void getICApplyResult(final Message message) {
        String query = (String) message.obj;
        subscribeWithProgress(mModel.requestICApplyResult(query, TokenStore.getToken()), message).subscribe(new ErrorHandleSubscriber<ICApplyResultResponse>(errorHandler) {
            @Override
            public void onNext(ICApplyResultResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ICApplyResultResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. On failure only the message text is passed on, and handleMessageToTargetUnrecycle()
     * is not called.
     */
    public void getAddICConfig(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestAddICConfig(map), message).subscribe(new ErrorHandleSubscriber<AddICConfigResponse>(errorHandler) {
            @Override
            public void onNext(AddICConfigResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddICConfigResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a SearchNameBody. The failure branch differs from the rest of the class: no
     * message text is passed on.
     */
    public void searchUserByPhone2(final Message message) {
        SearchNameBody body = (SearchNameBody) message.obj;
        subscribeWithProgress(mModel.searchUserByPhone(body), message).subscribe(new ErrorHandleSubscriber<SearchUserResponse>(errorHandler) {
            @Override
            public void onNext(SearchUserResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchUserResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    // Failure sets what to 1001, copies the server status code into arg1, and calls handleMessageToTargetUnrecycle().
                    // The caller reacts to the code, since no error text is supplied.
                    message.what = 1001;
                    message.arg1 = data.getStatus_code();
                    message.handleMessageToTargetUnrecycle();
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. getUnit, searchUnit2, getRoom and searchRoom2 share the
     * same success-only completion.
     */
    public void getUnit(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestUnit(map), message).subscribe(new ErrorHandleSubscriber<UnitResponse>(errorHandler) {
            @Override
            public void onNext(UnitResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UnitResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    public void searchUnit2(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.searchUnit(map), message).subscribe(new ErrorHandleSubscriber<SearchUnitResponse>(errorHandler) {
            @Override
            public void onNext(SearchUnitResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchUnitResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    public void getRoom(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestRoom(map), message).subscribe(new ErrorHandleSubscriber<RoomsResponse>(errorHandler) {
            @Override
            public void onNext(RoomsResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RoomsResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    public void searchRoom2(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.searchRoom(map), message).subscribe(new ErrorHandleSubscriber<SearchRoomResponse>(errorHandler) {
            @Override
            public void onNext(SearchRoomResponse data) {
                handleResponse(data);
            }

            public void handleResponse(SearchRoomResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an AddICBody. The response data replaces it on success.
     */
    public void addICCard2(final Message message) {
        AddICBody body = (AddICBody) message.obj;
        subscribeWithProgress(mModel.addICCard(body), message).subscribe(new ErrorHandleSubscriber<AddICResponse>(errorHandler) {
            @Override
            public void onNext(AddICResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddICResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. On failure handleMessageToTargetUnrecycle() is not called.
     */
    public void getRejectReason(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestRejectReason(map), message).subscribe(new ErrorHandleSubscriber<RejectReasonResponse>(errorHandler) {
            @Override
            public void onNext(RejectReasonResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RejectReasonResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an Object[] with the token at index 0 and the RejectAuthBody at index 1, the same
     * order as bindICCard.
     */
    public void rejectICAuth(final Message message) {
        Object[] params = (Object[]) message.obj;
        String token = (String) params[0];
        RejectAuthBody body = (RejectAuthBody) params[1];
        subscribeWithProgress(mModel.postRejectICAuthReason(token, body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    // obj still holds the Object[] after success, because a BaseResponse adds no
                    // data to the message.
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The apply status replaces it on success.
     */
    public void getApplyStatus(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestApplyStatus(map), message).subscribe(new ErrorHandleSubscriber<ApplyStatusResponse>(errorHandler) {
            @Override
            public void onNext(ApplyStatusResponse data) {
                handleResponse(data);
            }

            public void handleResponse(ApplyStatusResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of parameters. The check result is not copied into obj.
     */
    public void verifyKeyCompat2(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.verifyKeyCompat(map), message).subscribe(new ErrorHandleSubscriber<KeyCompatVerifyResponse>(errorHandler) {
            @Override
            public void onNext(KeyCompatVerifyResponse data) {
                handleResponse(data);
            }

            // handleMessageToTargetUnrecycle() runs whether or not the check passed. On success obj still holds the request map,
            // and what is not touched here. In this method, the only differences between the two
            // outcomes are what = 4 and the message text.
            public void handleResponse(KeyCompatVerifyResponse data) {
                if (!data.isSuccess()) {
                    message.what = 4;
                    message.getTarget().showMessage(data.getMessage());
                }
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The unit detail replaces it on success.
     */
    public void getUnitDetail(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestUnitDetail(map), message).subscribe(new ErrorHandleSubscriber<UnitDetailResponse>(errorHandler) {
            @Override
            public void onNext(UnitDetailResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UnitDetailResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an EnableUserBody. enableUser, disableUser and removeUser take the same body type,
     * so the repository call chosen is the only thing that decides the action.
     */
    public void enableUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.obj;
        subscribeWithProgress(mModel.requestEnableUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    public void disableUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.obj;
        subscribeWithProgress(mModel.requestDisableUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    public void removeUser(final Message message) {
        EnableUserBody body = (EnableUserBody) message.obj;
        subscribeWithProgress(mModel.requestRemoveUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The auth data replaces it on success.
     */
    public void getUserAuthData(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestUserAuthData(map), message).subscribe(new ErrorHandleSubscriber<UserAuthResponse>(errorHandler) {
            @Override
            public void onNext(UserAuthResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UserAuthResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. Both failure paths set what to 2 and call handleMessageToTargetUnrecycle(), so the
     * caller always hears back.
     */
    public void getRepairRecord(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestRepairRecord(map), message).subscribe(new ErrorHandleSubscriber<RepairRecordResponse>(errorHandler) {
            @Override
            public void onNext(RepairRecordResponse data) {
                handleResponse(data);
            }

            public void handleResponse(RepairRecordResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                    message.what = 2;
                    message.handleMessageToTargetUnrecycle();
                }
            }

            // Overridden without super, so transport errors skip the shared handler and end in handleMessageToTargetUnrecycle()
            // with what set to 2.
            @Override
            public void onError(Throwable t) {
                message.getTarget().showMessage(createErrorMessage(t));
                message.what = 2;
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * obj must be a UserAuthBody. passUserAuth, restoreUser and updateUser share this body type and
     * differ only in the repository call.
     */
    public void passUserAuth(final Message message) {
        UserAuthBody body = (UserAuthBody) message.obj;
        subscribeWithProgress(mModel.requestUserAuthPass(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a RemoveAuthUserBody. On success obj is left unchanged.
     */
    public void removeAuthUser(final Message message) {
        RemoveAuthUserBody body = (RemoveAuthUserBody) message.obj;
        subscribeWithProgress(mModel.requestRemoveAuthUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. onError is not overridden, so on a transport error the
     * caller gets no handleMessageToTargetUnrecycle().
     */
    public void getCommunityInfo(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestCommunityInfo(map), message).subscribe(new ErrorHandleSubscriber<CommunityDataResponse>(errorHandler) {
            @Override
            public void onNext(CommunityDataResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityDataResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The add-user status replaces it on success.
     */
    public void getAddUserStatus(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestAddUserStatus(map), message).subscribe(new ErrorHandleSubscriber<AddUserStatusResponse>(errorHandler) {
            @Override
            public void onNext(AddUserStatusResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddUserStatusResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an AddNewUserBody. On success obj still holds that body.
     */
    public void addNewUser(final Message message) {
        AddNewUserBody body = (AddNewUserBody) message.obj;
        subscribeWithProgress(mModel.requestAddNewUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }

    public void restoreUser(final Message message) {
        UserAuthBody body = (UserAuthBody) message.obj;
        subscribeWithProgress(mModel.requestRestoreUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }

    public void updateUser(final Message message) {
        UserAuthBody body = (UserAuthBody) message.obj;
        subscribeWithProgress(mModel.requestUpdateUser(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }

    /**
     * obj is not read as input. The token comes from TokenStore, and the address data overwrites f
     * on success.
     */
    public void getAddress(final Message message) {
        subscribeWithProgress(mModel.requestAddress(TokenStore.getToken()), message).subscribe(new ErrorHandleSubscriber<AddressResponse>(errorHandler) {
            @Override
            public void onNext(AddressResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AddressResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }

        });
    }

    /**
     * obj must hold a Long. A null there throws NullPointerException when unboxed to long.
     */
    public void getStreet(final Message message) {
        long add_id = (Long) message.obj;
        Map<String, String> map = new HashMap<>();
        // The query map is built here rather than taken from f. The token is read when this runs.
        // For area id 37, the search value becomes "area_id:37".
        map.put("token", TokenStore.getToken());
        // Streets are filtered by the selected area id
        map.put("search", "area_id:" + add_id);
        subscribeSilently(mModel.requestStreet(map), message).subscribe(new ErrorHandleSubscriber<StreetResponse>(errorHandler) {
            @Override
            public void onNext(StreetResponse data) {
                handleResponse(data);
            }

            public void handleResponse(StreetResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });

    }

    /**
     * obj must be a Map of query parameters. The community data replaces it on success.
     */
    public void getCommunity(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestCommunity(map), message).subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
            @Override
            public void onNext(CommunityResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an AddAdminBody. On failure only the message text is passed on, and handleMessageToTargetUnrecycle() is not
     * called.
     */
    public void addAdmin(final Message message) {
        AddAdminBody body = (AddAdminBody) message.obj;
        subscribeSilently(mModel.requestAddAdmin(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an AddCommunityBody. Same completion rules as addAdmin.
     */
    public void addCommunity(final Message message) {
        AddCommunityBody body = (AddCommunityBody) message.obj;
        subscribeSilently(mModel.requestAddCommunity(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The community name data replaces it on success.
     */
    public void getCommunityName(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestCommunityName(map), message).subscribe(new ErrorHandleSubscriber<CommunityNameResponse>(errorHandler) {
            @Override
            public void onNext(CommunityNameResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommunityNameResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. On failure handleMessageToTargetUnrecycle() is not called.
     */
    public void getNotice(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestNotice(map), message).subscribe(new ErrorHandleSubscriber<NoticeResponse>(errorHandler) {
            @Override
            public void onNext(NoticeResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NoticeResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The admin list replaces it on success.
     */
    public void getCommunityAdmin(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeWithProgress(mModel.requestCommunityAdmin(map), message).subscribe(new ErrorHandleSubscriber<AdminResponse>(errorHandler) {
            @Override
            public void onNext(AdminResponse data) {
                handleResponse(data);
            }

            public void handleResponse(AdminResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be an AuthManagerBody. On success obj is left unchanged.
     */
    public void authManager(final Message message) {
        AuthManagerBody body = (AuthManagerBody) message.obj;
        subscribeWithProgress(mModel.requestAuthManager(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a PostNoticeBody. On success obj still holds the posted body.
     */
    public void postNotice(final Message message) {
        PostNoticeBody body = (PostNoticeBody) message.obj;
        subscribeWithProgress(mModel.requestPostNotice(body), message).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onNext(BaseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse data) {
                if (data.isSuccess()) {
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }

    /**
     * obj must be a Map of query parameters. The notice list replaces it on success, and handleMessageToTargetUnrecycle() is not
     * called on failure.
     */
    public void getNoticeList(final Message message) {
        Map<String, String> map = (Map) message.obj;
        subscribeSilently(mModel.requestNoticeList(map), message).subscribe(new ErrorHandleSubscriber<NoticeListResponse>(errorHandler) {
            @Override
            public void onNext(NoticeListResponse data) {
                handleResponse(data);
            }

            public void handleResponse(NoticeListResponse data) {
                if (data.isSuccess()) {
                    message.obj = data.getData();
                    message.handleMessageToTargetUnrecycle();
                } else {
                    message.getTarget().showMessage(data.getMessage());
                }
            }
        });
    }
}
