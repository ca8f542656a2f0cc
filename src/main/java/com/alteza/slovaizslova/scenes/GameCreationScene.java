/*
 * Lobby scene shown before a multiplayer round. The creator can pick the round length, send
 * invites and press start, while a joining player only gets a ready button. updateScene asks the
 * server for the round time and the player list. Replies come in through onReceiveDataFromServer:
 * T marks the chosen length, P rebuilds the sorted player rows and merges their emails into a
 * friends list kept in SharedPreferences, ST opens the game scene, and NF goes back. Every item
 * and row is attached to menuChildScene, which scroll gestures move vertically.
 */
package com.alteza.slovaizslova.scenes;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.Client;
import com.alteza.slovaizslova.model.reqtoserver.PlayerTO;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.RoundData;
import com.alteza.slovaizslova.ui.menuitem.PlayerEntity;
import com.alteza.slovaizslova.ui.menuitem.TextBasedMenuItem;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.PlayerTOComparator;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.UserExtractor;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.TextureRegion;

public class GameCreationScene extends MultiplayerBaseScene implements MenuScene.IOnMenuItemClickListener, ClickDetector.IClickDetectorListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener {

    /**
     * Tag of the separator sprite, so that removeOldPlayerEntities can detach it by tag.
     */
    private static final int PLAYER_LIST_LINE = 11112131;

    /**
     * Menu item ids of the round-length options. Each item also stores its length in minutes as
     * user data.
     */
    private static final int MIN5 = 1;
    private static final int MIN10 = 2;
    private static final int MIN15 = 3;
    private static final int MIN30 = 4;

    private static final int START_BUTTON = 5;
    private static final int INVITE_BUTTON = 6;
    /**
     * Handled in onMenuItemClicked, which reads the friend's email from the clicked item's user
     * data.
     */
    public static final int INVITE_FRIEND_BUTTON = 7;
    public static final int REMOVE_FRIEND_BUTTON = 8;
    private static final int READY_BUTTON = 9;

    private MenuScene menuChildScene;
    /**
     * Decides which buttons exist. startMenuItem and inviteMenuItem are built only for the creator
     * and readyMenuItem only for everyone else, so code that touches them checks this flag first.
     */
    private boolean isGameCreator;

    /**
     * Rows now attached. After sortPlayersList, index 0 is the local player; offline friend rows
     * come after the server's players.
     */
    private List<PlayerEntity> playerEntities = new LinkedList<PlayerEntity>();

    /**
     * Left x of the header and rows. createTimeSelector uses its own local of the same name.
     */
    int xStartPos = 30;

    /**
     * Y of the last row drawn, set by createPlayers. scrollScene uses it as the bottom bound of
     * the list.
     */
    int playersListHeight = 0;

    private TwoStateMenuItem startMenuItem;

    private TwoStateMenuItem readyMenuItem;

    private IMenuItem inviteMenuItem;

    /**
     * The four round-length items in ascending order, walked by setRoundTime and
     * processMenuItemsClick.
     */
    private List<TextBasedMenuItem> menuItems;

    /**
     * Loaded once in the constructor; saveFriendsList and removePlayerFromFriendsList change it
     * and write it back.
     */
    private List<String> friendsList;
    
    /**
     * Kept so that removing a friend can redraw the list without waiting for the server.
     */
    private List<PlayerTO> lastLoadedPlayers;

    /**
     * Created on the first createPlayers call only.
     */
    private Text playersText;

    /**
     * All setup is done here and not in createScene, because the base constructor calls
     * createScene before isGameCreator is set. Both builders below branch on that flag.
     */
    public GameCreationScene(boolean isGameCreator) {

        this.isGameCreator = isGameCreator;
        this.friendsList = getFriendsList();
        
        // The menu scene starts at the origin. scrollScene later changes only its y to scroll the
        // content.
        menuChildScene = new MenuScene(camera);
        menuChildScene.setPosition(0, 0);
        menuChildScene.buildAnimations();
        menuChildScene.setBackgroundEnabled(false);

        createTimeSelector();
        createBottomButtons();

        menuChildScene.setOnMenuItemClickListener(this);
        setChildScene(menuChildScene);

        // Both detectors are fed from onSceneTouchEvent. Only the scroll detector's onScroll
        // callback acts.
        mScrollDetector = new SurfaceScrollDetector(this);
        mClickDetector = new ClickDetector(this);

        // イベントリスナーを登録
        this.setOnSceneTouchListener(this);

        // With binding on, the touch area that got ACTION_DOWN keeps receiving the move events of
        // that gesture even after the finger leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);

        setOnSceneTouchListener(this);
    }

