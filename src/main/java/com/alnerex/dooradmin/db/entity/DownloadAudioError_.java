/*
 * Describes DownloadAudioError to ObjectBox: names, entity id, class, cursor factory, id getter
 * and twelve properties (one long id, one int and ten strings), all returned unchanged by the
 * EntityInfo getters. DownloadAudioErrorCursor takes each property's id from here as the slot key
 * when writing. Changing a property id here therefore changes where the cursor stores that value.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DownloadAudioError".
 */
public final class DownloadAudioError_ implements EntityInfo<DownloadAudioError> {

    public static final String __ENTITY_NAME = "DownloadAudioError";

    public static final int __ENTITY_ID = 10;

    public static final String __DB_NAME = "DownloadAudioError";

    public static final Class<DownloadAudioError> __ENTITY_CLASS = DownloadAudioError.class;

    public static final CursorFactory<DownloadAudioError> __CURSOR_FACTORY = new DownloadAudioErrorCursor.DownloadAudioErrorCursorFactory();

    @Internal
    static final DownloadAudioErrorIdGetter __ID_GETTER = new DownloadAudioErrorIdGetter();

    /**
     * Must precede the Property fields: static fields initialise in text order, and every Property
     * constructor below receives __INSTANCE, which would otherwise still be null.
     */
    public final static DownloadAudioError_ __INSTANCE = new DownloadAudioError_();

    /**
     * The id property. Its true argument marks it as the object id, and __ID_PROPERTY points at
     * it.
     */
    public static final Property<DownloadAudioError> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public static final Property<DownloadAudioError> tokenProperty = new Property<>(__INSTANCE, 1, 2, String.class, "token");

    /**
     * Declared int here, while the cursor hands the value over in a long slot; ordinal 2, property
     * id 3.
     */
    public static final Property<DownloadAudioError> errorNumberProperty = new Property<>(__INSTANCE, 2, 3, int.class, "error_number");

    public static final Property<DownloadAudioError> lockIdProperty = new Property<>(__INSTANCE, 3, 4, String.class, "lock_id");

    public static final Property<DownloadAudioError> platformProperty = new Property<>(__INSTANCE, 4, 5, String.class, "platform");

    public static final Property<DownloadAudioError> macProperty = new Property<>(__INSTANCE, 5, 6, String.class, "mac");

    public static final Property<DownloadAudioError> deviceIdProperty = new Property<>(__INSTANCE, 6, 7, String.class, "device_id");

    public static final Property<DownloadAudioError> phoneTypeProperty = new Property<>(__INSTANCE, 7, 8, String.class, "phone_type");

    public static final Property<DownloadAudioError> softwareNumberProperty = new Property<>(__INSTANCE, 8, 9, String.class, "software_number");

    public static final Property<DownloadAudioError> networkProperty = new Property<>(__INSTANCE, 9, 10, String.class, "network");

    public static final Property<DownloadAudioError> communityNameProperty = new Property<>(__INSTANCE, 10, 11, String.class, "community_name");

    /**
     * Last property, with ordinal 11 and property id 12; throughout this class each property id is
     * its ordinal plus one.
     */
    public static final Property<DownloadAudioError> timeProperty = new Property<>(__INSTANCE, 11, 12, String.class, "time");

    /**
     * Twelve entries in ordinal order 0 to 11.
     */
    public final static Property<DownloadAudioError>[] __ALL_PROPERTIES = new Property[]{
            idProperty,
            tokenProperty,
            errorNumberProperty,
            lockIdProperty,
            platformProperty,
            macProperty,
            deviceIdProperty,
            phoneTypeProperty,
            softwareNumberProperty,
            networkProperty,
            communityNameProperty,
            timeProperty
    };

    public final static Property<DownloadAudioError> __ID_PROPERTY = idProperty;

    @Override public Class<DownloadAudioError> getEntityClass() {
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

    /**
     * Returns the shared static array itself, so callers see and can alter the same instance.
     */
    @Override public Property<DownloadAudioError>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override public Property<DownloadAudioError> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override public IdGetter<DownloadAudioError> getIdGetter() {
        return __ID_GETTER;
    }

    @Override public CursorFactory<DownloadAudioError> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DownloadAudioErrorIdGetter implements IdGetter<DownloadAudioError> {
        /**
         * Reads the package-private id field directly; 0 means the object has not been put yet.
         */
        @Override public long getId(DownloadAudioError object) {
            return object.id;
        }
    }

}
