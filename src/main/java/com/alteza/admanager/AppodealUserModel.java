package com.alteza.admanager;

/**
 * What the game knows about its user; AdManager hands each value that is set to Appodeal's UserSettings.
 */
public class AppodealUserModel {

    private String vkId;
    private String facebookId;
    private String alcohol;
    private String smoking;
    private String gender;
    private String interests;
    private String occupation;
    private String relation;
    private String birthDay;
    private int age;

    public String getVkId() {
        return vkId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getGender() {
        return gender;
    }

    public String getInterests() {
        return interests;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getRelation() {
        return relation;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public int getAge() {
        return age;
    }
}
