/*
 * Writes DoorLog objects into ObjectBox through the native cursor, using property ids cached from
 * DoorLog_. putEntity sends all four strings in one call and the three int fields in a second.
 * That second call returns the stored id, which is copied back onto the entity. Factory creates
 * one cursor per transaction for DoorLog_.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DoorLogCursor extends Cursor {
    private static final DoorLog_.DoorLogIdGetter idGetter = DoorLog_.ID_GETTER;

    /**
     * Read once at class load from DoorLog_, so they always agree with the ids declared there.
     */
    private static final int __ID_keyId = DoorLog_.keyId.id;
    private static final int __ID_type = DoorLog_.type.id;
    private static final int __ID_platform = DoorLog_.platform.id;
    private static final int __ID_version = DoorLog_.version.id;
    private static final int __ID_application_type = DoorLog_.application_type.id;
    private static final int __ID_version_number = DoorLog_.version_number.id;
    private static final int __ID_open_time = DoorLog_.open_time.id;

    public DoorLogCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DoorLog_.__INSTANCE, boxStore);
    }

    @Override
    public long put(Object entity) {
        return putEntity((DoorLog) entity);
    }

    @Override
    public long getId(Object entity) {
        return getId((DoorLog) entity);
    }

    public final long getId(DoorLog entity) {
        return idGetter.getId(entity);
    }

    /**
     * A null string gets property id 0 and is left out of the write.
     */
    public final long putEntity(DoorLog entity) {
        String keyId = entity.key_id;
        int __id2 = keyId != null ? __ID_keyId : 0;
        String platform = entity.platform;
        int __id4 = platform != null ? __ID_platform : 0;
        String version_number = entity.version_number;
        int __id6 = version_number != null ? __ID_version_number : 0;
        String open_time = entity.open_time;
        int __id7 = open_time != null ? __ID_open_time : 0;
        // This call opens the write with id 0L and must come before collect004000, which completes
        // it with entity.id.
        collect400000(this.cursor, 0L, 1, __id2, keyId, __id4, platform, __id6, version_number, __id7, open_time);

        // The trailing 0, 0L fill an unused long slot. The return value is the stored id, newly
        // assigned when entity.id was 0.
        long id = collect004000(this.cursor, entity.id, 2, __ID_type, entity.type, __ID_version, entity.version, __ID_application_type, entity.application_type, 0, 0L);
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<DoorLog> {

        @Override
        public Cursor<DoorLog> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DoorLogCursor(tx, cursor, boxStore);
        }
    }
}
