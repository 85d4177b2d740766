/*
 * Writes Audio objects into an ObjectBox store. AudioCursorFactory lets the store build one cursor
 * per transaction. The static property ids, taken from Audio_, key each value in the native write.
 * put packs all four properties into a single collect313311 call and copies the returned id back
 * onto the entity.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CRUD operations for Audio entities.
 */
public final class AudioCursor extends Cursor<Audio> {

    @Internal
    static final class AudioCursorFactory implements CursorFactory<Audio> {
        @Override
        public Cursor<Audio> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AudioCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Audio_.AudioIdGetter IdGetter = Audio_.__ID_GETTER;

    private static final int __ID_keyID = Audio_.keyID.id;
    private static final int __ID_url = Audio_.url.id;
    private static final int __ID_filePath = Audio_.filePath.id;
    private static final int __ID_expire = Audio_.expire.id;

    public AudioCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Audio_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Audio entity) {
        return IdGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Audio entity) {

        final String keyID = entity.getKeyID();
        // A null string gets property id 0, so the native call skips that slot and the property is
        // stored as absent rather than as text.
        final int __id2 = keyID != null ? __ID_keyID : 0;

        final String url = entity.getUrl();
        final int __id3 = url != null ? __ID_url : 0;

        final String filePath = entity.getFilePath();
        final int __id4 = filePath != null ? __ID_filePath : 0;

        // Flag 3 makes this one call both the first and the completing write of the object. expire
        // fills the first long slot, and every unused slot carries id 0.
        long id = collect313311(this.cursor, entity.id, 3, __id2, keyID, __id3, url,
                __id4, filePath, 0, null, __ID_expire, entity.getExpire(), 0, 0L,
                0, 0L, 0, 0, 0,
                0, 0, 0, 0, 0.0F,
                0, 0.0);
        // With the id written back, a later put of the same object updates it instead of inserting
        // a copy.
        entity.id = id;


        return id;
    }
}
