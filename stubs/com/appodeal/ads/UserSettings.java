// Stand-in for Appodeal's UserSettings (program A's members): keeps what it is told.
package com.appodeal.ads;

public class UserSettings {

    private String vkId, facebookId, alcohol, smoking, gender, interests, occupation, relation, birthday;
    private int age;

    public void setVkId(String vkId) { this.vkId = vkId; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public void setAlcohol(String alcohol) { this.alcohol = alcohol; }
    public void setSmoking(String smoking) { this.smoking = smoking; }
    public void setGender(String gender) { this.gender = gender; }
    public void setInterests(String interests) { this.interests = interests; }
    public void setOccupation(String occupation) { this.occupation = occupation; }
    public void setRelation(String relation) { this.relation = relation; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setAge(int age) { this.age = age; }
}
