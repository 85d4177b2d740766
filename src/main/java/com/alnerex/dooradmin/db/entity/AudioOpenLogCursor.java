/*
 * Writes AudioOpenLog objects into an ObjectBox store. The factory builds a cursor per
 * transaction, and put stores only the id and writes it back onto the entity.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CRUD operations for AudioOpenLog entities.
 *
 * @see AudioOpenLog
 */
public final class AudioOpenLogCursor extends Cursor<AudioOpenLog> {

    @Internal
    static final class AudioOpenLogCursorFactory implements CursorFactory<AudioOpenLog> {
        @Override public Cursor<AudioOpenLog> createCursor(Transaction tx, long cursorHandle,
                                                      BoxStore boxStoreForEntities) {
            return new AudioOpenLogCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final AudioOpenLog_.AudioOpenLogIdGetter IdGetter = AudioOpenLog_.__ID_GETTER;

    public AudioOpenLogCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AudioOpenLog_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AudioOpenLog entity) {
        return IdGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AudioOpenLog entity) {


        // With no properties, every slot of collect004000 carries id 0 and is skipped. Flag 3
        // makes this a complete single-call put, and an entity.id of 0 asks the store to assign a
        // new id.
        long id = collect004000(this.cursor, entity.id, 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.id = id;


        return id;
    }
}
