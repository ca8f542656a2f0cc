// Stand-in for Appodeal's UserSettings (program A's members): takes what it is told, as no ad is targeted here.
package com.appodeal.ads;

public class UserSettings {

    public void setVkId(String vkId) { }
    public void setFacebookId(String facebookId) { }
    public void setAlcohol(String alcohol) { }
    public void setSmoking(String smoking) { }
    public void setGender(String gender) { }
    public void setInterests(String interests) { }
    public void setOccupation(String occupation) { }
    public void setRelation(String relation) { }
    public void setBirthday(String birthday) { }
    public void setAge(int age) { }
}
