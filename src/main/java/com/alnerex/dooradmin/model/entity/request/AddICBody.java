/*
 * Holds the request data for adding an IC entry: a token, the community, unit and room ids, a lock
 * list, and the holder's mobile, name, blood type, occupation and ID card. The class has setters
 * only, so whatever sends the body must read the private fields directly.
 */
package com.alnerex.dooradmin.model.entity.request;

public class AddICBody {

    private String token;
    private long community_id;
    private long community_unit_id;
    private long community_unit_room_id;
    /**
     * The lock list is one String, not a collection, so several locks must already be joined into
     * that text by the caller.
     */
    private String lock_list;
    private String mobile;
    private String name;
    private String blood_type;
    private String occupation;
    private String id_card;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public void setCommunity_unit_id(long community_unit_id) {
        this.community_unit_id = community_unit_id;
    }

    public void setCommunity_unit_room_id(long community_unit_room_id) {
        this.community_unit_room_id = community_unit_room_id;
    }

    public void setLock_list(String lock_list) {
        this.lock_list = lock_list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
