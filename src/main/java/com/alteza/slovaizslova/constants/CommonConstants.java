/*
 * Holds the app's shared settings: server host names and ports, store product ids, store and group
 * links, achievement and leaderboard ids, prompt thresholds and game tuning numbers. Every field
 * is a static constant except LEVELS_COUNT. getRandomServerSocketPort is the only behaviour, and
 * it picks a socket port through HelperUtils.randInt on each call.
 */
package com.alteza.slovaizslova.constants;

import com.alteza.slovaizslova.utils.HelperUtils;

public class CommonConstants
{
    /**
     * Has the same text as DISABLE_AD_SKU below, so the two constants compare equal even though
     * they are declared for different purposes.
     */
    public static final String DISABLE_AD_SHEDULER_NAME = "disable_ad";

    public static final String CLIENT_VERSION = "3";
    public static final String SHARED_PREFS_NAME = "com.alteza.slovaizslova.sharedpref3";
    public static final String SERVER_IP = "game-server.example";
    public static final String SERVER_PORT_HTTP = "8080";

    public static final String DIGITAL_OCEAN_SERVER = "backup-server.example";
    /**
     * Private, so other code reaches these four ports only through getRandomServerSocketPort.
     */
    private static final int[] SERVER_PORTS_SOCKET = new int[] { 4441, 4442, 4443, 4445 };

    public static int getRandomServerSocketPort()
    {
        // Passes 0 and length - 1 as the bounds, so with four ports randInt is asked for an index
        // from 0 to 3. Successive calls can return different ports.
        return SERVER_PORTS_SOCKET[HelperUtils.randInt(0, SERVER_PORTS_SOCKET.length - 1)];
    }

    public static final String NAVIGATE_FROM_GAME_EVENT = "NAVIGATE_FROM_GAME_EVENT";

    // MARKET PRODUCT CONSTANT ID
    public static final String DISABLE_AD_SKU = "disable_ad";
    public static final String BUY_TIPS_SKU = "buy_tips";
    public static final String BUY_NOTHING_SKU = "buy_nothing";

    //Rate Application
    public static final String APP_LINK_MARKET = "market://details?id=";
    /**
     * Like APP_LINK_MARKET above, this ends in "id=", so a package name must be appended.
     * MARKET_LINK and WEB_LINK below are the same two links with this app's package already filled
     * in.
     */
    public static final String APP_LINK_WEB = "https://play.google.com/store/apps/details?id=";

    public static final String VK_GROUP_LINK = "http://social.example/game_group";

    public static final String MARKET_LINK = "market://details?id=com.alteza.slovaizslova";
    public static final String WEB_LINK = "https://play.google.com/store/apps/details?id=com.alteza.slovaizslova";

    public static final String POLLFISH_API_KEY = "YOUR_POLLFISH_API_KEY";

    //ACHIEVEMENT IDs
    public static final String ACHIEVEMENT_500 = "YOUR_ACHIEVEMENT_500_ID";
    public static final String ACHIEVEMENT_1000 = "YOUR_ACHIEVEMENT_1000_ID";
    public static final String ACHIEVEMENT_2500 = "YOUR_ACHIEVEMENT_2500_ID";
    public static final String ACHIEVEMENT_5000 = "YOUR_ACHIEVEMENT_5000_ID";
    public static final String ACHIEVEMENT_100 = "YOUR_ACHIEVEMENT_100_ID";

    //LEADERBOARDS IDs
    public static final String EXPIRIENCE_LEADERBOARD_ID = "YOUR_EXPERIENCE_LEADERBOARD_ID";
    public static final String COMPANY_LEADERBOARD_ID = "YOUR_COMPANY_LEADERBOARD_ID";

    // Rate app prompt thresholds
    public static final int RATE_APP_DAYS_UNTIL_PROMPT = 2; // Days since first launch
    public final static int RATE_APP_LAUNCHES_UNTIL_PROMPT = 4; // launches until first prompt

    // Disable ads prompt thresholds
    public static final double DISABLE_AD_DAYS_UNTIL_PROMPT = 0.25; // Days since first launch
    /**
     * The day threshold above it is a double so it can hold part of a day: 0.25 of 24 hours is 6
     * hours.
     */
    public final static int DISABLE_AD_AD_SHOWS_UNTIL_PROMPT = 15; // ad shows until first prompt

    public static final int DEFAULT_TIPS_COUNT = 5;
    public static final int WORDS_COUNT_FOR_ADD_TIP = 4;

    public static final int WORDS_COUNT_TO_COMPLEATE_LEVEL = 12;

    public static final int REGULAR_WORDS_COUNT = 1927;

    public static final long SHARE_WITH_FRIENDS_DELTA_DAYS = 1;

    public static final int LEVELS_COUNT_TO_SHOW_HOUSE_ADS = 70;

    /**
     * The value is in milliseconds: 1000 * 600 is 600,000, which is 10 minutes. The product is
     * computed as an int and then widened to long.
     */
    public static final long APP_DOWNLOAD_LISTERNING_TIME = 1000 * 600; //10 min

    /**
     * This is the only field here that is not final, so any code can reassign it at runtime and
     * every later reader sees the new value.
     */
    public static int LEVELS_COUNT = 96;
}
