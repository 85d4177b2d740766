/*
 * Describes DownloadListBean to ObjectBox: its names, its model entity id, its five properties
 * with their ids, how an entity's id is read, and which factory makes its cursor. builder() in
 * ObjectBoxModelFactory registers __INSTANCE, and DownloadListBeanCursor takes its property ids
 * and id getter from here. The ids must agree with the DownloadListBean block in buildModel.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for "DownloadListBean". Do not modify.
 */
public final class DownloadListBean_ implements EntityInfo<DownloadListBean> {
    public final static String __ENTITY_NAME = "DownloadListBean";
    /**
     * Must equal the entity id on buildModel's DownloadListBean block, id(3, ...).
     */
    public final static int __ENTITY_ID = 3;
    public final static String __DB_NAME = "DownloadListBean";
    public final static Class<DownloadListBean> __ENTITY_CLASS = DownloadListBean.class;

    public final static CursorFactory<DownloadListBean> __CURSOR_FACTORY = new DownloadListBeanCursor.Factory();
    @Internal
    final static DownloadListBeanIdGetter __ID_GETTER = new DownloadListBeanIdGetter();

    /**
     * Static fields initialise in textual order, so __INSTANCE is set up before the Property
     * fields that take it.
     */
    public final static DownloadListBean_ __INSTANCE = new DownloadListBean_();

    /**
     * After __INSTANCE come the position in __ALL_PROPERTIES, the property id from buildModel, the
     * Java type and the name. Names such as key_id match the strings passed to property() in
     * buildModel.
     */
    public final static Property<DownloadListBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<DownloadListBean> keyId = new Property<>(__INSTANCE, 1, 2, String.class, "key_id");

    /**
     * expire has position 2 and id 5, while downloadList has position 3 and id 4. Positions follow
     * the listing order in buildModel, not the id order.
     */
    public final static Property<DownloadListBean> expire = new Property<>(__INSTANCE, 2, 5, long.class, "expire");

    public final static Property<DownloadListBean> downloadList = new Property<>(__INSTANCE, 3, 4, String.class, "download_list");

    public final static Property<DownloadListBean> filePath = new Property<>(__INSTANCE, 4, 6, String.class, "file_path");

    /**
     * Array order gives positions 0 to 4, the second argument of each Property above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DownloadListBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            keyId,
            expire,
            downloadList,
            filePath
    };

    public final static Property<DownloadListBean> __ID_PROPERTY = id;

    @Override
    public Class<DownloadListBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * getEntityName() and getDbName() both return "DownloadListBean", the name given to
     * modelBuilder.entity for this type.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<DownloadListBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DownloadListBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<DownloadListBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DownloadListBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    final static class DownloadListBeanIdGetter implements IdGetter<DownloadListBean> {
        @Override
        public long getId(DownloadListBean object) {
            // Reads the field directly. DownloadListBeanCursor.getId reaches this through
            // __ID_GETTER.
            return object.id;
        }
    }

}
