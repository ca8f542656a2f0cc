/*
 * Tests how AdManager picks an ad network, how it spaces ads and when it shows house ads. Local
 * HTTP servers from AdServers answer the settings and house-ad requests. setUp sets AdManager's
 * and the Appodeal class's static fields by reflection, and the tests move AdManager's
 * last-showing timestamps back to simulate time passing instead of waiting. Showings are read back
 * from "Analytics" log lines containing "AD showed", so each check sees the list of every showing
 * since the test began. Every server a test starts is stopped in tearDown.
 */
package com.alteza.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.AdServers;

@RunWith(HttpClientTestRunner.class)
public class AdManagerTest {

    /**
     * One minute in milliseconds, the same as the wait between ads set in setUp.
     */
    private static final long MINUTE = 60 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every server a test starts goes here so tearDown can stop it, even when the test fails.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // AdManager and the Appodeal stand-in keep their state in statics, which outlive a test.
        setStatic(AdManager.class, "houseAdEnabled", false);
        setStatic(AdManager.class, "adEnabled", true);
        setStatic(AdManager.class, "noVideoAds", false);
        // With a one-minute gap, showAdAfter(MINUTE + 1000) clears the wait and showAdAfter(0)
        // right after a showing does not.
        setStatic(AdManager.class, "waitUntilAdShowing", MINUTE);
        // The gap is counted from now, so a request with no time passed comes too soon.
        setStatic(AdManager.class, "lastAdShowingTime", System.currentTimeMillis());
        setStatic(AdManager.class, "lastHouseAdShowingTime", 0L);
        setStatic(AdManager.class, "bonus", 0);
        setStatic(AdManager.class, "currentTryToShow", Integer.MAX_VALUE);
        setStatic(AdManager.class, "mInterstitialAd", null);
        setStatic(AdManager.class, "disabledNetworks", new ArrayList<String>());
        setStatic(AdManager.class, "adNetworksOrder", new ArrayList<String>());
        setStatic(AdManager.class, "configuredNetworks", new ArrayList<String>());
        // A fresh flag, which initialize() polls until the networks are built.
        setStatic(AdManager.class, "adNetworksInitialized", new AtomicBoolean());
        setStatic(Appodeal.class, "initializedTypes", 0);
        setStatic(Appodeal.class, "loadedTypes", 0);
        // A fully set-up activity whose started intents the house-ad tests inspect.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    @Test
    public void initializeBuildsTheNetworksInTheServedOrder() throws Exception {
        // The served order puts Appodeal first, and it has an app key, so it is the one that
        // shows.
        serveSettings("{\"disabled\": [], \"order\": [\"appodeal\", \"optimized_admob\"]}");
        AdManager.configureOptimizedAdmob();
        AdManager.configureAppodeal("app-key", 3, null);
        initialize();

        assertEquals(Arrays.asList(AdNetworks.APPODEAL), showAdAfter(MINUTE + 1000));
        assertNotNull(getStatic("mInterstitialAd"));
    }

    @Test
    public void withoutTheSettingsServerTheDefaultsApply() throws Exception {
        // With no settings server running, the order AdManager falls back to picks optimized AdMob
        // here.
        AdManager.configureOptimizedAdmob();
        AdManager.configureAppodeal("app-key", 3, null);
        initialize();

        assertEquals(Arrays.asList(AdNetworks.OPTIMIZED_ADMOB), showAdAfter(MINUTE + 1000));
    }

    @Test
    public void aNetworkThatCanNotShowHandsOnAndAdsKeepTheirDistance() throws Exception {
        serveSettings("{\"disabled\": [], \"order\": [\"house_ads\", \"appodeal\", \"optimized_admob\"]}");
        AdManager.configureAppodeal("", 3, null); // without an app key Appodeal loads nothing
        AdManager.configureOptimizedAdmob();
        initialize();

        // Less than a minute has passed since setUp's last showing, so nothing shows.
        assertEquals(0, showAdAfter(0).size());
        // House ads are not allowed and Appodeal loads nothing, so the request passes on to AdMob.
        assertEquals(Arrays.asList(AdNetworks.OPTIMIZED_ADMOB), showAdAfter(MINUTE + 1000));

        AdManager.setAdEnabled(false);
        // With ads disabled, even a request past the wait adds no showing, and the count stays at
        // 1.
        assertEquals(1, showAdAfter(MINUTE + 1000).size());
        AdManager.setAdEnabled(true);
        // The disabled request did not reset lastAdShowingTime, which now lies over two minutes
        // back, so a request with no time added shows and the count becomes 2.
        assertEquals(2, showAdAfter(0).size());
    }

    @Test
    public void aBonusLengthensTheWaitAndSkipsEverySecondTry() throws Exception {
        serveSettings("{\"disabled\": [], \"order\": [\"optimized_admob\"]}");
        AdManager.configureOptimizedAdmob();
        initialize();
        AdManager.applyBonus(2);

        // With bonus 2, nothing shows at 1:01. At 2:01 one ad shows. After another 2:01 the try is
        // skipped, and the next try, with no time added, shows.
        assertEquals(0, showAdAfter(MINUTE + 1000).size());
        assertEquals(1, showAdAfter(MINUTE).size());
        assertEquals(1, showAdAfter(2 * MINUTE + 1000).size());
        assertEquals(2, showAdAfter(0).size());
    }

