/*
 * Draws a single row of opened-word counts, one per player, separated by colons. Players online
 * get the active font and the rest the inactive font, and each update replaces the previous row.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.utils.ResourcesManager;

import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class Scores extends Entity {
    private List<PlayerScoreTO> playerScores;
    private List<Text> texts = new LinkedList<Text>();

    public void updateScores(List<PlayerScoreTO> scores) {
        playerScores = scores;
        // Old texts are detached first so repeated updates do not stack rows; an empty list leaves
        // nothing drawn.
        for (Text text : texts) {
            detachChild(text);
        }
        texts.clear();

        int size = scores.size();
        float posX = 0;
        int counter = 0;
        for (PlayerScoreTO score : scores) {
            counter++;
            Font font;
            if (score.isOnlineOnGS()) {
                font = ResourcesManager.multiplFontActive;
            } else {
                font = ResourcesManager.multiplFontNotActive;
            }
            Text text = new Text(0, 0, font, "" + score.getOpenedWordsCount(), ResourcesManager.vbom);
            text.setPosition(posX, 0);
            attachChild(text);
            texts.add(text);
            posX += text.getWidth() + 6;
            // No colon follows the last score: three scores give five texts, n : n : n, with 6
            // units before each colon and 10 after it.
            if (counter < size) {
                text = new Text(0, 0, ResourcesManager.multiplFontActive, ":", ResourcesManager.vbom);
                text.setPosition(posX, 0);
                attachChild(text);
                texts.add(text);
                posX += text.getWidth() + 10;
            }
        }
    }

    public List<PlayerScoreTO> getPlayerScores() {
        return playerScores;
    }
}
