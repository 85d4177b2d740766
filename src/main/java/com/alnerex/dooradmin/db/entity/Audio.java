/*
 * An ObjectBox entity for one audio item: a key, a download address, an expiry value and a local
 * file path, each behind a plain getter and setter. AudioCursor reads the private fields through
 * these getters when writing. It reads and writes id directly, which is why id is package-private.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Audio {
    /**
     * Stays 0 until the first put; AudioCursor then writes the assigned id back here.
     */
    @Id
    long id;
    private String keyID;
    //音频下载地址
    private String url;
    //有效期
    private long expire;

    //本地文件路径
    private String filePath;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKeyID() {
        return this.keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpire() {
        return this.expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