    @Override
    public void createScene() {

    }

    /**
     * The replies arrive later as T and P responses. A joining player's ready button goes back to
     * state 0, the state in which a click registers readiness.
     */
    public void updateScene() {
        ResourcesManager.client.requestRoundTime();
        ResourcesManager.client.requestPlayers();
        if (!isGameCreator) {
            readyMenuItem.setState(0);
        }
    }

    /**
     * Adds every player email not already in the list, the local player's own included.
     * Preferences are written only when at least one email is new, so a repeated identical list
     * causes no write.
     */
    private void saveFriendsList(List<PlayerTO> players) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(ResourcesManager.activity);
        boolean hasNewFriends = false;
        for (PlayerTO player : players) {
            if (!friendsList.contains(player.getEmail())) {
                friendsList.add(player.getEmail());
                hasNewFriends = true;
            }
        }
        if (hasNewFriends) {
            // The anonymous TypeToken subclass keeps the generic type List<String>, which erasure
            // would otherwise lose for Gson.
            Type stringListType = new TypeToken<List<String>>() {
            }.getType();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("s6", gson.toJson(friendsList, stringListType));
            editor.commit();
        }
    }

    /**
     * Drops the email, saves the list at once, then rebuilds the rows from the last server list.
     * scrollScene(0) re-clamps the scroll position, because the list may now be shorter.
     */
    private void removePlayerFromFriendsList(String playerEmail) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(ResourcesManager.activity);

        friendsList.remove(playerEmail);

        Type stringListType = new TypeToken<List<String>>() {
        }.getType();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("s6", gson.toJson(friendsList, stringListType));
        editor.commit();
        
        createPlayers(lastLoadedPlayers);
        scrollScene(0);
    }

    /**
     * Reads the JSON list from preferences on every call. A missing key gives an empty LinkedList.
     */
    public List<String> getFriendsList() {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(ResourcesManager.activity);

        Type stringListType = new TypeToken<List<String>>() {
        }.getType();
        String friensListStr = prefs.getString("s6", null);
        List<String> friendsList;

        if (friensListStr != null) {
            friendsList = gson.fromJson(friensListStr, stringListType);
        } else {
            friendsList = new LinkedList<String>();
        }

        return friendsList;
    }

    /**
     * Detaches each row and its two per-row menu items. The separator line is removed by tag
     * inside the loop, so it goes whenever at least one row exists, which always holds after a
     * line was drawn because a friend row follows it.
     */
    private void removeOldPlayerEntities() {

        for (PlayerEntity entity : playerEntities) {

            menuChildScene.detachChild(entity.getInviteFriendMenuItem());
            menuChildScene.detachChild(entity.getRemoveFriendMenuItem());
            menuChildScene.detachChild(entity);
            menuChildScene.detachChild(PLAYER_LIST_LINE);
        }

        playerEntities.clear();

    }

    /**
     * The header sits at y 180 for the creator, below the invite and start buttons, and at 90
     * otherwise. Server players follow in steps of 50. For a creator with two players and one
     * offline friend: rows at 230 and 280, the line at 325, the friend row at 337, and
     * playersListHeight is 337.
     */
    private void createPlayers(List<PlayerTO> players) {
        
        lastLoadedPlayers = players;

        int playerPosY;

        if (isGameCreator) {
            playerPosY = 180;
        } else {
            playerPosY = 90;
        }

        // The header Text is attached on the first call only; later lists reuse it.
        if (playersText == null) {
            playersText = new Text(xStartPos, playerPosY, ResourcesManager.multiplFontActive, "Игроки:", ResourcesManager.vbom);

            menuChildScene.attachChild(playersText);
        }

        // Old rows must go before new ones are attached, or both sets would be drawn.
        removeOldPlayerEntities();

        for (PlayerTO player : players) {
            playerPosY += 50;

            createPlayer(player, playerPosY, false);

        }

        boolean isLineAdded = false;
        if (isGameCreator) {
            // Each friend becomes a placeholder PlayerTO with every flag false. players.contains
            // decides, through PlayerTO's equals, whether the friend is already in the lobby, and
            // only those who are not get a row with a delete button.
            for (String playerEmail : friendsList) {
                PlayerTO player = new PlayerTO();
                player.setEmail(playerEmail);
                player.setGameCreator(false);
                player.setOnlineOnGCS(false);
                player.setOnlineOnGS(false);
                player.setReady(false);
                if (!players.contains(player)) {
                    if (!isLineAdded) {
                        playerPosY += 50;
                        // рисуем линию, отделяющую игроков приглашенных online
                        // от всех остальных друзей
                        Sprite line = new Sprite(0, 0, ResourcesManager.line,
                                ResourcesManager.vbom);
                        line.setTag(PLAYER_LIST_LINE);
                        line.setScale(0.76f);
                        line.setPosition(-100, playerPosY - 5);
                        playerPosY += 7;
                        menuChildScene.attachChild(line);
                        isLineAdded = true;
                    }
                    createPlayer(player, playerPosY, true);
                }
            }
        }

        // Scroll limit for scrollScene.
        playersListHeight = playerPosY;
    }

    /**
     * The row goes on menuChildScene so it scrolls with the menu, and into playerEntities so the
     * next rebuild can detach it.
     */
    private void createPlayer(PlayerTO player, int playerPosY, boolean showDeleteButton) {
        PlayerEntity playerEntity = new PlayerEntity(player, menuChildScene, isGameCreator,
                showDeleteButton);
        playerEntity.setPosition(xStartPos, playerPosY);
        menuChildScene.attachChild(playerEntity);
        playerEntities.add(playerEntity);
    }

    /**
     * Creator and joiner get different buttons, as set by isGameCreator. The 270x80 size is set on
     * a deep copy, so the shared fake region keeps its own size.
     */
    private void createBottomButtons() {

        final int yPos = 80;

        TextureRegion fakeSpriteRegion = ResourcesManager.fakeSpriteRegion150.deepCopy();
        fakeSpriteRegion.setTextureSize(270, 80);

        if (isGameCreator) {
            inviteMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(INVITE_BUTTON, ResourcesManager.invite, ResourcesManager.vbom), 0.75f, 0.7f);
            inviteMenuItem.setPosition(-50, 83);

            startMenuItem = new TwoStateMenuItem(new SpriteMenuItem(START_BUTTON, fakeSpriteRegion, ResourcesManager.vbom), 0.75f, 0.7f);
            startMenuItem.setStateSprites(new Sprite(0, 0, ResourcesManager.start, vbom), new Sprite(0, 0, ResourcesManager.start_d, vbom));
            startMenuItem.setPosition(535, yPos);
            // Start begins in state 1 and is switched to state 0 by updatePlayersList once two
            // players are ready.
            startMenuItem.setState(1);

            menuChildScene.addMenuItem(inviteMenuItem);
            menuChildScene.addMenuItem(startMenuItem);
        } else {
            readyMenuItem = new TwoStateMenuItem(new SpriteMenuItem(READY_BUTTON, fakeSpriteRegion, ResourcesManager.vbom), 0.75f, 0.7f);
            readyMenuItem.setStateSprites(new Sprite(0, 0, ResourcesManager.ready, vbom), new Sprite(0, 0, ResourcesManager.ready_d, vbom));
            readyMenuItem.setPosition(535, yPos);
            readyMenuItem.setState(0);
            menuChildScene.addMenuItem(readyMenuItem);
        }

    }

    /**
     * Lays the four options out right to left, starting from x 770 and leaving 20 between items.
     * If each item were 100 wide, they would sit at 670, 550, 430 and 310. Ten minutes starts
     * selected (state 0). A non-creator gets a pressed scale of 1, so no press feedback, and
     * processMenuItemsClick ignores their clicks.
     */
    private void createTimeSelector() {

        final int yPos = 30;
        final int xStartPos = 30;

        Text round = new Text(0, 0, ResourcesManager.multiplFontActive, "Раунд:", vbom);
        round.setPosition(xStartPos, yPos);
        menuChildScene.attachChild(round);

        int dx = 20;

        float pressedScale = 1f;
        if (isGameCreator) {
            pressedScale = 1.1f;
        }
        TextureRegion fakeSpriteRegion = ResourcesManager.fakeSpriteRegion100.deepCopy();
        fakeSpriteRegion.setTextureSize(100, 32);

        TextBasedMenuItem min30 = new TextBasedMenuItem(new SpriteMenuItem(MIN30, fakeSpriteRegion, ResourcesManager.vbom), 
                pressedScale, 1f);
        min30.setText("30 мин.");
        float xPos = 770 - min30.getWidth();
        min30.setPosition(xPos, yPos);
        // Minutes, read back as an Integer in processMenuItemsClick and setRoundTime.
        min30.setUserData(30);
        min30.setState(1);

        TextBasedMenuItem min15 = new TextBasedMenuItem(new SpriteMenuItem(MIN15, fakeSpriteRegion, ResourcesManager.vbom), 
                pressedScale, 1f);
        min15.setText("15 мин.");
        xPos = xPos - min15.getWidth() - dx;
        min15.setPosition(xPos, yPos);
        min15.setUserData(15);
        min15.setState(1);

        TextBasedMenuItem min10 = new TextBasedMenuItem(new SpriteMenuItem(MIN10, fakeSpriteRegion, ResourcesManager.vbom), 
                pressedScale, 1f);
        min10.setText("10 мин.");
        xPos = xPos - min10.getWidth() - dx;
        min10.setPosition(xPos, yPos);
        min10.setUserData(10);
        min10.setState(0);

        TextBasedMenuItem min5 = new TextBasedMenuItem(new SpriteMenuItem(MIN5, fakeSpriteRegion, ResourcesManager.vbom), 
                pressedScale, 1f);
        min5.setText("5 мин.");
        xPos = xPos - min5.getWidth() - dx;
        min5.setPosition(xPos, yPos);
        min5.setUserData(5);
        min5.setState(1);

        menuChildScene.addMenuItem(min5);
        menuChildScene.addMenuItem(min10);
        menuChildScene.addMenuItem(min15);
        menuChildScene.addMenuItem(min30);

        menuItems = new LinkedList<TextBasedMenuItem>();
        menuItems.add(min5);
        menuItems.add(min10);
        menuItems.add(min15);
        menuItems.add(min30);
    }

    /**
     * Tells the server the player leaves, if a client exists, then goes back to the multiplayer
     * scene.
     */
    @Override
    public void onBackKeyPressed() {
        Client currentClient = ResourcesManager.client;
        if (null != currentClient) {
            currentClient.leaveGame();
        }
        backToMultiplayerScene();
    }

    /**
     * Hides the connecting popup and switches the engine to the multiplayer scene from
     * SceneManager.
     */
    private void backToMultiplayerScene() {
        MultiplayerBaseScene.showConnectingPopup(false);

        MultiplayerScene scene = SceneManager.getMultiplayerScene();
        engine.setScene(scene);
    }

    @Override
    public void disposeScene() {
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
            float pMenuItemLocalY) {

        // All four round-length ids share one handler.
        switch (pMenuItem.getID()) {
        case MIN5:
            processMenuItemsClick((TextBasedMenuItem) pMenuItem);
            break;
        case MIN10:
            processMenuItemsClick((TextBasedMenuItem) pMenuItem);
            break;
        case MIN15:
            processMenuItemsClick((TextBasedMenuItem) pMenuItem);
            break;
        case MIN30:
            processMenuItemsClick((TextBasedMenuItem) pMenuItem);
            break;
        case START_BUTTON:
        case READY_BUTTON:
            // The button changes only while in state 0 (active). iamReady is still sent on every
            // click, whatever the state.
            if ((pMenuItem.getID() == START_BUTTON && startMenuItem.getState() == 0)
                    || (pMenuItem.getID() == READY_BUTTON && readyMenuItem.getState() == 0)) {
                processDynamicMenuItemClick(pMenuItem);
            }
            ResourcesManager.client.iamReady();
            // Index 0 is the local player because sortPlayersList puts them first; before the first
            // list comes there is no row, and the server's list shows the ready flag.
            if (!playerEntities.isEmpty()) {
                // Marks the local player's row ready at once.
                PlayerEntity playerEntity = playerEntities.get(0);
                playerEntity.setPlayerReady(true);
            }
            break;
        case INVITE_BUTTON: {
            Intent emailSelectionPopup = new Intent(android.content.Intent.ACTION_SEND);
            emailSelectionPopup.setType("text/plain");
            emailSelectionPopup.putExtra(Intent.EXTRA_SUBJECT, "Слова из слова");
            emailSelectionPopup.putExtra(Intent.EXTRA_TEXT, generateInvite());

            // Send it off to the Activity-Chooser
            emailSelectionPopup.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(emailSelectionPopup, "Отправить приглашение другу на email"));
        }
            break;
        case INVITE_FRIEND_BUTTON: {
            Intent emailSelectionPopup = new Intent(android.content.Intent.ACTION_SEND);
            // String concatenation turns the user data into text.
            String friendEmail = pMenuItem.getUserData() + "";
            emailSelectionPopup.putExtra(Intent.EXTRA_EMAIL, new String[] { friendEmail });
            emailSelectionPopup.putExtra(Intent.EXTRA_SUBJECT, "Слова из слова");
            emailSelectionPopup.putExtra(Intent.EXTRA_TEXT, generateInvite());

            // Send it off to the Activity-Chooser
            emailSelectionPopup.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(emailSelectionPopup, "Отправить приглашение на email"));
        }
            break;
        case REMOVE_FRIEND_BUTTON: {
            String friendEmail = pMenuItem.getUserData() + "";
            removePlayerFromFriendsList(friendEmail);
        }
            break;
        }

        // Returning true marks every click as handled.
        return true;
    }

    private String generateInvite() {
        String userEmail = UserExtractor.getUserEmail(activity);
        if (null != userEmail && userEmail.endsWith("@gmail.com")) {
            userEmail = userEmail.substring(0, userEmail.length() - "@gmail.com".length());
        }
        String gameLink = "http://wordgame.example?gameId=" + GameData.gameId;
        return "Пользователь " + userEmail + " приглашает вас сразиться с ним в \"Слова из Слова\". \n" 
                + "Для этого нужно на смартфоне с установленной игрой \"Слова из Слова\" нажать "
                + "на ссылку " + gameLink + " и выбрать \"Слова из Слова\" в качестве приложения для открытия данной ссылки.";
    }

    /**
     * Only the creator can change the length. The clicked item gets state 0 and its minutes are
     * sent to the server, while every other item gets state 1.
     */
    private void processMenuItemsClick(TextBasedMenuItem menuItem) {
        if (isGameCreator) {
            for (TextBasedMenuItem item : menuItems) {
                if (menuItem == item) {
                    item.setState(0);
                    Integer roundTime = (Integer) menuItem.getUserData();

                    ResourcesManager.client.changeRoundTime(roundTime);
                } else {
                    item.setState(1);
                }
            }
        }
    }

    /**
     * Plays the click sound. If the item is still enabled, it switches to state 1 and is disabled.
     */
    private void processDynamicMenuItemClick(IMenuItem pMenuItem) {
        SoundManager.playButtonSound();

        if (pMenuItem.isEnabled()) {
            ((TwoStateMenuItem) pMenuItem).setState(1);
            pMenuItem.setEnabled(false);
        }
    }

    /**
     * Applies the server's round length. equals compares values after boxing, so a reply of 15
     * selects the 15-minute item, and a value matching no item leaves all four in state 1.
     */
    public void setRoundTime(int roundTime) {

        for (TextBasedMenuItem item : menuItems) {
            Integer rt = (Integer) item.getUserData();

            if (rt.equals(roundTime)) {
                item.setState(0);
            } else {
                item.setState(1);
            }
        }

    }

    /**
     * Order matters: sorting first puts the local player at index 0, and saving before the rebuild
     * means newly seen players are already friends. They are still not drawn twice, because
     * contains finds them in players. Start becomes active (state 0) only when at least two
     * players are ready.
     */
    public void updatePlayersList(final List<PlayerTO> players) {
        sortPlayersList(players);
        saveFriendsList(players);
        createPlayers(players);
        if (isGameCreator) {
            if (isAtLeastTwoPlayersReady(players)) {
                startMenuItem.setState(0);
            } else {
                startMenuItem.setState(1);
            }
        }
    }

    /**
     * Stops counting as soon as the second ready player is found.
     */
    private boolean isAtLeastTwoPlayersReady(List<PlayerTO> players) {
        int ready = 0;
        for (PlayerTO playerTO : players) {
            if (playerTO.isReady()) {
                ready++;
                if (ready == 2) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds the local player by the email from UserExtractor, removes them, sorts the rest with
     * PlayerTOComparator, and puts them back at index 0. This changes the caller's list in place.
     */
    private void sortPlayersList(final List<PlayerTO> players) {
        PlayerTO currentPlayer = null;
        String username = UserExtractor.getUserEmail(activity);
        for (PlayerTO playerTO : players) {
            if (username.equals(playerTO.getEmail())) {
                currentPlayer = playerTO;
                break;
            }
        }

        players.remove(currentPlayer);
        Collections.sort(players, new PlayerTOComparator());

        players.add(0, currentPlayer);
    }

    @Override
    public void onReceiveDataFromServer(Response responseParam) {
        // T carries the round length as plain integer text, P a JSON player list, and ST the round
        // data used to build and show the game scene. NF returns to the multiplayer scene, shows a
        // toast and disconnects the client.
        switch (responseParam.getType()) {
        case T:
            int roundTime = Integer.parseInt(responseParam.getBody());
            setRoundTime(roundTime);
            break;
        case P:

            List<PlayerTO> players = gson.fromJson(responseParam.getBody(),
                    new TypeToken<List<PlayerTO>>() {
                    }.getType());
            updatePlayersList(players);

            break;
        case ST:
            RoundData roundData = gson.fromJson(responseParam.getBody(), RoundData.class);
            GameScene scene = SceneManager.recreateGameScene(roundData.getLevel(), true, false, roundData.getRoundTime(),
                    roundData.getRoundId());
            engine.setScene(scene);
            break;
        case NF:
            backToMultiplayerScene();
            activity.gameToast(R.string.game_not_found);
            if (null != ResourcesManager.client) {
                ResourcesManager.client.disconnect();
            }
            break;
        default:
            break;
        }
    }

    /**
     * After the base handling, every row is shown offline and not ready, and the buttons are
     * reset: the joiner's ready button to state 0, the creator's start button to state 1.
     */
    @Override
    public void onDisconect() {
        super.onDisconect();
        if (null != playerEntities) {
            for (PlayerEntity entity : playerEntities) {
                entity.setPlayerReady(false);
                entity.setPlayerOnline(false);
            }
        }

        if (!isGameCreator) {
            readyMenuItem.setState(0);
        } else {
            startMenuItem.setState(1);
        }
    }

    private SurfaceScrollDetector mScrollDetector;

    private ClickDetector mClickDetector;
    
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        
        // Both detectors see every event. Returning true consumes the touch.
        mClickDetector.onTouchEvent(pSceneTouchEvent);
        mScrollDetector.onTouchEvent(pSceneTouchEvent);

        return true;
    }

    @Override
    public void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX,
                        float pSceneY) {
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector,int pPointerID,float pDistanceX,
                                float pDistanceY) {
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        scrollScene(pDistanceY);
    }

    /**
     * Clamps y between -(playersListHeight - CAMERA_HEIGHT + 65) and 0. With a height of 700 and a
     * camera height of 480, y stays between -285 and 0. When the list is shorter than the screen,
     * the first bound is positive and the second pulls y back to 0, so the list does not move.
     */
    private void scrollScene(float pDistanceY) {
        float posY = menuChildScene.getY() + pDistanceY;
        float notVisibleListPartHeight = playersListHeight - MainActivity.CAMERA_HEIGHT + 65;
        if (posY < -notVisibleListPartHeight) {
            posY = -notVisibleListPartHeight;
        }
        if (posY > 0) {
            posY = 0;
        }
        menuChildScene.setPosition(0, posY);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
                                 float pDistanceY) {
    }

    /**
     * After a reconnect, asks for the round time and player list again.
     */
    @Override
    public void afterReconnect() {
        super.afterReconnect();
        updateScene();
    }
}
