/*
 * Wraps the shared BoxStore's Audio box for saving, looking up by key id and deleting by object or
 * by file path. Each method fetches the box from AppInitModule.getBoxStore() on every call and
 * keeps no state of its own.
 */
package com.alnerex.dooradmin.db;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.entity.Audio;
import com.alnerex.dooradmin.db.entity.Audio_;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

/**
 * 音频
 */
public class AudioDbUtil {

    public static long saveAudio(Audio audio){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        return box.put(audio);
    }

    /**
     * Takes the first row of findAudios, whose match on keyID is exact and case-sensitive. When
     * several rows share a key id, the row returned is the one the query lists first, and no match
     * gives null.
     */
    public static Audio findAudio(String keyId){
        List<Audio> audios = findAudios(keyId);
        if (audios.isEmpty()){
            return null;
        }
        return audios.get(0);
    }

    /**
     * Selects by filePath rather than keyId, and every match goes to box.remove in one call.
     */
    public static void removeAudios(String filePath){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        box.remove(box.query().equal(Audio_.filePath,filePath, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find());
    }

    public static void removeAudio(Audio audio){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        box.remove(audio);
    }

    public static List<Audio> findAudios(String keyId) {
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        return box.query().equal(Audio_.keyID,keyId, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
    }
}
