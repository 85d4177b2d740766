/*
 * Writes OpenDoorMode objects into an ObjectBox store and reports their ids. ObjectBox gets this
 * cursor through the nested Factory, which OpenDoorMode_ hands out. put flattens the entity's
 * fields into one native collect call, keyed by the property ids held in OpenDoorMode_. It then
 * stores the id the database assigned back on the entity. getId reads the id through the shared id
 * getter from OpenDoorMode_.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class OpenDoorModeCursor extends Cursor<OpenDoorMode> {
    private static final OpenDoorMode_.OpenDoorModeIdGetter ID_GETTER = OpenDoorMode_.__ID_GETTER;


    private final static int __ID_modeProperty = OpenDoorMode_.modeProperty.id;
    private final static int __ID_communityIdProperty = OpenDoorMode_.communityIdProperty.id;
    private final static int __ID_keyIdProperty = OpenDoorMode_.keyIdProperty.id;

    public OpenDoorModeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OpenDoorMode_.__INSTANCE, boxStore);
    }

    // Returns the ID of the object.
    @Override
    public final long getId(OpenDoorMode entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(OpenDoorMode entity) {
        String communityId = entity.communityId;
        // A property id of 0 marks the slot as unused, so a null communityId is left out of the
        // record rather than written.
        int __id3 = communityId != null ? __ID_communityIdProperty : 0;
        String keyId = entity.keyId;
        int __id4 = keyId != null ? __ID_keyIdProperty : 0;

        // Only two string slots (communityId, keyId) and one int slot (mode) carry data. The
        // remaining zero ids and null values fill the unused slots of the fixed-size native call.
        long __assignedId =
            collect313311(cursor, entity.id, 3, __id3, communityId,
                __id4, keyId, 0, null, 0, null,
                __ID_modeProperty, entity.mode, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // Storing the returned id on the entity lets a later put of the same object update the
        // record instead of adding a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<OpenDoorMode> {
        @Override
        public Cursor<OpenDoorMode> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OpenDoorModeCursor(tx, cursor, boxStore);
        }
    }
}
