/*
 * Runs the requests behind applying for a key: each public method reads its input from a Message,
 * calls one KeyRepository request and reports the result to the message's target view. Every
 * Observable is wrapped by a base-class helper that sets the threads, registers the subscription
 * and recycles the message in doFinally. Results therefore go out through
 * handleMessageToTargetUnrecycle, leaving recycling to that last step. Errors thrown by a request
 * reach the shared RxErrorHandler through ErrorHandleSubscriber, not handleResponse. Region
 * lookups take the Long id chosen one level up and turn it into a search filter such as
 * province_id:12.
 */
package com.alnerex.dooradmin.presenters;

import app.common.TokenStore;

import com.alnerex.dooradmin.model.KeyRepository;
import com.alnerex.dooradmin.model.entity.request.ApplyKeyBody;
import com.alnerex.dooradmin.model.entity.response.AddRoomResponse;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.AdminPhoneResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyConfigResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyResponse;
import com.alnerex.dooradmin.model.entity.response.AreaResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.CityResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.ProvinceResponse;
import com.alnerex.dooradmin.model.entity.response.RoomsResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUnitResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;

import component.AppComponent;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Each method takes its input from message.obj. On success it overwrites message.obj with the result
 * before calling message.handleMessageToTargetUnrecycle(). On a failed response it passes response.getMessage() to
 * message.getTarget().showMessage(...) and skips handleMessageToTargetUnrecycle(); applyKey is the exception. hideLoading, applyKey,
 * loadAdminPhone, loadUnits, loadRooms, addRoom2 and loadICApplyConfig use subscribeWithProgress,
 * and the rest use subscribeSilently.
 */
public class ApplyKeyPresenter extends BaseNormalPresenter<KeyRepository> {

    /**
     * Set once from the AppComponent; every ErrorHandleSubscriber below passes its onError
     * failures to it.
     */
    private RxErrorHandler errorHandler;

