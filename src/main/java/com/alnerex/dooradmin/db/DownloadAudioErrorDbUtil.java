/*
 * Keeps DownloadAudioError rows in the shared BoxStore. All rows can be read back, a row is added
 * only when no stored row has its id yet, and a row is deleted by its id.
 */
package com.alnerex.dooradmin.db;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.entity.DownloadAudioError;
import com.alnerex.dooradmin.db.entity.DownloadAudioError_;

import java.util.List;

import io.objectbox.Box;

public class DownloadAudioErrorDbUtil {

    /**
     * Returns every stored row unfiltered, or an empty list when the table holds none.
     */
    public static List<DownloadAudioError> findAllDownloadAudioErrors(){
        Box<DownloadAudioError> box = AppInitModule.getBoxStore().boxFor(DownloadAudioError.class);
        return box.getAll();
    }

    public static void saveDownloadAudioError(DownloadAudioError downloadAudioError){
        long downloadAudioId = downloadAudioError.getId();
        Box<DownloadAudioError> box = AppInitModule.getBoxStore().boxFor(DownloadAudioError.class);
        // box.put is reached only when this value is 0 for the entry's id. Otherwise nothing is
        // written, so changed fields are not stored.
        long count = box.query()
                .equal(DownloadAudioError_.idProperty,downloadAudioId)
                .build().count();
        if (count == 0){
            box.put(downloadAudioError);
        }
    }

    /**
     * Deletes by the entity's id value alone, so every other field of the passed object is
     * ignored.
     */
    public static void removeDownloadAudioError(DownloadAudioError downloadAudioError){
        Box<DownloadAudioError> box = AppInitModule.getBoxStore().boxFor(DownloadAudioError.class);
        box.remove(downloadAudioError.getId());
    }
}
