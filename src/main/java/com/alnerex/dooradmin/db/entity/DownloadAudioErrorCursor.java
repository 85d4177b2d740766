/*
 * Writes DownloadAudioError objects into an ObjectBox store. The factory makes a cursor per
 * transaction. put spreads ten strings and one int across three native calls: four strings, four
 * strings, then two strings plus the int. Only the last call receives entity.id and returns the
 * id, which is stored back on the entity.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CRUD operations for DownloadAudioError entities.
 *
 * @see DownloadAudioError
 */
public final class DownloadAudioErrorCursor extends Cursor<DownloadAudioError> {

    @Internal
    static final class DownloadAudioErrorCursorFactory implements CursorFactory<DownloadAudioError> {
        @Override public Cursor<DownloadAudioError> createCursor(Transaction tx, long cursorHandle,
                                                      BoxStore boxStoreForEntities) {
            return new DownloadAudioErrorCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final DownloadAudioError_.DownloadAudioErrorIdGetter IdGetter = DownloadAudioError_.__ID_GETTER;

    /**
     * Property ids read once from DownloadAudioError_; each becomes the slot key whenever its
     * value is non-null.
     */
    private static final int __ID_token = DownloadAudioError_.tokenProperty.id;
    private static final int __ID_error_number = DownloadAudioError_.errorNumberProperty.id;
    private static final int __ID_lock_id = DownloadAudioError_.lockIdProperty.id;
    private static final int __ID_platform = DownloadAudioError_.platformProperty.id;
    private static final int __ID_mac = DownloadAudioError_.macProperty.id;
    private static final int __ID_device_id = DownloadAudioError_.deviceIdProperty.id;
    private static final int __ID_phone_type = DownloadAudioError_.phoneTypeProperty.id;
    private static final int __ID_software_number = DownloadAudioError_.softwareNumberProperty.id;
    private static final int __ID_network = DownloadAudioError_.networkProperty.id;
    private static final int __ID_community_name = DownloadAudioError_.communityNameProperty.id;
    private static final int __ID_time = DownloadAudioError_.timeProperty.id;

    public DownloadAudioErrorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DownloadAudioError_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DownloadAudioError entity) {
        return IdGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DownloadAudioError entity) {

        final String token = entity.token;
        // A null value switches the slot id to 0, so the native call skips it and the property is
        // left absent.
        final int __id2 = token != null ? __ID_token : 0;

        final String lock_id = entity.lock_id;
        final int __id4 = lock_id != null ? __ID_lock_id : 0;

        final String platform = entity.platform;
        final int __id5 = platform != null ? __ID_platform : 0;

        final String mac = entity.mac;
        final int __id6 = mac != null ? __ID_mac : 0;

        // Flag 1 starts a multi-call put. Like the middle call, it passes key 0L because the id
        // goes only with the closing call.
        collect400000(this.cursor, 0L, 1, __id2, token,
                __id4, lock_id, __id5, platform, __id6, mac);

        final String device_id = entity.device_id;
        final int __id7 = device_id != null ? __ID_device_id : 0;

        final String phone_type = entity.phone_type;
        final int __id8 = phone_type != null ? __ID_phone_type : 0;

        final String software_number = entity.software_number;
        final int __id9 = software_number != null ? __ID_software_number : 0;

        final String network = entity.network;
        final int __id10 = network != null ? __ID_network : 0;

        // Flag 0 marks a middle call that adds four more strings to the object being assembled. It
        // has to sit after the flag-1 call and before the flag-2 call.
        collect400000(this.cursor, 0L, 0, __id7, device_id,
                __id8, phone_type, __id9, software_number, __id10, network);

        final String community_name = entity.community_name;
        final int __id11 = community_name != null ? __ID_community_name : 0;

        final String time = entity.time;
        final int __id12 = time != null ? __ID_time : 0;

        // Flag 2 finishes the put. The last two strings fill two string slots, while the third
        // string slot and the byte-array slot carry id 0. error_number goes into the first long
        // slot under its property id, so a value of 5 is written as 5L.
        long id = collect313311(this.cursor, entity.id, 2, __id11, community_name, __id12, time,
                0, null, 0, null, __ID_error_number, entity.error_number, 0, 0L,
                0, 0L, 0, 0, 0,
                0, 0, 0, 0, 0.0F,
                0, 0.0);
        // Writing back the id returned by the closing call lets a later put of this object update
        // it rather than insert a new one.
        entity.id = id;


        return id;
    }
}