    /**
     * Creates the KeyRepository through the repository manager and hands it to the base presenter,
     * where every request method reaches it as mModel.
     */
    public ApplyKeyPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(KeyRepository.class));
        this.errorHandler = appComponent.rxErrorHandler();
    }

    public void hideLoading(Message message) {
        // Raw Map cast: message.obj must already hold the request parameters, or this throws
        // ClassCastException.
        Map param = (Map) message.obj;

        // With the progress helper, the view's showLoading runs at subscribe time and hideLoading
        // runs in doFinally, so the indicator closes on success, failure and thrown error alike.
        subscribeWithProgress(mModel.requestApplyConfig(param), message)
                .subscribe(new ErrorHandleSubscriber<ApplyConfigResponse>(errorHandler) {

                    @Override
                    public void onNext(ApplyConfigResponse applyConfigResponse) {
                        // A response that arrives, even one whose isSuccess() is false, comes
                        // through onNext; only errors thrown by the request go to errorHandler.
                        handleResponse(applyConfigResponse);
                    }

                    void handleResponse(ApplyConfigResponse response) {
                        // On success the whole ApplyConfigResponse is sent, not its getData(), so
                        // the receiver gets the wrapper object.
                        if (!response.isSuccess()) {
                            // No result is sent here, yet the message is still recycled in
                            // doFinally, so the caller must not keep using it.
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response;
                            // obj is overwritten, so the receiver no longer sees the parameter map
                            // the caller put in.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void applyKey(Message message) {

        // message.obj must hold an ApplyKeyBody, or the cast throws ClassCastException.
        ApplyKeyBody body = (ApplyKeyBody) message.obj;

        // The ApplyKeyBody is sent as is, and the progress indicator covers the whole request as
        // in hideLoading.
        subscribeWithProgress(mModel.apply(body), message)
                .subscribe(new ErrorHandleSubscriber<ApplyResponse>(errorHandler) {

                    @Override
                    public void onNext(ApplyResponse applyResponse) {
                        handleResponse(applyResponse);
                    }

                    void handleResponse(ApplyResponse response) {
                        // Here failure also calls handleMessageToTargetUnrecycle(). message.obj becomes the error String on
                        // failure and the ApplyResponse itself on success, so the receiver must
                        // check the type of message.obj.
                        if (!response.isSuccess()) {
                            message.obj = response.getMessage();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            //监听响应结果
                            message.obj = response;
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    /**
     * Requests the admin phone details with the caller's parameter map under the progress
     * indicator.
     */
    public void loadAdminPhone(Message message) {
        // Same raw Map rule as hideLoading: message.obj must hold the request parameters.
        Map param = (Map) message.obj;

        subscribeWithProgress(mModel.requestAdminPhone(param), message)
                .subscribe(new ErrorHandleSubscriber<AdminPhoneResponse>(errorHandler) {

                    @Override
                    public void onNext(AdminPhoneResponse adminPhoneResponse) {
                        handleResponse(adminPhoneResponse);
                    }

                    void handleResponse(AdminPhoneResponse response) {
                        // As in hideLoading, success sends the whole AdminPhoneResponse rather
                        // than its data.
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response;
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadProvinces(Message message) {
        // The token is read when the call is made. Nothing is taken from message.obj.
        subscribeSilently(mModel.requestProvinces(TokenStore.getToken()), message)
                .subscribe(new ErrorHandleSubscriber<ProvinceResponse>(errorHandler) {

                    @Override
                    public void onNext(ProvinceResponse provinceResponse) {
                        handleResponse(provinceResponse);
                    }

                    void handleResponse(ProvinceResponse response) {
                        if (!response.isSuccess()) {
                            // Provinces load silently, so on failure this message is the only
                            // feedback, with no loading indicator to close.
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response.getData();
                            // Unlike hideLoading, only getData() reaches the receiver, so the
                            // ProvinceResponse wrapper and its status are dropped.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadCities(Message message) {
        // Casting an Object to long accepts only a Long. An Integer in message.obj throws
        // ClassCastException, and null throws NullPointerException.
        long id = (long) message.obj;
        // A fresh map is built for each call, and the token is read now, so a token that changes
        // later does not affect this request.
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // The id is appended in decimal: a province id of 12 gives the filter province_id:12.
        params.put("search","province_id:"+id);
        // Runs without the loading indicator; message.obj keeps the Long id until success
        // overwrites it.
        subscribeSilently(mModel.requestCity(params), message)
                .subscribe(new ErrorHandleSubscriber<CityResponse>(errorHandler) {

                    @Override
                    public void onNext(CityResponse cityResponse) {
                        handleResponse(cityResponse);
                    }

                    void handleResponse(CityResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response.getData();
                            // On success the city data replaces the Long province id held in
                            // message.obj.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadAreas(Message message) {
        // Same unboxing rule as loadCities: message.obj must be a Long.
        long id = (long) message.obj;
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // Filters by the city picked one level up, for example city_id:305 for id 305.
        params.put("search","city_id:"+id);

        subscribeSilently(mModel.requestArea(params), message)
                .subscribe(new ErrorHandleSubscriber<AreaResponse>(errorHandler) {

                    @Override
                    public void onNext(AreaResponse areaResponse) {
                        handleResponse(areaResponse);
                    }

                    void handleResponse(AreaResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response.getData();
                            // The area data replaces the Long city id in message.obj.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadStreets(Message message) {
        // Same Long rule as loadCities.
        long id = (long) message.obj;
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // Filters by the chosen area, for example area_id:7 for id 7.
        params.put("search","area_id:"+id);

        subscribeSilently(mModel.requestStreet(params), message)
                .subscribe(new ErrorHandleSubscriber<StreetResponse>(errorHandler) {

                    @Override
                    public void onNext(StreetResponse streetResponse) {
                        handleResponse(streetResponse);
                    }

                    void handleResponse(StreetResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            // The street data replaces the Long area id in message.obj, so the
                            // receiver reads the list, not the id it sent.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadAddress(Message message) {

        // Sends only the current token; whatever message.obj holds is ignored, and on success it
        // is replaced by the address data.
        subscribeSilently(mModel.requestAddress(TokenStore.getToken()), message)
                .subscribe(new ErrorHandleSubscriber<AddressResponse>(errorHandler) {

                    @Override
                    public void onNext(AddressResponse addressResponse) {
                        handleResponse(addressResponse);
                    }

                    void handleResponse(AddressResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadCommunities(Message message){
        // Raw Map parameters as in hideLoading; the keys go to requestCommunity unchanged.
        Map param = (Map) message.obj;

        // Runs silently; doFinally still recycles the message after the result or error.
        subscribeSilently(mModel.requestCommunity(param), message)

                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {

                    @Override
                    public void onNext(CommunityResponse cyResponse) {
                        handleResponse(cyResponse);
                    }

                    void handleResponse(CommunityResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            // On success the receiver gets the List of CommunityResponse.DataBean
                            // entries, which is null if the response carried no list, since data
                            // has no default there.
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    public void loadCommunityInfo(Message message) {
        Map param = (Map) message.obj;

        // Runs silently, without the loading indicator, like the region lookups.
        subscribeSilently(mModel.requestCommunityInfo(param), message)
                .subscribe(new ErrorHandleSubscriber<CommunityDataResponse>(errorHandler) {

                    @Override
                    public void onNext(CommunityDataResponse cyResponse) {
                        handleResponse(cyResponse);
                    }

                    void handleResponse(CommunityDataResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            // Success passes getData() of the CommunityDataResponse rather than
                            // the wrapper.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void loadUnits(Message message) {
        Map param = (Map) message.obj;

        // Uses the progress helper, so the view's loading indicator covers the unit request.
        subscribeWithProgress(mModel.requestUnit(param), message)

                .subscribe(new ErrorHandleSubscriber<UnitResponse>(errorHandler) {

                    @Override
                    public void onNext(UnitResponse cyResponse) {
                        handleResponse(cyResponse);
                    }

                    void handleResponse(UnitResponse response) {
                        // A failed unit lookup shows the server message, and the indicator still
                        // closes in doFinally.
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    public void searchUnits(Message message) {
        Map param = (Map) message.obj;

        // Runs silently, so a search does not bring up the loading indicator.
        subscribeSilently(mModel.searchUnit(param), message)

                .subscribe(new ErrorHandleSubscriber<SearchUnitResponse>(errorHandler) {

                    @Override
                    public void onNext(SearchUnitResponse searchUnitResponse) {
                        handleResponse(searchUnitResponse);
                    }

                    void handleResponse(SearchUnitResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            // The search result data replaces the Map that held the search
                            // parameters.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    public void loadRooms(Message message) {
        Map param = (Map) message.obj;

        // Progress helper as for loadUnits; on success only getData() is passed on.
        subscribeWithProgress(mModel.requestRooms(param), message)

                .subscribe(new ErrorHandleSubscriber<RoomsResponse>(errorHandler) {

                    @Override
                    public void onNext(RoomsResponse roomResponse) {
                        handleResponse(roomResponse);
                    }

                    void handleResponse(RoomsResponse response) {
                        if (!response.isSuccess()) {
                            // A failed room lookup leaves message.obj as the parameter map and
                            // sends nothing.
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    public void addRoom2(Message message) {
        Map param = (Map) message.obj;

        // Calls mModel.addRoom with the same raw Map, and the progress indicator stays up until
        // doFinally.
        subscribeWithProgress(mModel.addRoom(param), message)

                .subscribe(new ErrorHandleSubscriber<AddRoomResponse>(errorHandler) {

                    @Override
                    public void onNext(AddRoomResponse roomResponse) {
                        handleResponse(roomResponse);
                    }

                    void handleResponse(AddRoomResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            message.obj = response.getData();
                            // Success passes the data of AddRoomResponse, while a failed add shows
                            // the server text and sends nothing.
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });

    }

    public void loadICApplyConfig(Message message) {
        Map param = (Map) message.obj;

        // Sends the Map parameters under the progress indicator, with the result typed as the
        // plain BaseResponse.
        subscribeWithProgress(mModel.requestICApplyConfig(param), message)
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    void handleResponse(BaseResponse response) {
                    }
                });

    }
}
