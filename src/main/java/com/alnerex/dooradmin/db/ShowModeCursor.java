/*
 * Writes ShowMode objects into the store. ShowMode_ hands out Factory, and the store creates this
 * cursor from it. put packs the two string fields, tagged with property ids from ShowMode_, into
 * one collect call, then writes the returned id back into the entity.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/** Cursor for DB table ShowMode. Do not modify. */
public final class ShowModeCursor extends Cursor<ShowMode> {

    private final static ShowMode_.ShowModeIdGetter ID_GETTER = ShowMode_.__ID_GETTER;

    private final static int __ID_communityId = ShowMode_.communityId.id;
    private final static int __ID_communityUnitId = ShowMode_.communityUnitId.id;

    public ShowModeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowMode_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShowMode entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ShowMode entity) {
        String communityId = entity.communityId;
        // A null string gets id 0, the marker that every unused slot below carries.
        int __id1 = communityId != null ? __ID_communityId : 0;
        String communityUnitId = entity.communityUnitId;
        int __id2 = communityUnitId != null ? __ID_communityUnitId : 0;

        // Only the first two string slots carry data. The third string slot, the byte slot and all
        // number slots are passed with id 0 and empty values, because ShowMode has no other
        // fields.
        long __assignedId = collect313311(
                cursor, entity.id, 3,
                __id1, communityId, __id2, communityUnitId,
                0, null, 0, null, 0, 0L,
                0, 0L, 0, 0L, 0, 0,
                0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    /* package */ static final class Factory implements CursorFactory<ShowMode> {
        @Override
        public Cursor<ShowMode> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShowModeCursor(tx, cursor, boxStore);
        }
    }


}
