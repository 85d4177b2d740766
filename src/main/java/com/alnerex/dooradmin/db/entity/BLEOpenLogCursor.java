/*
 * Writes BLEOpenLog objects into an ObjectBox store. The factory creates a cursor per transaction,
 * and the static ids come from BLEOpenLog_. put spreads the seven strings over two native calls,
 * since the collect calls used here take four and three strings. Only the second call carries
 * entity.id and returns the stored id, which is written back onto the entity.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CRUD operations for BLEOpenLog entities.
 *
 * @see BLEOpenLog
 */
public final class BLEOpenLogCursor extends Cursor<BLEOpenLog> {

    @Internal
    static final class BLEOpenLogCursorFactory implements CursorFactory<BLEOpenLog> {
        @Override public Cursor<BLEOpenLog> createCursor(Transaction tx, long cursorHandle,
                                                      BoxStore boxStoreForEntities) {
            return new BLEOpenLogCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final BLEOpenLog_.BLEOpenLogIdGetter IdGetter = BLEOpenLog_.__ID_GETTER;

    private static final int __ID_key_id = BLEOpenLog_.keyIdProperty.id;
    private static final int __ID_type = BLEOpenLog_.typeProperty.id;
    private static final int __ID_platform = BLEOpenLog_.platformProperty.id;
    private static final int __ID_version = BLEOpenLog_.versionProperty.id;
    private static final int __ID_version_number = BLEOpenLog_.versionNumberProperty.id;
    private static final int __ID_application_type = BLEOpenLog_.applicationTypeProperty.id;
    private static final int __ID_open_time = BLEOpenLog_.openTimeProperty.id;

    public BLEOpenLogCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BLEOpenLog_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BLEOpenLog entity) {
        return IdGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BLEOpenLog entity) {

        final String key_id = entity.key_id;
        // A null string swaps its property id for 0, so the native side skips that slot and leaves
        // the property absent.
        final int __id2 = key_id != null ? __ID_key_id : 0;

        final String type = entity.type;
        final int __id3 = type != null ? __ID_type : 0;

        final String platform = entity.platform;
        final int __id4 = platform != null ? __ID_platform : 0;

        final String version = entity.version;
        final int __id5 = version != null ? __ID_version : 0;

        // Flag 1 opens a multi-call put. The key argument is 0L because only the closing call
        // carries entity.id.
        collect400000(this.cursor, 0L, 1, __id2, key_id, __id3, type,
                __id4, platform, __id5, version);

        final String version_number = entity.version_number;
        final int __id6 = version_number != null ? __ID_version_number : 0;

        final String application_type = entity.application_type;
        final int __id7 = application_type != null ? __ID_application_type : 0;

        final String open_time = entity.open_time;
        final int __id8 = open_time != null ? __ID_open_time : 0;

        // Flag 2 completes the put opened above and must come after it, adding the last three
        // strings. Because it passes entity.id, an id of 0 inserts a new object and a nonzero id
        // overwrites that object. The returned value is the id actually used.
        long id = collect313311(this.cursor, entity.id, 2, __id6, version_number, __id7, application_type,
                __id8, open_time, 0, null, 0, 0L, 0, 0L,
                0, 0L, 0, 0, 0,
                0, 0, 0, 0, 0.0F,
                0, 0.0);
        // Storing the id back makes a repeated put update the same object.
        entity.id = id;


        return id;
    }
}
