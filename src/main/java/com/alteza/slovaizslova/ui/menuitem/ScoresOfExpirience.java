/*
 * Shows the player's experience points and rank as small text followed by a medal. Tapping either
 * one opens the Play Games achievements screen when signed in, or the sign-in dialog when not.
 * update recomputes the points and rank and compares the rank with the one stored in shared
 * preferences; when they differ it shows a new-rank dialog and stores the rank. It then rewrites
 * the text and moves the medal to its end.
 */
package com.alteza.slovaizslova.ui.menuitem;

import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.ui.dialogs.NewRangDialog;
import com.alteza.slovaizslova.ui.dialogs.SignInDialog;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.ScoresManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class ScoresOfExpirience extends Entity {

    private Sprite medal;
    private Text scoresText;

    //   <editor-fold desc="CONSTRUCTORS" defaultstate="collapsed">
    public ScoresOfExpirience(final MainActivity activity, BaseScene scene) {
        // The long initial string sets how many characters the Text can hold, so later setText
        // calls with shorter text fit.
        scoresText = new Text(0, 0, ResourcesManager.levelButtonsFont, "ОЧКИ ОПЫТА: 0123456789 (НОВИЧОК)",
                ResourcesManager.vbom) {
            //   <editor-fold desc="Touch Events" defaultstate="collapsed">
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Acts on touch down only, so one tap triggers one action, and the event is still
                // passed on to the default handler.
                if (pSceneTouchEvent.isActionDown()) {
                    SoundManager.playButtonSound();
                    if (activity.isSignedIn()) {
                        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), MainActivity.GAMES_UI_REQUEST_CODE);
                    } else {
                        SignInDialog.show(activity);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            //   </editor-fold>
        };
        scoresText.setScale(0.42f);
        attachChild(scoresText);

        medal = new Sprite(0, 0, ResourcesManager.medal, ResourcesManager.vbom) {
            //   <editor-fold desc="Touch Events" defaultstate="collapsed">
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    SoundManager.playButtonSound();
                    if (activity.isSignedIn()) {
                        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), MainActivity.GAMES_UI_REQUEST_CODE);
                    } else {
                        SignInDialog.show(activity);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            //   </editor-fold>
        };
        medal.setScale(0.45f);

        attachChild(medal);
        // These touch areas must be registered on the scene, or onAreaTouched is never called for
        // the two entities.
        scene.registerTouchArea(medal);
        scene.registerTouchArea(scoresText);

        update(activity);
    }
    //   </editor-fold>

    //   <editor-fold desc="PUBLIC API" defaultstate="collapsed">
    public void update(MainActivity activity) {
        long current = ScoresManager.getScoresOfExpirience(activity);
        SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
        String prefsKey = "s9";
        String prefRang = preferences.getString(prefsKey, null);

        String playerRang = ScoresManager.scoresOfExpirienceToRang(current);

        // A dialog is due when exactly one rank is null, or when both exist and differ ignoring
        // case; no stored rank plus a computed rank shows it, while two nulls do not. The new
        // rank, even a null one, then replaces the stored one, so the dialog appears once per
        // change.
        if ((playerRang != null || prefRang != null) && (playerRang == null || prefRang == null || !playerRang.equalsIgnoreCase(prefRang))) {
            NewRangDialog.show(activity, playerRang);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(prefsKey, playerRang);
            editor.commit();
        }

        String text = "ОЧКИ ОПЫТА: " + current;
        if (playerRang != null) {
            text += " (" + playerRang + ")";
        }
        scoresText.setText(text);
        // The text is scaled about its center, so its visible right edge lies at width minus half
        // the shrink; width 1000 scaled to 420 gives 710, and the medal is placed 10 before that,
        // at 700.
        medal.setPosition(scoresText.getWidth() - (scoresText.getWidth() - scoresText.getWidthScaled()) / 2 - 10, 0);
    }

    public float getWidth() {
        return scoresText.getWidth();
    }

    public float getWidthScaled() {
        return scoresText.getWidthScaled();
    }

    public float getFullWidth() {
        // Measures from the scaled text's visible left edge to the medal's right edge by removing
        // the blank left margin that the shrink leaves.
        return medal.getX() + medal.getWidthScaled() - (scoresText.getWidth() - scoresText.getWidthScaled()) / 2;
    }
    //   </editor-fold>
}
