/*
 * Describes the OpenDoorMode entity to ObjectBox: its name, numeric entity id, Java class, its
 * four stored properties, and how to read an object's id. All members are static and built once
 * when the class loads. OpenDoorModeCursor reads its property ids and id getter from here.
 * getCursorFactory supplies the factory that creates that cursor.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OpenDoorMode".
 */
public final class OpenDoorMode_ implements EntityInfo<OpenDoorMode> {

    public static final String __ENTITY_NAME = "OpenDoorMode";

    /**
     * Entity id used by the database to tell this entity apart from others in the same store.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __DB_NAME = "OpenDoorMode";

    public static final Class<OpenDoorMode> __ENTITY_CLASS = OpenDoorMode.class;

    /**
     * Shared factory through which the store creates an OpenDoorModeCursor for each transaction.
     */
    public static final CursorFactory<OpenDoorMode> __CURSOR_FACTORY = new OpenDoorModeCursor.Factory();

    @Internal
    static final OpenDoorModeIdGetter __ID_GETTER = new OpenDoorModeIdGetter();

    /**
     * Static fields initialise in textual order, so this must stay above the Property fields. Each
     * Property is constructed with it, and moving it below them would hand them null.
     */
    public final static OpenDoorMode_ __INSTANCE = new OpenDoorMode_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is the
     * property id the cursor passes to the native put. For example, modeProperty has position 1
     * and id 2. The true flag marks this as the id property.
     */
    public final static Property<OpenDoorMode> idProperty = new Property<OpenDoorMode>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<OpenDoorMode> modeProperty = new Property<OpenDoorMode>(__INSTANCE, 1, 2, int.class, "mode");

    public final static Property<OpenDoorMode> communityIdProperty = new Property<OpenDoorMode>(__INSTANCE, 2, 3, String.class, "communityId");

    public final static Property<OpenDoorMode> keyIdProperty = new Property<OpenDoorMode>(__INSTANCE, 3, 4, String.class, "keyId");

    /**
     * The order matches each property's position argument, 0 to 3, so index and position stay in
     * step.
     */
    public final static Property<OpenDoorMode>[] __ALL_PROPERTIES = new Property[]{
        idProperty,
        modeProperty,
        communityIdProperty,
        keyIdProperty
    };

    public final static Property<OpenDoorMode> __ID_PROPERTY = idProperty;

    @Override
    public Class<OpenDoorMode> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<OpenDoorMode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OpenDoorMode> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OpenDoorMode> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OpenDoorMode> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly. Both OpenDoorModeCursor.getId and getIdGetter use this
     * single instance.
     */
    @Internal
    static final class OpenDoorModeIdGetter implements IdGetter<OpenDoorMode> {
        @Override
        public long getId(OpenDoorMode object) {
            return object.id;
        }
    }

}
