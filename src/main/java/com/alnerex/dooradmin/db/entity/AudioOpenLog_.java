/*
 * Describes the AudioOpenLog entity to ObjectBox: its name, entity id, class, cursor factory, id
 * getter and its single id property. The EntityInfo getters just return these static fields.
 * AudioOpenLogCursor takes __INSTANCE and __ID_GETTER from here.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AudioOpenLog".
 */
public final class AudioOpenLog_ implements EntityInfo<AudioOpenLog> {

    public static final String __ENTITY_NAME = "AudioOpenLog";

    public static final int __ENTITY_ID = 9;

    public static final String __DB_NAME = "AudioOpenLog";

    public static final Class<AudioOpenLog> __ENTITY_CLASS = AudioOpenLog.class;

    public static final CursorFactory<AudioOpenLog> __CURSOR_FACTORY = new AudioOpenLogCursor.AudioOpenLogCursorFactory();

    @Internal
    static final AudioOpenLogIdGetter __ID_GETTER = new AudioOpenLogIdGetter();

    /**
     * Must stay above the Property fields, because static fields initialise in text order and each
     * Property constructor receives __INSTANCE; declared below them, they would receive null.
     */
    public final static AudioOpenLog_ __INSTANCE = new AudioOpenLog_();

    /**
     * The arguments are ordinal 0, property id 1, the type, the name, true to mark it as the
     * object id, and the stored name.
     */
    public static final Property<AudioOpenLog> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public final static Property<AudioOpenLog>[] __ALL_PROPERTIES = new Property[]{
            id
    };

    public final static Property<AudioOpenLog> __ID_PROPERTY = id;

    @Override public Class<AudioOpenLog> getEntityClass() {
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

    @Override public Property<AudioOpenLog>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override public Property<AudioOpenLog> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override public IdGetter<AudioOpenLog> getIdGetter() {
        return __ID_GETTER;
    }

    @Override public CursorFactory<AudioOpenLog> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class AudioOpenLogIdGetter implements IdGetter<AudioOpenLog> {
        /**
         * Reads the package-private id field directly, so no accessor is involved; it returns 0
         * for an object not yet put.
         */
        @Override public long getId(AudioOpenLog object) {
            return object.id;
        }
    }

}
