/*
 * Gives ObjectBox the metadata for ShowMode: its names, model entity id 6, its three properties
 * with their ids, the id getter and the cursor factory. builder() registers __INSTANCE, and
 * ShowModeCursor reads its property ids from here.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** EntityInfo for "ShowMode". Do not modify. */
public final class ShowMode_ implements EntityInfo<ShowMode> {
    public final static String __ENTITY_NAME = "ShowMode";
    /**
     * Must match id(6, ...) on the ShowMode block in buildModel.
     */
    public final static int __ENTITY_ID = 6;
    public final static String __DB_NAME = "ShowMode";
    public final static Class<ShowMode> __ENTITY_CLASS = ShowMode.class;

    public final static CursorFactory<ShowMode> __CURSOR_FACTORY = new ShowModeCursor.Factory();
    @Internal
    final static ShowModeIdGetter __ID_GETTER = new ShowModeIdGetter();

    /**
     * Static fields initialise in textual order, so __INSTANCE is set up before the Property
     * fields that take it.
     */
    public final static ShowMode_ __INSTANCE = new ShowMode_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES, the property id from buildModel, the
     * Java type and the name. The extra arguments true and "id" appear only on the id property.
     */
    public final static Property<ShowMode> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ShowMode> communityId = new Property<>(__INSTANCE, 1, 2, String.class, "communityId");
    /**
     * Property id 4, not 3. It equals the id on buildModel's communityUnitId line and the
     * lastPropertyId(4, ...) pair on the ShowMode block.
     */
    public final static Property<ShowMode> communityUnitId = new Property<>(__INSTANCE, 2, 4, String.class, "communityUnitId");

    /**
     * Declared after the three properties it lists. Its order gives the positions 0, 1 and 2 used
     * as the second Property argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ShowMode>[] __ALL_PROPERTIES = (Property<ShowMode>[]) new Property<?>[]{
            id,
            communityId,
            communityUnitId
    };

    public final static Property<ShowMode> __ID_PROPERTY = id;

    @Override
    public Class<ShowMode> getEntityClass() {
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
    public Property<ShowMode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ShowMode> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<ShowMode> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowMode> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ShowModeIdGetter implements IdGetter<ShowMode> {
        @Override
        public long getId(ShowMode object) {
            return object.id;
        }
    }
}
