package com.alteza.slovaizslova.scenes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.ui.dialogs.AppRater;
import com.alteza.slovaizslova.ui.dialogs.PromoCodeDialog;
import com.alteza.slovaizslova.ui.dialogs.SignInDialog;
import com.alteza.slovaizslova.ui.menuitem.StartGameMenuItem;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.utils.GooglePlayOpener;
import com.alteza.slovaizslova.utils.HelperUtils;
import com.alteza.slovaizslova.utils.InAppManager;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class StartGameScene extends BaseScene implements  MenuScene.IOnMenuItemClickListener{

    private MenuScene menuChildScene;
    
    private static final int START_COMPANY = 1; 
    private static final int START_MULTIPLAYER = 8; 
    private static final int VK = 2;
    
    private static final int SOUND_ON_OFF = 3;
    private static final int GP_OPEN = 4;
    private static final int PROMO_CODE = 99;
    
    private int hack = 0;
    
    private static boolean saveLevelsForMerge = false;
    private static List<FullLevelNew> newLevels = new LinkedList<FullLevelNew>();
    
    @Override
    public void createScene() {
        
        // Must run before anything reads levels: on first run it writes every level, and on an old
        // stored version it merges progress into the new level data.
        processEmptyPreferences();
        
        createBottomChars();
        
        SoundManager.playBackgroundMusic();
        
        // runOnUiThread runs this at once if already on the UI thread, otherwise after createScene
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppRater.appLaunched(activity);  
                InAppManager.checkPurchesedItems(activity);                
            }
        });
        
        
        if (isFirstLaunch()){
            SignInDialog.show(activity);
        }        
    }
    
    private boolean isFirstLaunch(){
        
        SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
        // A missing "s2" also reads as 0, which counts as a first launch.
        final long launchCount = preferences.getLong("s2", 0);

        return  launchCount == 0;        
    }
    
    private void processEmptyPreferences(){
        
        SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);

        final boolean isEmpty = preferences.getBoolean("isEmpty", true);

        // "isEmpty" defaults to true, so missing preferences count as a first run. That run writes
        // all levels and records the current version in "s21".
        if (isEmpty){
            
            Editor editor = preferences.edit();
            
            putLevels(editor);            
            
            editor.putBoolean("isEmpty", false);   
            editor.putInt("s21", HelperUtils.getVersion(activity));
            editor.commit();
        } else {
        
            // A missing "s21" reads as 1, so it also triggers the merge. For example, a stored 16
            // merges once and is then overwritten with the current version; 17 or higher skips it.
            int version = preferences.getInt("s21", 1);
            
            if (version < 17){
                
                Editor editor = preferences.edit();
                
                merge(editor);
                editor.putInt("s21", HelperUtils.getVersion(activity));
                editor.commit();
            }
            
        }
        
    }
    
    
    /**
     * Carries opened words from the stored levels of groups 0 to 2 over to freshly built levels.
     * Levels are paired only by list position.
     */
    private void merge(Editor editor){
        
        List<FullLevelNew> levels = new LinkedList<FullLevelNew>();
        
        for (int i=0; i<3; i++){
            
            List<FullLevelNew> extracted = LevelsScene.extractLevels(i, activity);
            levels.addAll(extracted);
        }
        
        
        //save levels
        saveLevelsForMerge = true;
        putLevels(null);
        
        for (int i=0; i<newLevels.size(); i++){
            
            FullLevelNew flv1 = newLevels.get(i);
            
            // Levels beyond the end of the old list keep only their own opened words.
            if (i==levels.size()){
                break;
            }
            FullLevelNew flv2 = levels.get(i);
            
            List<String> opened = flv1.getOpenedWords();
            List<String> oldOpened = flv2.getOpenedWords();
    
            for (String oldWord : oldOpened){
    
                // An old opened word is kept only if the new level still lists it in getWords or
                // getWords2.
                if (flv1.getWords().contains(oldWord) || flv1.getWords2().contains(oldWord)) {
                    
                    opened.add(oldWord);
                }          
            }
        }
        
        for (FullLevelNew flv: newLevels){
            
            editor.putString("level"+flv.getNumber(), gson.toJson(flv,FullLevelNew.class));
        }
        // newLevels is static, so it is emptied and the flag reset to leave no state for a later
        // call.
        newLevels.clear();
        saveLevelsForMerge = false;
        
    }
 
    // text is a JSON prefix that is completed with the level number and closing quote/brace
    private void saveLevel (Editor editor, int level, String text){
        
        if (saveLevelsForMerge){
            
            newLevels.add(gson.fromJson(text + level + "\"}", FullLevelNew.class));
        } else {
        
            // For level 7 this stores text followed by 7"} under the key "level7". The merge path
            // parses the same string instead.
            editor.putString("level"+level, text + level + "\"}");
        }
        
    }
    
 
    private void createBottomChars(){
        
        float bottom = MainActivity.CAMERA_HEIGHT  / 2;

        //menu items
        final float scale1 = 0.72f; //for play market and soundOnOff
        final float scale2 = 0.69f; //for play market and soundOnOff
        
        final float scale3 = 0.75f; //for start game
        final float scale4 = 0.7f; //for start game
        
        
        // ScaleMenuItemDecorator takes the selected scale first, then the unselected one.
        IMenuItem gpMenuItem = new ScaleMenuItemDecorator(
                new SpriteMenuItem(GP_OPEN, 
                        ResourcesManager.playMarket,
                        ResourcesManager.vbom),  
                        scale1, scale2);

        
        TwoStateMenuItem soundMenuItem = new TwoStateMenuItem(new SpriteMenuItem(SOUND_ON_OFF,
                ResourcesManager.fakeSpriteRegion100,
                ResourcesManager.vbom), scale1, scale2);
        
        soundMenuItem.setStateSprites(
                new Sprite(0, 0,  ResourcesManager.soundOn, ResourcesManager.vbom),
                new Sprite(0, 0, ResourcesManager.soundOff, ResourcesManager.vbom)
        );
        
        // State 0 means sound on and 1 means off, matching the toggle in onMenuItemClicked.
        soundMenuItem.setState(SoundManager.getSoundState());
        
        
        StartGameMenuItem starCompany = new StartGameMenuItem( 
                    new SpriteMenuItem(START_COMPANY,
                        ResourcesManager.startCompany,
                        ResourcesManager.vbom),  
                        scale3, scale4);
       
        StartGameMenuItem startMultiplayer = new StartGameMenuItem( 
                new SpriteMenuItem(START_MULTIPLAYER,
                    ResourcesManager.startMultiplayer,
                    ResourcesManager.vbom),  
                    scale3, scale4);
        
        IMenuItem vkMenuItem = new ScaleMenuItemDecorator(
                new SpriteMenuItem(VK, 
                        ResourcesManager.vk,
                        ResourcesManager.vbom),  
                        0.73f, 0.7f);
        
       final float scaleX = 0.78f;
       final float scaleY = 0.75f;
       
       IMenuItem promoCodeMenuItem = new ScaleMenuItemDecorator(
               new SpriteMenuItem(PROMO_CODE,
                       ResourcesManager.promoCode, 
                       ResourcesManager.vbom),  
                       scaleX, scaleY);
       
       
        menuChildScene = new MenuScene(camera);
        menuChildScene.setPosition(0, 0);
        menuChildScene.buildAnimations();
        // Keeps the child menu transparent so the sprites of this scene stay visible behind it.
        menuChildScene.setBackgroundEnabled(false);
        
        menuChildScene.addMenuItem(starCompany);
        menuChildScene.addMenuItem(startMultiplayer);
        menuChildScene.addMenuItem(vkMenuItem);
        menuChildScene.addMenuItem(gpMenuItem);
        menuChildScene.addMenuItem(promoCodeMenuItem);        
        menuChildScene.addMenuItem(soundMenuItem);
        
        //positions
        starCompany.setPosition(400 - (starCompany.getWidth() / 2), bottom - 30);
        // Both start buttons share the left edge computed from starCompany's width, and sit 90
        // units apart.
        startMultiplayer.setPosition(400 - (starCompany.getWidth() / 2), bottom + 60);
        gpMenuItem.setPosition(45, MainActivity.CAMERA_HEIGHT - 105);
        promoCodeMenuItem.setPosition(135, MainActivity.CAMERA_HEIGHT - 107);
        
        vkMenuItem.setPosition(580, MainActivity.CAMERA_HEIGHT - 100);
        soundMenuItem.setPosition(660, MainActivity.CAMERA_HEIGHT - 102);
        
        
        Sprite gt = new Sprite(0,0,ResourcesManager.gt, ResourcesManager.vbom){
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                
                // Counts presses only, never releases, and is never reset. The calls at 5 and 15
                // therefore fire once per scene instance.
                if (pSceneTouchEvent.isActionDown()){
                    hack ++;
                    if (hack == 15){
                        
                        InAppManager.showADDisableDialog(activity);                        
                    }
                    
                    if (hack == 5){
                        InAppManager.buyNothing(activity);
                    }
                }
                
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Without registering, onAreaTouched is never delivered to this sprite.
        registerTouchArea(gt);
        
        gt.setScale(0.7f);
        attachChild(gt);
        // Centres the sprite in an 800-wide layout, the same width the start buttons centre on at
        // x 400.
        gt.setPosition((800  - gt.getWidth()) / 2 , - 10);
      
        
        //handle menu item clicks
        menuChildScene.setOnMenuItemClickListener(this);
        
        setChildScene(menuChildScene);
    }
  
    
    @Override
    public void onBackKeyPressed() {        

        // This must run before scenes and resources are torn down and the activity finishes.
        AppRater.appClosed(activity);

        SceneManager.disposeScenes();
        
        ResourcesManager.unloadGameResources();
        
        activity.finish();
    }

    @Override
    public void disposeScene() {

    }
    
    

    @Override
    public boolean onMenuItemClicked(final MenuScene pMenuScene, IMenuItem pMenuItem,
            float pMenuItemLocalX, float pMenuItemLocalY) {
  
       // Dispatch is by item ID, so the ID constants must stay distinct.
       if(pMenuItem.getID() == START_COMPANY){
           
           SoundManager.playButtonSound();
           LevelsScene levelScene = SceneManager.getLevelScene();
           engine.setScene(levelScene);          
       } else if(pMenuItem.getID() == START_MULTIPLAYER){
           
           SoundManager.playButtonSound();
           MultiplayerScene mpScene = SceneManager.getMultiplayerScene();
           engine.setScene(mpScene);   
       } else if(pMenuItem.getID() == VK){
           
           SoundManager.playButtonSound();
           Uri address = Uri.parse("http://vk.com/example_community");
           
           if (address != null) {
               Intent openlink = new Intent(Intent.ACTION_VIEW, address);
               final PackageManager packageManager = activity.getPackageManager();
               // This checks that some activity can handle the link, since startActivity with no
               // handler throws ActivityNotFoundException.
               List<ResolveInfo> list = packageManager.queryIntentActivities(openlink, 0);
               
               boolean isIntentSafe = list.size() > 0;
    
               if (isIntentSafe) {
                   activity.startActivity(openlink);
                   // This is the only path returning true. All other clicks fall through to false.
                   return true;
               }
           }
           
       } else if(pMenuItem.getID() == PROMO_CODE){
           
           SoundManager.playButtonSound();
           PromoCodeDialog.show(activity);
           
       } else if(pMenuItem.getID() == GP_OPEN){
           
           SoundManager.playButtonSound();
           
           GooglePlayOpener.openMarketOrWeb(
           		activity, 
                   "market://details?id=com.alteza.slovaizslova", 
                   "https://play.google.com/store/apps/details?id=com.alteza.slovaizslova");
           
       }  else if(pMenuItem.getID() == SOUND_ON_OFF){
           
           SoundManager.playButtonSound();
 
           // State 0 is sound on: pressing it mutes, saves false and stops the music. Pressing
           // again reverses all three.
           if (((TwoStateMenuItem)pMenuItem).getState() == 0){
               
               ((TwoStateMenuItem)pMenuItem).setState(1);
               SoundManager.saveSoundState(false, activity);
               SoundManager.stopBackgroundMusic();
           } else {
               ((TwoStateMenuItem)pMenuItem).setState(0);
               SoundManager.saveSoundState(true, activity);
               SoundManager.playBackgroundMusic();   
           }
       }
        
        
        return false;
    }

}
