/*
 * Describes BLEOpenLog to ObjectBox: entity name, id and class, cursor factory, id getter and
 * eight properties, one id plus seven strings, all returned unchanged by the EntityInfo getters.
 * BLEOpenLogCursor reads each property's id from here as its write slot key. The stored names
 * match the snake_case field names.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BLEOpenLog".
 */
public final class BLEOpenLog_ implements EntityInfo<BLEOpenLog> {

    public static final String __ENTITY_NAME = "BLEOpenLog";

    /**
     * Returned by getEntityId. It differs from the entity ids used for Audio, AudioOpenLog and
     * DownloadAudioError (8, 9 and 10).
     */
    public static final int __ENTITY_ID = 7;

    public static final String __DB_NAME = "BLEOpenLog";

    public static final Class<BLEOpenLog> __ENTITY_CLASS = BLEOpenLog.class;

    public static final CursorFactory<BLEOpenLog> __CURSOR_FACTORY = new BLEOpenLogCursor.BLEOpenLogCursorFactory();

    @Internal
    static final BLEOpenLogIdGetter __ID_GETTER = new BLEOpenLogIdGetter();

    /**
     * Declared before the Property fields, because each Property receives __INSTANCE during
     * text-order static initialisation and would get null if this came later.
     */
    public final static BLEOpenLog_ __INSTANCE = new BLEOpenLog_();

    public static final Property<BLEOpenLog> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    /**
     * Named keyIdProperty in Java but stored under the name key_id; the cursor uses its id 2 for
     * the key_id slot.
     */
    public static final Property<BLEOpenLog> keyIdProperty = new Property<>(__INSTANCE, 1, 2, String.class, "key_id");

    public static final Property<BLEOpenLog> typeProperty = new Property<>(__INSTANCE, 2, 3, String.class, "type");

    public static final Property<BLEOpenLog> platformProperty = new Property<>(__INSTANCE, 3, 4, String.class, "platform");

    public static final Property<BLEOpenLog> versionProperty = new Property<>(__INSTANCE, 4, 5, String.class, "version");

    public static final Property<BLEOpenLog> versionNumberProperty = new Property<>(__INSTANCE, 5, 6, String.class, "version_number");

    public static final Property<BLEOpenLog> applicationTypeProperty = new Property<>(__INSTANCE, 6, 7, String.class, "application_type");

    public static final Property<BLEOpenLog> openTimeProperty = new Property<>(__INSTANCE, 7, 8, String.class, "open_time");

    /**
     * In ordinal order 0 to 7. getAllProperties returns this same array instance, so any change a
     * caller makes to it is seen by every later reader.
     */
    public final static Property<BLEOpenLog>[] __ALL_PROPERTIES = new Property[]{
            id,
            keyIdProperty,
            typeProperty,
            platformProperty,
            versionProperty,
            versionNumberProperty,
            applicationTypeProperty,
            openTimeProperty
    };

    public final static Property<BLEOpenLog> __ID_PROPERTY = id;

    @Override public Class<BLEOpenLog> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override public String getDbName() {
        return __DB_NAME;
    }

    @Override public Property<BLEOpenLog>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override public Property<BLEOpenLog> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override public IdGetter<BLEOpenLog> getIdGetter() {
        return __ID_GETTER;
    }

    @Override public CursorFactory<BLEOpenLog> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class BLEOpenLogIdGetter implements IdGetter<BLEOpenLog> {
        /**
         * Returns the raw field, which is 0 for an object not yet put.
         */
        @Override public long getId(BLEOpenLog object) {
            return object.id;
        }
    }

}
