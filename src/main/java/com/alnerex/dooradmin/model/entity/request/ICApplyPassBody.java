/*
 * Collects the details sent when an IC application is passed: the card number plus the holder's
 * name, mobile, blood type, ID card and occupation, with a token.
 */
package com.alnerex.dooradmin.model.entity.request;

public class ICApplyPassBody {

    private String token;
    /**
     * The card number is a String, so leading zeros are kept, and nothing here checks its length
     * or format.
     */
    private String ic_card_number;
    private String name;
    private String mobile;
    private String blood_type;
    private String id_card;
    private String occupation;

    public void setToken(String token) {
        this.token = token;
    }

    public void setIc_card_number(String ic_card_number) {
        this.ic_card_number = ic_card_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
}
