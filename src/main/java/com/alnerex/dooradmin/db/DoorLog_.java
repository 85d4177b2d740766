/*
 * Describes the DoorLog entity to ObjectBox: its name, entity id 5, eight properties with their
 * ids, an id getter and the cursor factory. DoorLogCursor reads its property ids from here, and
 * the EntityInfo methods just return these static fields. Property order here, in ALL_PROPERTIES
 * and in the cursor must agree.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DoorLog".
 */
public final class DoorLog_ implements EntityInfo<DoorLog> {

    public static final String ENTITY_NAME = "DoorLog";

    /**
     * Differs from the 4 in AudioLogBean_, so each entity keeps its own id.
     */
    public static final int __ENTITY_ID = 5;

    public static final String ENTITY_DB_NAME = "DoorLog";

    public static final Class<DoorLog> ENTITY_CLASS = DoorLog.class;

    public static final CursorFactory<DoorLog> CURSOR_FACTORY = new DoorLogCursor.Factory();

    @Internal
    static final DoorLogIdGetter ID_GETTER = new DoorLogIdGetter();

    /**
     * Must come before the Property fields, which pass it to their constructors, because static
     * initialisers run in textual order.
     */
    public final static DoorLog_ __INSTANCE = new DoorLog_();

    /**
     * application_type (id 6) comes before version_number (id 7) here, the reverse of
     * AudioLogBean_, so ids do not carry over between the two classes.
     */
    public final static Property<DoorLog> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public final static Property<DoorLog> keyId = new Property<>(__INSTANCE, 1, 2, String.class, "key_id");
    public final static Property<DoorLog> type = new Property<>(__INSTANCE, 2, 3, Integer.TYPE, "type");
    public final static Property<DoorLog> platform = new Property<>(__INSTANCE, 3, 4, String.class, "platform");
    public final static Property<DoorLog> version = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "version");
    public final static Property<DoorLog> application_type = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "application_type");
    public final static Property<DoorLog> version_number = new Property<>(__INSTANCE, 6, 7, String.class, "version_number");
    public final static Property<DoorLog> open_time = new Property<>(__INSTANCE, 7, 8, String.class, "open_time");

    /**
     * Same order as each property's first constructor number, 0 through 7.
     */
    public final static Property<DoorLog>[] ALL_PROPERTIES = new Property[]{
            id,
            keyId,
            type,
            platform,
            version,
            application_type,
            version_number,
            open_time
    };

    public final static Property<DoorLog> __ID_PROPERTY = id;

    @Override
    public Property<DoorLog> getIdProperty()

    {
        return __ID_PROPERTY;
    }

    @Override
    public Class<DoorLog> getEntityClass()

    {
        return ENTITY_CLASS;
    }

    @Override
    public String getEntityName()

    {
        return ENTITY_NAME;
    }

    @Override
    public String getDbName()

    {
        return ENTITY_DB_NAME;
    }

    @Override
    public int getEntityId()

    {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<DoorLog> getIdGetter()

    {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<DoorLog> getCursorFactory()

    {
        return CURSOR_FACTORY;
    }


    @Override
    public Property<DoorLog>[] getAllProperties()

    {
        return ALL_PROPERTIES;
    }

    /**
     * Reads the package-private id field directly; it stays 0 until the record is stored.
     */
    @Internal
    static final class DoorLogIdGetter implements IdGetter<DoorLog> {
        @Override
        public long getId(DoorLog object) {
            return object.id;
        }
    }

}
