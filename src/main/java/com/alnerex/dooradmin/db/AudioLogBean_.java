/*
 * Describes the AudioLogBean entity to ObjectBox: its name, entity id 4, nine properties with
 * their ids, the id getter and the cursor factory. AudioLogBeanCursor reads its property ids from
 * the Property fields here, and the EntityInfo methods just return these static fields. A schema
 * change therefore means editing the Property fields, ALL_PROPERTIES and the cursor together.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AudioLogBean".
 */
public final class AudioLogBean_ implements EntityInfo<AudioLogBean> {

    public static final String ENTITY_NAME = "AudioLogBean";

    /**
     * Sets this entity apart from DoorLog, whose DoorLog_ uses 5.
     */
    public static final int __ENTITY_ID = 4;

    public static final String ENTITY_DB_NAME = "AudioLogBean";

    public static final Class<AudioLogBean> ENTITY_CLASS = AudioLogBean.class;

    public static final CursorFactory<AudioLogBean> CURSOR_FACTORY = new AudioLogBeanCursor.Factory();

    /**
     * Reads the id from AudioLogBean's package-private field, so it needs no accessor call.
     */
    @Internal
    static final AudioLogBeanIdGetter ID_GETTER = new AudioLogBeanIdGetter();

    /**
     * Declared before the Property fields because each passes __INSTANCE to its constructor.
     * Static fields initialise in textual order, so moving this line below them would hand them
     * null.
     */
    public final static AudioLogBean_ __INSTANCE = new AudioLogBean_();

    /**
     * The first number is the position in ALL_PROPERTIES and the second the property id the cursor
     * caches; only id is flagged true. The field keyId is declared with the name key_id, matching
     * the Java field in AudioLogBean.
     */
    public final static Property<AudioLogBean> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public final static Property<AudioLogBean> keyId = new Property<>(__INSTANCE, 1, 2, String.class, "key_id");
    public final static Property<AudioLogBean> audio = new Property<>(__INSTANCE, 2, 3, String.class, "audio");
    public final static Property<AudioLogBean> type = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "type");
    public final static Property<AudioLogBean> platform = new Property<>(__INSTANCE, 4, 5, String.class, "platform");
    public final static Property<AudioLogBean> version = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "version");
    public final static Property<AudioLogBean> version_number = new Property<>(__INSTANCE, 6, 7, String.class, "version_number");
    public final static Property<AudioLogBean> application_type = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "application_type");
    public final static Property<AudioLogBean> open_time = new Property<>(__INSTANCE, 8, 9, String.class, "open_time");

    /**
     * Listed in the order of each property's first constructor number, 0 through 8.
     */
    public final static Property<AudioLogBean>[] ALL_PROPERTIES = new Property[]{
            id,
            keyId,
            audio,
            type,
            platform,
            version,
            version_number,
            application_type,
            open_time
    };

    public final static Property<AudioLogBean> __ID_PROPERTY = id;

    @Override
    public Property<AudioLogBean> getIdProperty()

    {
        return __ID_PROPERTY;
    }

    @Override
    public Class<AudioLogBean> getEntityClass()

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
    public IdGetter<AudioLogBean> getIdGetter()

    {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<AudioLogBean> getCursorFactory()

    {
        return CURSOR_FACTORY;
    }


    @Override
    public Property<AudioLogBean>[] getAllProperties()

    {
        return ALL_PROPERTIES;
    }

    /**
     * Returns the field unchanged, so 0 means a record not yet stored.
     */
    @Internal
    static final class AudioLogBeanIdGetter implements IdGetter<AudioLogBean> {
        @Override
        public long getId(AudioLogBean object) {
            return object.id;
        }
    }

}
