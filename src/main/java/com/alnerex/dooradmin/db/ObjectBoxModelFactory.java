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
     * Every EntityInfo registered here has a block of the same name in buildModel. Adding an
     * entity needs both.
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
        // Repeats DownloadAudioError's entity pair (10, ...), which is the highest entity id
        // below. The ids in use run from 2 to 10.
        modelBuilder.a(10,6674166596276659736L);
        modelBuilder.b(0,0L);
        modelBuilder.c(0,0L);

        // Each block opens with entity(name) and gives the entity id pair. It then calls b() with
        // the pair of its highest-numbered property, lists the properties, and ends with b()
        // before the next block.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShowMode");
        // 6 and 4 equal ShowMode_.__ENTITY_ID and communityUnitId's property id, and the long
        // beside 4 equals the one on the communityUnitId line.
        entityBuilder.a(6,3291272772795973608L).b(4,929365453039745981L);
        entityBuilder.a(1);
        // The middle int is a type code: 6 on the long fields and 9 on the String ones, matching
        // the Property classes in ShowMode_ and DownloadListBean_.
        entityBuilder.a("id", 6).a(1,6757566681196165759L).b(5);
        entityBuilder.a("communityId",9).a(2,8556025625550251198L);
        entityBuilder.a("communityUnitId",9).a(4,929365453039745981L);
        entityBuilder.b();

        ModelBuilder.EntityBuilder downloadListBeanBuilder = modelBuilder.entity("DownloadListBean");
        // Entity id 3 matches DownloadListBean_.__ENTITY_ID, and b(6, ...) repeats the file_path
        // pair.
        downloadListBeanBuilder.a(3,8581171330640588269L).b(6,8558937363826865735L);
        downloadListBeanBuilder.a(1);
        downloadListBeanBuilder.a("id", 6).a(1,472910276328001296L).b(5);
        // Names must equal those in the EntityInfo classes, such as "key_id" and "download_list".
        downloadListBeanBuilder.a("key_id",9).a(2,7853182366563571571L);
        // Listed third but with property id 5, matching DownloadListBean_.expire; property ids are
        // not positions.
        downloadListBeanBuilder.a("expire", 6).a(5,2553769151924026426L).b(4);
        downloadListBeanBuilder.a("download_list",9).a(4,2879969693359793783L);
        downloadListBeanBuilder.a("file_path",9).a(6,8558937363826865735L);
        downloadListBeanBuilder.b();

        ModelBuilder.EntityBuilder doorModeEntityBuilder = modelBuilder.entity("DoorLog");
        doorModeEntityBuilder.a(5,1517085570447734925L).b(8,1648467008407691625L);
        doorModeEntityBuilder.a(1);
        doorModeEntityBuilder.a("id", 6).a(1,8076200795431125687L).b(5);
        doorModeEntityBuilder.a("key_id",9).a(2,5591288623173880385L);
        doorModeEntityBuilder.a("type", 5).a(3,378491426997629992L).b(4);
        doorModeEntityBuilder.a("platform",9).a(4,176970012889405931L);
        doorModeEntityBuilder.a("version", 5).a(5,7997728966008143453L).b(4);
        doorModeEntityBuilder.a("application_type", 5).a(6,2821227796510969105L).b(4);
        doorModeEntityBuilder.a("version_number",9).a(7,5225026850541276862L);
        doorModeEntityBuilder.a("open_time",9).a(8,1648467008407691625L);
        doorModeEntityBuilder.b();


        ModelBuilder.EntityBuilder openDoorEntityBuilder = modelBuilder.entity("BLEOpenLog");
        openDoorEntityBuilder.a(7,6868422206999424518L).b(8,2191217283839328021L);
        openDoorEntityBuilder.a(1);
        openDoorEntityBuilder.a("id", 6).a(1,1363721877109214358L).b(5);
        openDoorEntityBuilder.a("key_id",9).a(2,4152636025408141657L);
        openDoorEntityBuilder.a("type",9).a(3,7018614279811177576L);
        openDoorEntityBuilder.a("platform",9).a(4,6847399228755687637L);
        openDoorEntityBuilder.a("version",9).a(5,3781168978239743962L);
        openDoorEntityBuilder.a("version_number",9).a(6,7753061984634142644L);
        openDoorEntityBuilder.a("application_type",9).a(7,6013623836219001648L);
        openDoorEntityBuilder.a("open_time",9).a(8,2191217283839328021L);
        openDoorEntityBuilder.b();


        ModelBuilder.EntityBuilder openDoorModeBuilder = modelBuilder.entity("OpenDoorMode");
        openDoorModeBuilder.a(2,5382722851812370135L).b(4,5409452851484646020L);
        openDoorModeBuilder.a(1);
        openDoorModeBuilder.a("id", 6).a(1,1030016261829261860L).b(5);
        // Type 5 here, for the mode that OpenDoorModeDbUtil passes as an int.
        openDoorModeBuilder.a("mode", 5).a(2,6523829180364152930L).b(4);
        openDoorModeBuilder.a("communityId",9).a(3,2511785712298612636L);
        openDoorModeBuilder.a("keyId",9).a(4,5409452851484646020L);
        openDoorModeBuilder.b();

        ModelBuilder.EntityBuilder audioBuilder = modelBuilder.entity("Audio");
        audioBuilder.a(8,970430154608688745L).b(5,673575364357662540L);
        audioBuilder.a(1);
        audioBuilder.a("id", 6).a(1,2743488135942750548L).b(5);
        audioBuilder.a("keyID",9).a(2,7814341426312511403L);
        audioBuilder.a("url",9).a(3,6165720342439994342L);
        audioBuilder.a("expire",6).a(4,2468365349629335327L).b(4);
        audioBuilder.a("filePath",9).a(5,673575364357662540L);
        audioBuilder.b();


        ModelBuilder.EntityBuilder downloadAudioErrorBuilder = modelBuilder.entity("DownloadAudioError");
        downloadAudioErrorBuilder.a(10,6674166596276659736L).b(12,8358123607855293216L);
        downloadAudioErrorBuilder.a(1);
        downloadAudioErrorBuilder.a("id", 6).a(1,8749270360370178613L).b(5);
        downloadAudioErrorBuilder.a("token",9).a(2,5155629255131621166L);
        downloadAudioErrorBuilder.a("error_number",5).a(3,5762230982064906889L).b(4);
        downloadAudioErrorBuilder.a("lock_id",9).a(4,3783506389695240782L);
        downloadAudioErrorBuilder.a("platform",9).a(5,8351881620428560593L);
        downloadAudioErrorBuilder.a("mac",9).a(6,1145865944337537378L);
        downloadAudioErrorBuilder.a("device_id",9).a(7,6791605259108204423L);
        downloadAudioErrorBuilder.a("phone_type",9).a(8,1602675558046986294L);
        downloadAudioErrorBuilder.a("software_number",9).a(9,330886308969844301L);
        downloadAudioErrorBuilder.a("network",9).a(10,2606136425305387701L);
        downloadAudioErrorBuilder.a("community_name",9).a(11,4929235981626364590L);
        downloadAudioErrorBuilder.a("time",9).a(12,8358123607855293216L);
        downloadAudioErrorBuilder.b();


        ModelBuilder.EntityBuilder audioOpenLogBuilder = modelBuilder.entity("AudioOpenLog");
        // With only an id property, b(1, ...) repeats the id line's pair.
        audioOpenLogBuilder.a(9,7072472472758510484L).b(1,5729236505210574466L);
        audioOpenLogBuilder.a(1);
        audioOpenLogBuilder.a("id", 6).a(1,5729236505210574466L).b(5);
        audioOpenLogBuilder.b();


        ModelBuilder.EntityBuilder audioLogBeanBuilder = modelBuilder.entity("AudioLogBean");
        audioLogBeanBuilder.a(4,1846292927554453578L).b(9,8887073621741912841L);
        audioLogBeanBuilder.a(1);
        audioLogBeanBuilder.a("id", 6).a(1,6046967875448342694L).b(5);
        audioLogBeanBuilder.a("key_id",9).a(2,4466981603154594327L);
        audioLogBeanBuilder.a("audio",9).a(3,9007982402809688095L);
        audioLogBeanBuilder.a("type", 5).a(4,7285915070244001957L).b(4);
        audioLogBeanBuilder.a("platform",9).a(5,8435315760859636614L);
        audioLogBeanBuilder.a("version", 5).a(6,4422088856248951387L).b(4);
        audioLogBeanBuilder.a("version_number",9).a(7,6504516243781181166L);
        audioLogBeanBuilder.a("application_type", 5).a(8,5723277431121315205L).b(4);
        audioLogBeanBuilder.a("open_time",9).a(9,8887073621741912841L);
        audioLogBeanBuilder.b();

        // builder() passes these bytes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }

}
