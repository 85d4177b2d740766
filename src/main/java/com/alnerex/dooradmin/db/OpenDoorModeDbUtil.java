/*
 * Keeps a door-opening mode for each pair of key id and community id in OpenDoorMode rows. getMode
 * and setMode look the pair up with the same two case-sensitive equality conditions. setMode
 * updates the row it finds or inserts a new one, and hasOpenDoorMode checks by community id alone.
 */
package com.alnerex.dooradmin.db;

import android.support.annotation.IntRange;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.entity.OpenDoorMode;
import com.alnerex.dooradmin.db.entity.OpenDoorMode_;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

public class OpenDoorModeDbUtil {
        public static int getMode(String keyId,String communityId){
            BoxStore boxStore = AppInitModule.getBoxStore();
            Box<OpenDoorMode> box = boxStore.boxFor(OpenDoorMode.class);
            OpenDoorMode openDoorMode = box.query()
                    .equal(OpenDoorMode_.keyIdProperty, keyId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .equal(OpenDoorMode_.communityIdProperty,communityId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().findFirst();
            // A missing row gives 0, so a caller cannot tell it apart from a row stored with mode
            // 0.
            if (openDoorMode == null){
                return 0;
            }
            return openDoorMode.getMode();
        }

    /**
     * IntRange is a lint annotation with no runtime check, so a value outside 0 to 2 is stored as
     * given.
     */
    public static void setMode(String keyId, String communityId,@IntRange(from=0,to=2) int mode){
        BoxStore boxStore = AppInitModule.getBoxStore();
        Box<OpenDoorMode> box = boxStore.boxFor(OpenDoorMode.class);

        OpenDoorMode openDoorMode = box.query()
                .equal(OpenDoorMode_.keyIdProperty, keyId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(OpenDoorMode_.communityIdProperty,communityId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().findFirst();
        if (openDoorMode == null){
            // The constructor takes mode, then communityId, then keyId, which reverses the order
            // of this method's string parameters.
            OpenDoorMode showMode = new OpenDoorMode(mode,communityId,keyId);
            box.put(showMode);
        }else {
            openDoorMode.setMode(mode);
            box.put(openDoorMode);
        }
    }

    /**
     * True when any row has this community id, whatever its key id.
     */
    public static boolean hasOpenDoorMode(String communityId){
        return !findOpenDoorModes(communityId).isEmpty();
    }

    private static List<OpenDoorMode> findOpenDoorModes(String communityId){
        BoxStore boxStore = AppInitModule.getBoxStore();
        Box<OpenDoorMode> box = boxStore.boxFor(OpenDoorMode.class);
        List<OpenDoorMode> openDoorModes = box.query()
                .equal(OpenDoorMode_.communityIdProperty,communityId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().find();
        return openDoorModes;
    }
}
