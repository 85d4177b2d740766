/*
 * Describes the Audio entity to ObjectBox: names, entity id, class, cursor factory, id getter and
 * five properties, all returned unchanged by the EntityInfo getters. AudioCursor takes each
 * property's id from here as the slot key for its writes, so these ids decide under which stored
 * property each value lands.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Audio".
 */
public final class Audio_ implements EntityInfo<Audio> {

    public static final String __ENTITY_NAME = "Audio";

    public static final int __ENTITY_ID = 8;

    public static final String __DB_NAME = "Audio";

    public static final Class<Audio> __ENTITY_CLASS = Audio.class;

    public static final CursorFactory<Audio> __CURSOR_FACTORY = new AudioCursor.AudioCursorFactory();

    @Internal
    static final AudioIdGetter __ID_GETTER = new AudioIdGetter();

    /**
     * Created before the Property fields, which pass it to their constructors while static fields
     * initialise in text order.
     */
    public final static Audio_ __INSTANCE = new Audio_();

    public static final Property<Audio> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    /**
     * Ordinal 1 and property id 2; AudioCursor writes keyID under id 2.
     */
    public static final Property<Audio> keyID = new Property<>(__INSTANCE, 1, 2, String.class, "keyID");

    public static final Property<Audio> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");

    /**
     * expire is the only long besides id. It has ordinal 3 and id 4, although the cursor writes it
     * in the long slot after the three strings, not in declaration order.
     */
    public static final Property<Audio> expire = new Property<>(__INSTANCE, 3, 4, long.class, "expire");

    public static final Property<Audio> filePath = new Property<>(__INSTANCE, 4, 5, String.class, "filePath");

    /**
     * Listed in ordinal order, so each property's index in this array equals its ordinal argument.
     */
    public final static Property<Audio>[] __ALL_PROPERTIES = new Property[]{
            id,
            keyID,
            url,
            expire,
            filePath
    };

    public final static Property<Audio> __ID_PROPERTY = id;

    @Override public Class<Audio> getEntityClass() {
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

    @Override public Property<Audio>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override public Property<Audio> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override public IdGetter<Audio> getIdGetter() {
        return __ID_GETTER;
    }

    @Override public CursorFactory<Audio> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class AudioIdGetter implements IdGetter<Audio> {
        @Override public long getId(Audio object) {
            return object.id;
        }
    }

}
