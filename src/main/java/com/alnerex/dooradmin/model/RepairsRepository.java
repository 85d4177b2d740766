/*
 * Model layer for repairs: each method fetches the RepairsService implementation from the injected
 * RepositoryManager and returns that service's Observable unchanged. Threading, subscription and
 * error handling are left to the caller.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.RepairsService;
import com.alnerex.dooradmin.model.entity.request.RepairsBody;
import com.alnerex.dooradmin.model.entity.response.AdminPhoneResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.RepairsConfigResponse;

import io.reactivex.Observable;

import java.util.Map;

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

public class RepairsRepository implements IModel {

  /**
   * Set once in the constructor; every request method goes through it.
   */
  private RepositoryManager mManager;

  public RepairsRepository(RepositoryManager repositoryManager) {
    this.mManager = repositoryManager;
  }

  /**
   * The map is passed through untouched, so each entry becomes a query parameter of the config
   * GET.
   */
  public Observable<RepairsConfigResponse> requestRepairsConfig(Map<String, String> map) {
    return mManager.obtainService(RepairsService.class).requestRepairsConfig(map);
  }

  public Observable<BaseResponse> requestFeedback(RepairsBody body) {
    return mManager.obtainService(RepairsService.class).requestFeedback(body);
  }

  public Observable<AdminPhoneResponse> requestAdminPhone(Map<String, String> map) {
    return mManager.obtainService(RepairsService.class).requestAdminPhone(map);
  }

  /**
   * Empty because the repository holds no state of its own beyond the manager reference.
   */
  @Override
  public void onDestroy() {

  }
}
