/*
 * Shows level selection as three side-by-side pages of 32 level buttons, built from level records
 * stored as JSON in shared preferences, with an opened-words percentage and experience scores
 * above them. createScene builds the paging indicator, scores and progress text, then calls
 * updateLevelScene, which rebuilds a MenuScene child holding every page one camera width apart,
 * chaining lock states from level to level and page to page. Dragging moves that menu scene, and
 * releasing starts a timer-driven snap to a page, during which currentPage keeps the old page
 * until the timer reaches moveToPage. Tapping an unlocked button shows an ad and opens its level
 * in a game scene.
 */
package com.alteza.slovaizslova.scenes;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.ui.menuitem.LevelMenuItem;
import com.alteza.slovaizslova.ui.menuitem.LevelMenuItem.LevelMenuItemState;
import com.alteza.slovaizslova.ui.menuitem.ScoresOfExpirience;
import com.alteza.slovaizslova.ui.paging.Paging;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.LinkedList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.TextureRegion;

public class LevelsScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
        , ClickDetector.IClickDetectorListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener{

    /**
     * createLevels starts a new row after this many buttons, so a 32-level page forms four rows.
     */
    private static final int LEVELS_IN_LINE = 8;
    public static final int PAGES_COUNT = 3;
    /**
     * Level numbers are 1-based, so page p holds levels p*32+1 through (p+1)*32.
     */
    public static final int LEVELS_PER_PAGE = 32;
    /**
     * Every level button shares this ID, so clicked levels are told apart only by each item's user
     * data.
     */
    private static final int LEVEL_BUTTON_ID = 0;

    private SurfaceScrollDetector mScrollDetector;
    private ClickDetector mClickDetector;

    private MenuScene menuChildScene;

    private ScoresOfExpirience scoresOfExpirience;
    private Text progressText;

    /**
     * Page the menu scene rests on; during a snap it keeps the old page until the timer reaches
     * moveToPage.
     */
    private int currentPage = 0;
    private int moveToPage = 0;

    private Paging paging;

    @Override
    public void createScene() {
        createPaging();
        createScores();
        createProgressText();
        updateLevelScene(0);
    }


    private void createProgressText() {
        // The placeholder is as long as the longest expected label, which sets how many characters
        // later setText calls can show.
        progressText = new Text(0, 0, ResourcesManager.levelButtonsFont, "0000.00%", ResourcesManager.vbom);
        progressText.setScale(0.42f);
        attachChild(progressText);
    }

    private void createScores() {
        scoresOfExpirience = new ScoresOfExpirience(activity, this);
        attachChild(scoresOfExpirience);
    }

    /**
     * Rebuilds every page from stored data, so it also refreshes locks and stars; selectedPage
     * sets the scroll offset directly, so it should be 0 to PAGES_COUNT-1.
     */
    public void updateLevelScene(int selectedPage){
        updateProgressText();
        currentPage = selectedPage;
        paging.setSelectedPage(currentPage);

        menuChildScene = new MenuScene(camera);
        menuChildScene.setPosition(0, 0);
        menuChildScene.buildAnimations();
        menuChildScene.setBackgroundEnabled(false);
        menuChildScene.setOnMenuItemClickListener(this);
        setChildScene(menuChildScene);

        boolean firstLevelOpened = true;
        for(int i=0; i<PAGES_COUNT; i++){
            List<FullLevelNew> levels = extractLevels(i, activity);
            createLevels(levels, i, firstLevelOpened);
            // extractLevels returns LEVELS_PER_PAGE entries, so this last one exists; the next
            // page's first level opens only if it earned at least two stars.
            FullLevelNew lastLevel = levels.get(levels.size() - 1);
            if( lastLevel.getStars() >= 2 )
                firstLevelOpened = true;
            else
                firstLevelOpened = false;
        }

        mScrollDetector = new SurfaceScrollDetector(this);
        mClickDetector = new ClickDetector(this);

        this.setOnSceneTouchListener(this);
        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.setTouchAreaBindingOnActionMoveEnabled(true);
        this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

        setOnSceneTouchListener(this);
        // Pages sit one camera width apart, so page 2 is shown with the scene at -2 *
        // CAMERA_WIDTH.
        menuChildScene.setPosition(-selectedPage * MainActivity.CAMERA_WIDTH, 0);
    }

    public void updateScores() {
        scoresOfExpirience.update(activity);
        // Subtracting half the gap between unscaled and scaled width puts the scaled block's
        // visible left edge 50 units from the left.
        scoresOfExpirience.setPosition(50 - ((scoresOfExpirience.getWidth() - scoresOfExpirience.getWidthScaled())/2), -17);
    }

    private void updateProgressText() {
        SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
        // Stored count of opened words, 0 when the key is absent.
        int openedWords = preferences.getInt("s8", 0);

        float percentage = openedWords * 100f / CommonConstants.REGULAR_WORDS_COUNT;

        // Cuts the text to two decimals without rounding: 12.5 becomes "12.50" thanks to the
        // padded zero, and 12.345 becomes "12.34"; text with no dot is left unchanged.
        String prStr = String.valueOf(percentage);
        int dotStart = prStr.indexOf(".") + 1;
        if(dotStart != 0){
            prStr += "0";
            prStr = prStr.substring(0, dotStart + 2);
        }
        progressText.setText(prStr + "%");

        // Right-aligns the scaled text so its visible right edge sits 50 units from the camera's
        // right edge.
        progressText.setPosition(MainActivity.CAMERA_WIDTH - progressText.getWidthScaled() -
                ((progressText.getWidth() - progressText.getWidthScaled())/2) - 50, -17);
    }

    public static int getSelectedPageByLevelNumber(int levelNumber) {
        // 1..32 give page 0, 33 gives 1, 70 gives 2; integer division truncates toward zero, so 0
        // also gives page 0.
        return (levelNumber - 1) / LEVELS_PER_PAGE;
    }


    private void createLevels(List<FullLevelNew> levels, int page, boolean firstLevelOpened) {
        // Each page's grid starts one camera width further right, matching the scroll offsets.
        float xStart = MainActivity.CAMERA_WIDTH * page + 10;

        float deltaX = 90;
        float deltaY = 90;

        TextureRegion region = ResourcesManager.fakeSpriteRegion150.deepCopy();
        region.setTextureSize(150, 150);

        // Starts one step left so the first loop pass moves x onto xStart.
        float x = xStart - deltaX;
        // Centres four rows, three steps apart, of buttons scaled to 0.53 vertically, correcting
        // for the space the scaling removes around each button.
        float y = -2 - (region.getHeight() - region.getHeight() * 0.53f)/2 +
                (MainActivity.CAMERA_HEIGHT - 3*deltaY - region.getHeight() * 0.53f)/2;
        int counter = 0;
        boolean prevLevelCompleated = firstLevelOpened;
        for(FullLevelNew level : levels){
            // check if levels count in line equals LEVELS_IN_LINE
            if(counter == LEVELS_IN_LINE){
                // A wrapped row restarts at xStart instead of adding deltaX, so its first button
                // lines up under the row above.
                x = xStart;
                y += deltaY;
                counter = 0;
            } else {
                x += deltaX;
            }

            LevelMenuItem menuItem = new LevelMenuItem(new SpriteMenuItem(LEVEL_BUTTON_ID,
                    region, ResourcesManager.vbom), 0.57f, 0.53f);
            menuItem.setUserData(level);

            menuItem.setStateSprites(new Sprite(0f, 0f, ResourcesManager.levelButtonTextures.getLockedLevelRegion(),
                            vbom), new Sprite(0f, 0f, ResourcesManager.levelButtonTextures.getOpenedLevelRegion(),
                            vbom), new Sprite(0f, 0f, ResourcesManager.levelButtonTextures.getCompleatedLevel1Region(),
                            vbom), new Sprite(0f, 0f, ResourcesManager.levelButtonTextures.getCompleatedLevel2Region(),
                            vbom), new Sprite(0f, 0f, ResourcesManager.levelButtonTextures.getCompleatedLevel3Region(),
                            vbom), level.getNumber());

            menuItem.setState(LevelMenuItemState.LEVEL_OPENED);

            // A level is locked when the one before it is not completed; otherwise stars pick the
            // sprite, counts above three show as three, and a negative count keeps the opened
            // default.
            if( !prevLevelCompleated )
                menuItem.setState(LevelMenuItemState.LEVEL_LOCKED);
            else if(level.getStars() == 0)
                menuItem.setState(LevelMenuItemState.LEVEL_OPENED);
            else if(level.getStars() == 1)
                menuItem.setState(LevelMenuItemState.LEVEL_COMPLETED1);
            else if(level.getStars() == 2)
                menuItem.setState(LevelMenuItemState.LEVEL_COMPLETED2);
            else if(level.getStars() >= 3)
                menuItem.setState(LevelMenuItemState.LEVEL_COMPLETED3);

            menuItem.setPosition(x, y);
            menuChildScene.addMenuItem(menuItem);
            counter++;
            // Within a page the unlock chain follows isLevelCompleated, while across pages
            // updateLevelScene requires two stars.
            prevLevelCompleated = level.isLevelCompleated();
        }
    }

    private void createPaging() {
        this.paging = new Paging(PAGES_COUNT, 0);
        paging.setPosition((MainActivity.CAMERA_WIDTH - paging.getWidth()) / 2, MainActivity.CAMERA_HEIGHT - 40);
        this.attachChild(paging);
    }

    @Override
    public void onBackKeyPressed() {
        StartGameScene startGameScene = SceneManager.gotoStartGameScene();
        engine.setScene(startGameScene);
    }

    @Override
    public void disposeScene() {

    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
            float pMenuItemLocalX, float pMenuItemLocalY) {


        if(pMenuItem.getID() == LEVEL_BUTTON_ID){ // level button was clicked
            if(((LevelMenuItem) pMenuItem).getState() != LevelMenuItemState.LEVEL_LOCKED){
                // showAd is posted to the Android UI thread, while the sound and scene switch
                // below run on the calling thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showAd();
                    }
                });

                SoundManager.playButtonSound();
                FullLevelNew level = (FullLevelNew) pMenuItem.getUserData();
                GameScene gameScene = SceneManager.recreateGameScene(level, false, false, 0, null);
                engine.setScene(gameScene);
            }
        }
        // Returning true marks every click as handled, even a locked one that does nothing.
        return true;
    }

    public static List<FullLevelNew> extractLevels(int page, Context context) {

        SharedPreferences preferences = SharedPrefsHolder.getPreferences(context);

        List<FullLevelNew> levels = new LinkedList<FullLevelNew>();
        // Page 1, for example, reads keys "level33" to "level64".
        int start = page * LEVELS_PER_PAGE + 1;
        int end = (page + 1) * LEVELS_PER_PAGE;

        for(int i=start; i<=end; i++){

            String levelStr = preferences.getString("level"+i, "");
            // Stars are recalculated before the completed check and before the list is used.
            FullLevelNew fullLevel = gson.fromJson(levelStr, FullLevelNew.class);
            fullLevel.recalcStars();
            levels.add(fullLevel);

            // Each completed level numbered at or above the threshold enables house ads again.
            if (fullLevel.isLevelCompleated()){
                if(i >= CommonConstants.LEVELS_COUNT_TO_SHOW_HOUSE_ADS){
                    AdManager.allowToShowHouseAd();
                }
            }
        }
        return levels;
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY) {
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY) {
        // Follows horizontal drags only while no update handler is registered, so a drag cannot
        // fight a running snap.
        if(getUpdateHandlerCount() == 0)
            menuChildScene.setPosition(menuChildScene.getX() + pDistanceX, 0);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
            float pDistanceY) {
        // Same guard: releasing during a snap starts no second animation.
        if(getUpdateHandlerCount() == 0)
            moveToPage();
    }

    private void moveToPage() {
        float sceneX = menuChildScene.getX();
        float currentPageStartX = currentPage * MainActivity.CAMERA_WIDTH;
        // On page 1, a scene X of -1.3 widths gives a delta of -0.3 widths, past the one-fifth
        // limit, and since 1.3 widths lies beyond page 1's start the scene moves to page 2.
        float scrollDelta = currentPageStartX - Math.abs(sceneX);

        // switch to the neighbouring page only when scrolled more than a fifth of the screen
        final float LEVEL_MAX_DELTA = MainActivity.CAMERA_WIDTH / 5;
        if(Math.abs(scrollDelta) > LEVEL_MAX_DELTA) {
            if(-sceneX > currentPageStartX){
                moveToPage(currentPage + 1);
            }
            else if(-sceneX < currentPageStartX){
                moveToPage(currentPage - 1);
            }
        }
        else
            moveToPage(currentPage);
    }

    /**
     * Kept in a field so the timer callback can unregister itself.
     */
    private TimerHandler pUpdateHandler;
    private int dx;
    private void moveToPage(int pageNumber) {
        // Clamping makes a drag past the first or last page snap back onto it.
        if(pageNumber < 0)
            pageNumber = 0;
        else if(pageNumber >= PAGES_COUNT)
            pageNumber = PAGES_COUNT - 1;

        moveToPage = pageNumber;

        // The page indicator switches at once, before the animation ends.
        paging.setSelectedPage(moveToPage);

        int moveDiarection = 1;

        if(moveToPage == currentPage)
            moveDiarection = -1;

        float sceneX = menuChildScene.getX();

        // When changing page, dx points away from currentPage's rest position, and when snapping
        // back it points toward it; e.g. dragging right of page 1 toward page 0 gives +3, while a
        // short right drag on page 1 gives -3; an exactly placed scene gets 0.
        if(currentPage * MainActivity.CAMERA_WIDTH > -sceneX)
            dx = moveDiarection * 3;
        else if(currentPage * MainActivity.CAMERA_WIDTH < -sceneX)
            dx = moveDiarection * -3;
        else
            dx = 0;

        // Each tick moves the scene by dx; the first two branches catch an overshoot past the
        // destination, the third an exact hit, and each sets currentPage and stops the timer.
        pUpdateHandler = new TimerHandler(0.002f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                int sceneX = (int) menuChildScene.getX();
                int destinationPos = -moveToPage * MainActivity.CAMERA_WIDTH;
                if(currentPage > moveToPage && sceneX > destinationPos){
                    unregisterUpdateHandler(pUpdateHandler);
                    currentPage = moveToPage;
                    menuChildScene.setPosition(-moveToPage * MainActivity.CAMERA_WIDTH, 0);
                }
                else if(currentPage < moveToPage && sceneX < destinationPos){
                    unregisterUpdateHandler(pUpdateHandler);
                    currentPage = moveToPage;
                    menuChildScene.setPosition(-moveToPage * MainActivity.CAMERA_WIDTH, 0);
                }
                else if(-sceneX == moveToPage * MainActivity.CAMERA_WIDTH){
                    unregisterUpdateHandler(pUpdateHandler);
                    currentPage = moveToPage;
                }
                else{
                    float posX = sceneX + dx;
                    float delta = moveToPage * MainActivity.CAMERA_WIDTH - Math.abs(posX);
                    // Lands exactly on the destination once the remaining distance is within one
                    // step, so the exact-hit branch ends the animation on the next tick.
                    if(Math.abs(delta) <= Math.abs(dx))
                        posX = -moveToPage * MainActivity.CAMERA_WIDTH;
                    menuChildScene.setPosition(posX, 0);
                }
            }
        });
        this.registerUpdateHandler(pUpdateHandler);
    }

    @Override
    public void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY) {
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Every touch reaches both detectors and is consumed; only the scroll callbacks act on it.
        mClickDetector.onTouchEvent(pSceneTouchEvent);
        mScrollDetector.onTouchEvent(pSceneTouchEvent);
        return true;
    }

}
