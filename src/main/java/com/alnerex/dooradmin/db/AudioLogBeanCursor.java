/*
 * Writes AudioLogBean objects into ObjectBox by pushing their fields to the native cursor, keyed
 * by property ids cached from AudioLogBean_. putEntity sends four nullable strings in one call and
 * the last string with the three ints in a second, which returns the stored id. Factory lets
 * AudioLogBean_ hand out a new cursor for each transaction.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AudioLogBeanCursor extends Cursor {
    private static final AudioLogBean_.AudioLogBeanIdGetter idGetter = AudioLogBean_.ID_GETTER;

    /**
     * Read once at class load from AudioLogBean_, so they always match the ids declared there.
     */
    private static final int __ID_keyId = AudioLogBean_.keyId.id;
    private static final int __ID_audio = AudioLogBean_.audio.id;
    private static final int __ID_type = AudioLogBean_.type.id;
    private static final int __ID_platform = AudioLogBean_.platform.id;
    private static final int __ID_version = AudioLogBean_.version.id;
    private static final int __ID_version_number = AudioLogBean_.version_number.id;
    private static final int __ID_application_type = AudioLogBean_.application_type.id;
    private static final int __ID_open_time = AudioLogBean_.open_time.id;

    public AudioLogBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AudioLogBean_.__INSTANCE, boxStore);
    }

    @Override
    public long put(Object entity) {
        return putEntity((AudioLogBean) entity);
    }

    @Override
    public long getId(Object entity) {
        return getId((AudioLogBean) entity);
    }

    public final long getId(AudioLogBean entity) {
        return idGetter.getId(entity);
    }

    /**
     * A null string is paired with property id 0, so that slot is skipped rather than written.
     */
    public final long putEntity(AudioLogBean entity) {
        String keyId = entity.key_id;
        int __id2 = keyId != null ? __ID_keyId : 0;
        String audio = entity.audio;
        int __id3 = audio != null ? __ID_audio : 0;
        String platform = entity.platform;
        int __id5 = platform != null ? __ID_platform : 0;
        String version_number = entity.version_number;
        int __id7 = version_number != null ? __ID_version_number : 0;
        // The first call carries id 0L and up to four strings. The second passes entity.id with
        // the remaining fields and returns the id actually stored, so both must run in this order
        // within one put.
        collect400000(this.cursor, 0L, 1, __id2, keyId, __id3, audio, __id5, platform, __id7, version_number);

        String open_time = entity.open_time;
        int __id8 = open_time != null ? __ID_open_time : 0;
        // Unused slots get property id 0 with null or zero values, so the fixed-size call writes
        // only open_time, type, version and application_type.
        long id = collect313311(this.cursor, entity.id, 2, __id8, open_time, 0, null, 0, null, 0, null, __ID_type, entity.type, __ID_version, entity.version, __ID_application_type, entity.application_type, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Copying the id back makes a later put of the same object update that record rather than
        // insert a new one.
        entity.id = id;
        return id;
    }

    /**
     * Holds no state; AudioLogBean_.CURSOR_FACTORY keeps the single instance.
     */
    @Internal
    static final class Factory implements CursorFactory<AudioLogBean> {

        @Override
        public Cursor<AudioLogBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AudioLogBeanCursor(tx, cursor, boxStore);
        }
    }
}
