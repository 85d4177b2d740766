/*
 * Request body describing the client for a version check. Every field is a String, including
 * log_time, so nothing is parsed or validated here and unset fields stay null. The snake_case
 * names would act as keys if the body is serialized by field name.
 */
package com.alnerex.dooradmin.model.entity.request;

public class VersionBody {

    private String token;
    private String platform;
    private String operating_system;
    private String leke_version;
    private String app_version;
    /**
     * Time as free text; no format is imposed here.
     */
    private String log_time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOperating_system() {
        return operating_system;
    }

    public void setOperating_system(String operating_system) {
        this.operating_system = operating_system;
    }

    public String getLeke_version() {
        return leke_version;
    }

    public void setLeke_version(String leke_version) {
        this.leke_version = leke_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }
}
