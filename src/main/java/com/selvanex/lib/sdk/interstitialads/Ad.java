/*
 * Holds one interstitial ad's data: its texts, click and redirect URLs, rating, icon and image
 * sizes and URLs, plus its custom events and event trackers. Values arrive through setters.
 * InterstitialAdViewFrame reads the title, call to action and image URL, and its button hands the
 * whole ad to Util to open the click.
 */
package com.selvanex.lib.sdk.interstitialads;

import com.selvanex.lib.sdk.CustomEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An interstitial ad as the ad server describes it.
 */
public class Ad {

    /**
     * Starts as an empty list rather than null, so a caller can iterate it before any setter runs.
     */
    private List<CustomEvent> customEvents = new ArrayList<>();
    /**
     * Final and never replaced. Trackers can only be added through the list that getTrackers
     * returns, which is this list itself.
     */
    private final List<Tracker> trackers = new ArrayList<>();
    private String title;
    private String description;
    private String clickUrl;
    private String cta;
    private String redirect;
    private double rating;
    private int ratings_count;
    private int icon_width;
    private int icon_height;
    private String icon_url;
    private int image_width;
    private int image_height;
    private String image_url;

    public List<CustomEvent> getCustomEvents() {
        return customEvents;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show through. Passing null makes
     * getCustomEvents return null.
     */
    public void setCustomEvents(List<CustomEvent> customEvents) {
        this.customEvents = customEvents;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Tracker> getTrackers() {
        return trackers;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatings_count(int ratings_count) {
        this.ratings_count = ratings_count;
    }

    public void setIcon_width(int icon_width) {
        this.icon_width = icon_width;
    }

    public void setIcon_height(int icon_height) {
        this.icon_height = icon_height;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * A URL the ad calls on an event such as "impression".
     */
    public static class Tracker {

        /**
         * The event name and its URL are fixed at construction.
         */
        private final String type;
        private final String url;

        public Tracker(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }
}