    @Test
    public void theHouseAdShowsOnceInThirtyMinutesAndClosesWithItsButton() throws Exception {
        serveSettings("{\"disabled\": [], \"order\": [\"house_ads\", \"optimized_admob\"]}");
        servers.add(AdServers.startHouseAd(Paths.get("stubs/housead")));
        AdManager.configureOptimizedAdmob();
        initialize();
        AdManager.allowToShowHouseAd();

        // House ads come first in the order and are allowed, so the showing starts
        // HouseAdActivity.
        assertEquals(Arrays.asList(AdNetworks.HOUSE_ADS), showAdAfter(MINUTE + 1000));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseAdActivity.class.getName(), started.getComponent().getClassName());

        // Builds the started activity from its intent. The ad comes from the stub server, so the
        // test waits for the dialog.
        Activity houseAd = Robolectric.buildActivity(HouseAdActivity.class, started).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText().contains("Слова из слова"));
        // 9999 is the id InterstitialAdViewFrame gives its close button.
        dialog.findViewById(9999).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(houseAd.isFinishing());

        // Within 30 minutes of the house ad the next request falls to AdMob. After 30 more minutes
        // the third showing is a house ad again.
        assertEquals(Arrays.asList(AdNetworks.HOUSE_ADS, AdNetworks.OPTIMIZED_ADMOB), showAdAfter(MINUTE + 1000));
        assertEquals(AdNetworks.HOUSE_ADS, showAdAfter(30 * MINUTE).get(2));
    }

    @Test
    public void theHouseAdsButtonOpensThePageARelativeRedirectNames() throws Exception {
        // The ad's click URL answers a redirect whose location is relative to it.
        Path adDir = folder.newFolder().toPath();
        for (String name : new String[] {"ad.png", "click.html"}) {
            Files.copy(Paths.get("stubs/housead", name), adDir.resolve(name));
        }
        String ad = new String(Files.readAllBytes(Paths.get("stubs/housead/ad.json")), StandardCharsets.UTF_8);
        // Takes the click_url from the stub ad JSON and points the copy at /go on the same server,
        // which redirects to the original page with a relative Location.
        Matcher clickUrl = Pattern.compile("\"click_url\": \"([^\"]*)\"").matcher(ad);
        assertTrue(clickUrl.find());
        String page = clickUrl.group(1);
        Files.write(adDir.resolve("ad.json"), ad.replace(page, page.replace("/files/click.html", "/go"))
                .getBytes(StandardCharsets.UTF_8));
        HttpServer houseAdServer = AdServers.startHouseAd(adDir);
        servers.add(houseAdServer);
        houseAdServer.createContext("/go", exchange -> {
            exchange.getResponseHeaders().set("Location", "/files/click.html");
            // A length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        serveSettings("{\"disabled\": [], \"order\": [\"house_ads\"]}");
        initialize();
        AdManager.allowToShowHouseAd();

        assertEquals(Arrays.asList(AdNetworks.HOUSE_ADS), showAdAfter(MINUTE + 1000));
        Activity houseAd = Robolectric.buildActivity(HouseAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> cta = new ArrayList<>();
        // Finds the call-to-action button by the stub ad's button text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cta, "Играть", View.FIND_VIEWS_WITH_TEXT);
        cta.get(0).performClick();
        waitUntil(() -> shadowOf(houseAd).peekNextStartedActivity() != null);

        Intent opened = shadowOf(houseAd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened VIEW intent carries the redirect target resolved against the click URL, which
        // is the original click_url.
        assertEquals(page, opened.getDataString());
    }

    private void serveSettings(String json) throws Exception {
        Path dir = folder.newFolder().toPath();
        // The settings server serves a file named after the activity's package name with ".json"
        // added.
        Files.write(dir.resolve(activity.getPackageName() + ".json"), json.getBytes(StandardCharsets.UTF_8));
        servers.add(AdServers.startSettings(dir));
    }

    private void initialize() throws Exception {
        AdManager.initialize(activity, "UA-TEST");
        // The networks are set up asynchronously, so the test waits for the flag before running
        // the looper.
        waitUntil(() -> ((AtomicBoolean) getStatic("adNetworksInitialized")).get());
        idle();
    }

    /** Lets time pass, asks for an ad and returns the networks of the "AD showed" events sent so far. */
    private static List<String> showAdAfter(long millis) throws Exception {
        timePasses(millis);
        AdManager.showAd();
        idle();

        List<String> shown = new ArrayList<>();
        // Reads the whole Analytics log, so the list holds every showing since the test began, in
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            String marker = "action=AD showed, label=";
            int at = item.msg.indexOf(marker);
            if (at >= 0) {
                // Keeps the text after the marker and drops the message's last character.
                shown.add(item.msg.substring(at + marker.length(), item.msg.length() - 1));
            }
        }
        return shown;
    }

    /** AdManager reads the wall clock: moving its last showing times back is time passing. */
    private static void timePasses(long millis) throws Exception {
        // Both timestamps move back by the same amount. A house-ad time of 0 just moves further
        // into the past.
        setStatic(AdManager.class, "lastAdShowingTime", (Long) getStatic("lastAdShowingTime") - millis);
        setStatic(AdManager.class, "lastHouseAdShowingTime", (Long) getStatic("lastHouseAdShowingTime") - millis);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        // Polls for about 10 seconds at most, then asserts the condition so a timeout fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Object getStatic(String name) {
        try {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
