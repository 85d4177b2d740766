/*
 * Holds one persisted record linking a key id to a download list string, a file path and an expire
 * value, marked as an ObjectBox entity. The fields are package-private, so code in this package
 * can use them directly as well as through the camelCase accessors.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DownloadListBean {
    /**
     * Stays 0 until the record is first stored; the store then assigns the id.
     */
    @Id
    long id;
    String key_id;
    String download_list;
    String file_path;
    /**
     * Kept as a raw long; nothing in this class reads, converts or checks it.
     */
    long expire;

    public String getFilePath() {
        return file_path;
    }

    public void setFilePath(String file_path) {
        this.file_path = file_path;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKeyId() {
        return key_id;
    }

    public void setKeyId(String key_id) {
        this.key_id = key_id;
    }

    public String getDownloadList() {
        return download_list;
    }

    public void setDownloadList(String download_list) {
        this.download_list = download_list;
    }

    @Override
    public String toString() {
        return "DownloadListBean{" +
                "id=" + id +
                ", key_id='" + key_id + '\'' +
                ", expire ='" + expire + '\'' +
                ", download_list='" + download_list + '\'' +
                '}';
    }
}
