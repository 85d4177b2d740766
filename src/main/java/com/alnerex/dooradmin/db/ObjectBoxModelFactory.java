/*
 * Sets up the ObjectBox store for nine entities. buildModel encodes the schema as bytes through
 * ModelBuilder: each entity gets a name and an id pair, and each of its properties gets a name, a
 * type code, an id pair and sometimes flags. builder() passes those bytes to a new BoxStoreBuilder
 * and then registers the EntityInfo instance of each of the same nine entities. The entity and
 * property ids written here must therefore agree with the matching classes such as ShowMode_ and
 * DownloadListBean_.
 */
package com.alnerex.dooradmin.db;

import com.alnerex.dooradmin.db.entity.AudioOpenLog_;
import com.alnerex.dooradmin.db.entity.Audio_;
import com.alnerex.dooradmin.db.entity.BLEOpenLog_;
import com.alnerex.dooradmin.db.entity.DownloadAudioError_;
import com.alnerex.dooradmin.db.entity.OpenDoorMode_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModelFactory {

    /**
     * Returns the builder without building it, leaving any other options and the build call to the
     * caller. The nine entities registered here are the nine blocks in buildModel, though in a
     * different order.
     */
    public static BoxStoreBuilder builder(){
        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(buildModel());
        storeBuilder.entity(ShowMode_.__INSTANCE);
        storeBuilder.entity(DownloadListBean_.__INSTANCE);
        storeBuilder.entity(DoorLog_.__INSTANCE);
        storeBuilder.entity(BLEOpenLog_.__INSTANCE);
        storeBuilder.entity(OpenDoorMode_.__INSTANCE);
        storeBuilder.entity(Audio_.__INSTANCE);
        storeBuilder.entity(DownloadAudioError_.__INSTANCE);
        storeBuilder.entity(AudioOpenLog_.__INSTANCE);
        storeBuilder.entity(AudioLogBean_.__INSTANCE);
        return storeBuilder;
    }

    private static byte[] buildModel(){
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair repeats DownloadAudioError's id(10, ...). That is the highest entity id among
        // the blocks below, which use ids 2 through 10.
        modelBuilder.lastEntityId(10,6674166596276659736L);
        // Both pairs are zero because no block below declares an index or a relation.
        modelBuilder.lastIndexId(0,0L);
        modelBuilder.lastRelationId(0,0L);

        // Each block opens with entity(name) and gives the entity id pair. It then calls
        // lastPropertyId() with the pair of its highest-numbered property, lists the properties,
        // and ends with entityDone() before the next block.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShowMode");
        entityBuilder.id(6,3291272772795973608L).lastPropertyId(4,929365453039745981L);
        // Every entity block sets flags(1), and every id property also carries flags(1).
        entityBuilder.flags(1);
        // Type codes agree with the Java types in ShowMode_ and DownloadListBean_: 6 for the long
        // id and expire fields, 9 for String fields.
        entityBuilder.property("id", 6).id(1,6757566681196165759L).flags(1);
        entityBuilder.property("communityId",9).id(2,8556025625550251198L);
        entityBuilder.property("communityUnitId",9).id(4,929365453039745981L);
        entityBuilder.entityDone();

        ModelBuilder.EntityBuilder downloadListBeanBuilder = modelBuilder.entity("DownloadListBean");
        // Entity id 3 matches DownloadListBean_.__ENTITY_ID, and lastPropertyId(6, ...)
        // repeats the file_path pair.
        downloadListBeanBuilder.id(3,8581171330640588269L).lastPropertyId(6,8558937363826865735L);
        downloadListBeanBuilder.flags(1);
        // The listing order here matches the positions in DownloadListBean_. expire is listed
        // third with id 5, and download_list fourth with id 4.
        downloadListBeanBuilder.property("id", 6).id(1,472910276328001296L).flags(1);
        downloadListBeanBuilder.property("key_id",9).id(2,7853182366563571571L);
        // In every block, each type 5 or type 6 property other than id carries flags(4), and no
        // type 9 property carries any flags.
        downloadListBeanBuilder.property("expire", 6).id(5,2553769151924026426L).flags(4);
        downloadListBeanBuilder.property("download_list",9).id(4,2879969693359793783L);
        downloadListBeanBuilder.property("file_path",9).id(6,8558937363826865735L);
        downloadListBeanBuilder.entityDone();

        // Despite its variable name, this builder describes the DoorLog entity, id 5, which
        // builder() registers through DoorLog_.
        ModelBuilder.EntityBuilder doorModeEntityBuilder = modelBuilder.entity("DoorLog");
        doorModeEntityBuilder.id(5,1517085570447734925L).lastPropertyId(8,1648467008407691625L);
        doorModeEntityBuilder.flags(1);
        doorModeEntityBuilder.property("id", 6).id(1,8076200795431125687L).flags(1);
        doorModeEntityBuilder.property("key_id",9).id(2,5591288623173880385L);
        // type, version and application_type use code 5 here but code 9 in the BLEOpenLog block,
        // because each entity keeps its own property types and ids.
        doorModeEntityBuilder.property("type", 5).id(3,378491426997629992L).flags(4);
        doorModeEntityBuilder.property("platform",9).id(4,176970012889405931L);
        doorModeEntityBuilder.property("version", 5).id(5,7997728966008143453L).flags(4);
        doorModeEntityBuilder.property("application_type", 5).id(6,2821227796510969105L).flags(4);
        doorModeEntityBuilder.property("version_number",9).id(7,5225026850541276862L);
        doorModeEntityBuilder.property("open_time",9).id(8,1648467008407691625L);
        doorModeEntityBuilder.entityDone();


        // The BLEOpenLog entity, id 7, is built with openDoorEntityBuilder, and all seven of its
        // non-id properties are type 9.
        ModelBuilder.EntityBuilder openDoorEntityBuilder = modelBuilder.entity("BLEOpenLog");
        openDoorEntityBuilder.id(7,6868422206999424518L).lastPropertyId(8,2191217283839328021L);
        openDoorEntityBuilder.flags(1);
        openDoorEntityBuilder.property("id", 6).id(1,1363721877109214358L).flags(1);
        openDoorEntityBuilder.property("key_id",9).id(2,4152636025408141657L);
        openDoorEntityBuilder.property("type",9).id(3,7018614279811177576L);
        openDoorEntityBuilder.property("platform",9).id(4,6847399228755687637L);
        openDoorEntityBuilder.property("version",9).id(5,3781168978239743962L);
        openDoorEntityBuilder.property("version_number",9).id(6,7753061984634142644L);
        openDoorEntityBuilder.property("application_type",9).id(7,6013623836219001648L);
        openDoorEntityBuilder.property("open_time",9).id(8,2191217283839328021L);
        openDoorEntityBuilder.entityDone();


        ModelBuilder.EntityBuilder openDoorModeBuilder = modelBuilder.entity("OpenDoorMode");
        // OpenDoorMode holds the lowest entity id, 2. Like ShowMode, it uses camel-case names such
        // as keyId, where the log entities use key_id.
        openDoorModeBuilder.id(2,5382722851812370135L).lastPropertyId(4,5409452851484646020L);
        openDoorModeBuilder.flags(1);
        openDoorModeBuilder.property("id", 6).id(1,1030016261829261860L).flags(1);
        openDoorModeBuilder.property("mode", 5).id(2,6523829180364152930L).flags(4);
        openDoorModeBuilder.property("communityId",9).id(3,2511785712298612636L);
        openDoorModeBuilder.property("keyId",9).id(4,5409452851484646020L);
        openDoorModeBuilder.entityDone();

        ModelBuilder.EntityBuilder audioBuilder = modelBuilder.entity("Audio");
        // Audio spells its key property keyID, with a capital ID, and AudioDbUtil queries it
        // through Audio_.keyID.
        audioBuilder.id(8,970430154608688745L).lastPropertyId(5,673575364357662540L);
        audioBuilder.flags(1);
        audioBuilder.property("id", 6).id(1,2743488135942750548L).flags(1);
        audioBuilder.property("keyID",9).id(2,7814341426312511403L);
        audioBuilder.property("url",9).id(3,6165720342439994342L);
        audioBuilder.property("expire",6).id(4,2468365349629335327L).flags(4);
        audioBuilder.property("filePath",9).id(5,673575364357662540L);
        audioBuilder.entityDone();


        ModelBuilder.EntityBuilder downloadAudioErrorBuilder = modelBuilder.entity("DownloadAudioError");
        // DownloadAudioError has the highest entity id, 10, and twelve properties with ids 1 to
        // 12, so lastPropertyId(12, ...) repeats the time pair.
        downloadAudioErrorBuilder.id(10,6674166596276659736L).lastPropertyId(12,8358123607855293216L);
        downloadAudioErrorBuilder.flags(1);
        downloadAudioErrorBuilder.property("id", 6).id(1,8749270360370178613L).flags(1);
        downloadAudioErrorBuilder.property("token",9).id(2,5155629255131621166L);
        downloadAudioErrorBuilder.property("error_number",5).id(3,5762230982064906889L).flags(4);
        downloadAudioErrorBuilder.property("lock_id",9).id(4,3783506389695240782L);
        downloadAudioErrorBuilder.property("platform",9).id(5,8351881620428560593L);
        downloadAudioErrorBuilder.property("mac",9).id(6,1145865944337537378L);
        downloadAudioErrorBuilder.property("device_id",9).id(7,6791605259108204423L);
        downloadAudioErrorBuilder.property("phone_type",9).id(8,1602675558046986294L);
        downloadAudioErrorBuilder.property("software_number",9).id(9,330886308969844301L);
        downloadAudioErrorBuilder.property("network",9).id(10,2606136425305387701L);
        downloadAudioErrorBuilder.property("community_name",9).id(11,4929235981626364590L);
        downloadAudioErrorBuilder.property("time",9).id(12,8358123607855293216L);
        downloadAudioErrorBuilder.entityDone();


        ModelBuilder.EntityBuilder audioOpenLogBuilder = modelBuilder.entity("AudioOpenLog");
        // With only an id property, lastPropertyId(1, ...) repeats the id line's pair.
        audioOpenLogBuilder.id(9,7072472472758510484L).lastPropertyId(1,5729236505210574466L);
        audioOpenLogBuilder.flags(1);
        audioOpenLogBuilder.property("id", 6).id(1,5729236505210574466L).flags(1);
        audioOpenLogBuilder.entityDone();


        ModelBuilder.EntityBuilder audioLogBeanBuilder = modelBuilder.entity("AudioLogBean");
        // AudioLogBean has entity id 4 although its block is listed last; the entity ids here do
        // not follow block order.
        audioLogBeanBuilder.id(4,1846292927554453578L).lastPropertyId(9,8887073621741912841L);
        audioLogBeanBuilder.flags(1);
        audioLogBeanBuilder.property("id", 6).id(1,6046967875448342694L).flags(1);
        audioLogBeanBuilder.property("key_id",9).id(2,4466981603154594327L);
        audioLogBeanBuilder.property("audio",9).id(3,9007982402809688095L);
        audioLogBeanBuilder.property("type", 5).id(4,7285915070244001957L).flags(4);
        audioLogBeanBuilder.property("platform",9).id(5,8435315760859636614L);
        audioLogBeanBuilder.property("version", 5).id(6,4422088856248951387L).flags(4);
        audioLogBeanBuilder.property("version_number",9).id(7,6504516243781181166L);
        audioLogBeanBuilder.property("application_type", 5).id(8,5723277431121315205L).flags(4);
        audioLogBeanBuilder.property("open_time",9).id(9,8887073621741912841L);
        audioLogBeanBuilder.entityDone();

        // build() serialises everything above into the byte array that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }

}
