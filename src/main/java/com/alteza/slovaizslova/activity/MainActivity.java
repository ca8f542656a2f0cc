package com.alteza.slovaizslova.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alteza.admanager.AdManager;
import com.alteza.admanager.AppodealUserModel;
import com.alteza.gameevents.GameBonusesManager;
import com.alteza.gameevents.GameEventScheduler;
import com.alteza.slovaizslova.client.ActionListener;
import com.alteza.slovaizslova.client.Client;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.scenes.GameCreationScene;
import com.alteza.slovaizslova.utils.DisconnectAlarm;
import com.alteza.slovaizslova.utils.InAppManager;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.UninstallFeadback;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;
import com.alteza.slovaizslova.utils.sheduler.ShedulersManager;
import com.appodeal.ads.Appodeal;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.inapp.utils.IabHelper;
import com.google.inapp.utils.IabResult;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: sets up the engine, resources, ads, billing and sign-in, then shows the start
 * scene. Scenes reach the activity through ResourcesManager.activity.
 */
public class MainActivity extends BaseGameActivity {

    public static final int CAMERA_WIDTH = 800;
    /** Request code of the Play Games screens (achievements, leaderboards). */
    public static final int GAMES_UI_REQUEST_CODE = 5001;
    /** How long the game may stay in the background before DisconnectAlarm drops its connection. */
    private static final long DISCONNECT_DELAY_MS = 60000;

    /** Camera height in scene units for the 800-wide camera. */
    public static int CAMERA_HEIGHT = 480;

    /** True while the activity is in the foreground. */
    public static boolean gameOnTop = false;

    public IabHelper inappHelper;

    private GoogleApiClient apiClient;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inappHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        inappHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
            }
        });

        apiClient = new GoogleApiClient.Builder(this).build();
        onGameOpened(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onGameOpened(intent);
        joinInvitedGame(intent);
    }

    /**
     * Ends a past day's tips bonus, grants today's when opened from the bonus notification, and
     * schedules the next reminder from this open.
     */
    private void onGameOpened(Intent intent) {
        GameBonusesManager.checkIsBonusesOver(this);
        if (intent.getBooleanExtra(CommonConstants.NAVIGATE_FROM_GAME_EVENT, false)) {
            GameBonusesManager.grant3xTipsBonus(this);
            GameEventScheduler.resetCurrentScheduleDelay(this);
        }
        GameEventScheduler.updateLastGameOpenTime(this);
        GameEventScheduler.scheduleFromLastGameOpen(this);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The screen's aspect ratio, kept between the 480 the level grid needs and the 594 the
        // background covers; the ratio policy letterboxes the rest.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CAMERA_HEIGHT = Math.max(480, Math.min(594, CAMERA_WIDTH * Math.min(metrics.widthPixels, metrics.heightPixels)
                / Math.max(metrics.widthPixels, metrics.heightPixels)));
        camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback callback) {
        ResourcesManager.init(getEngine(), this, camera, getVertexBufferObjectManager());
        ResourcesManager.loadGameResources();

        SoundManager.loadSettings(this);
        ShedulersManager.initShedulers(this);
        UninstallFeadback.initUninstallFeadback(this, true);

        AdManager.configureOptimizedAdmob();
        // interstitials (1), skippable video (2) and rewarded video
        AdManager.configureAppodeal("YOUR_APPODEAL_APP_KEY", 1 | 2 | Appodeal.REWARDED_VIDEO, new AppodealUserModel());
        AdManager.configureZalvotix();
        AdManager.initialize(this, "YOUR_ANALYTICS_TRACKER_ID");
        AdManager.setAdEnabled(InAppManager.isADEnabled(this));
        AdManager.setNoVideoAds(SharedPrefsHolder.getPreferences(this).getBoolean("s27", false));

        callback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback callback) {
        callback.onCreateSceneFinished(SceneManager.gotoStartGameScene());
        joinInvitedGame(getIntent());
    }

    @Override
    public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) {
        callback.onPopulateSceneFinished();
    }

    @Override
    protected void onResume() {
        gameOnTop = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        gameOnTop = false;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DISCONNECT_DELAY_MS, PendingIntent.getBroadcast(this, 0,
                new Intent(this, DisconnectAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        super.onPause();
    }

    /** The invitation link http://wordgame.example?gameId=ID: connects, joins that game and shows it as a guest. */
    private void joinInvitedGame(Intent intent) {
        Uri link = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData() : null;
        final String gameId = link == null ? null : link.getQueryParameter("gameId");
        if (gameId == null) {
            return;
        }
        if (ResourcesManager.client == null) {
            ResourcesManager.client = new Client();
        }
        ResourcesManager.client.disconnect();
        ResourcesManager.client.connect(new ActionListener() {
            @Override
            public void actionPerformed() {
                ResourcesManager.client.connectToGame(gameId);
                runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        GameCreationScene scene = SceneManager.recreateGameCreationScene(false);
                        getEngine().setScene(scene);
                        scene.updateScene();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && SceneManager.getCurrentScene() != null) {
            SceneManager.getCurrentScene().onBackKeyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (inappHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-out from inside the Play Games screens comes back this way.
        if (requestCode == GAMES_UI_REQUEST_CODE
                && resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            apiClient.disconnect();
        }
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void beginUserInitiatedSignIn() {
        apiClient.connect();
    }

    /** Shows an interstitial; each call counts toward the ad-free offer's scheduler. */
    public void showAd() {
        ShedulersManager.actionPerformed(this, CommonConstants.DISABLE_AD_SHEDULER_NAME);
        AdManager.showAd();
    }

    /** Shows a toast from any thread. */
    public void gameToast(final int resId) {
        gameToast(getString(resId));
    }

    public void gameToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
