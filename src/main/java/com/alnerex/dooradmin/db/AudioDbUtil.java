package com.alnerex.dooradmin.db;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.entity.Audio;
import com.alnerex.dooradmin.db.entity.Audio_;

import java.util.List;

import io.objectbox.Box;

/**
 * 音频
 */
public class AudioDbUtil {

    public static long saveAudio(Audio audio){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        return box.b(audio);
    }

    /**
     * Returns null when findAudios finds nothing, otherwise the first element of that list.
     */
    public static Audio findAudio(String keyId){
        List<Audio> audios = findAudios(keyId);
        if (audios.isEmpty()){
            return null;
        }
        return audios.get(0);
    }

    /**
     * Selects by filePathProperty rather than keyId, and every match goes to box.c in one call.
     */
    public static void removeAudios(String filePath){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        box.c(box.query().a(Audio_.filePathProperty,filePath).b().e());
    }

    public static void removeAudio(Audio audio){
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        box.c(audio);
    }

    public static List<Audio> findAudios(String keyId) {
        Box<Audio> box = AppInitModule.getBoxStore().boxFor(Audio.class);
        return box.query().a(Audio_.keyIdProperty,keyId).b().e();
    }
}
