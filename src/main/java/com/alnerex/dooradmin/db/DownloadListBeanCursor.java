/*
 * Writes DownloadListBean objects into the store. The store gets this cursor from Factory, and put
 * packs the entity's fields into one native collect call, each tagged with its property id from
 * DownloadListBean_. getId reads the id through DownloadListBean_'s id getter.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB table "DownloadListBean". Do not modify.
 */
public final class DownloadListBeanCursor extends Cursor<DownloadListBean> {
    private final static DownloadListBean_.DownloadListBeanIdGetter ID_GETTER = DownloadListBean_.__ID_GETTER;

    private final static int __ID_keyId = DownloadListBean_.keyId.id;
    private final static int __ID_expire = DownloadListBean_.expire.id;
    private final static int __ID_downloadList = DownloadListBean_.downloadList.id;
    private final static int __ID_filePath = DownloadListBean_.filePath.id;

    public DownloadListBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadListBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DownloadListBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DownloadListBean entity) {
        String keyId = entity.key_id;
        // A null string gets id 0, the same marker that every unused slot further down carries.
        int __id2 = keyId != null ? __ID_keyId : 0;
        String downloadList = entity.download_list;
        int __id3 = downloadList != null ? __ID_downloadList : 0;
        String filePath = entity.file_path;
        int __id5 = filePath != null ? __ID_filePath : 0;

        // The three strings fill the string slots and the next pair is left empty. expire is a
        // primitive long that cannot be null, so it always goes with its id in the first long
        // slot.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, keyId, __id3, downloadList, __id5, filePath,
                0, null, __ID_expire, entity.expire, 0, 0L,
                0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0f, 0, 0.0);
        // Writes the returned id back, so the caller's object holds the id it was stored under.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    final static class Factory implements CursorFactory<DownloadListBean> {
        @Override
        public Cursor<DownloadListBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownloadListBeanCursor(tx, cursor, boxStore);
        }
    }


}
