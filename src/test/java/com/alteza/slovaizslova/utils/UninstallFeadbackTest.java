package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import cn.hiroz.uninstallfeedback.FeedbackUtils;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallFeadbackTest {

    private final Gson gson = new Gson();

    @Test
    public void thePageIsRegisteredAtTheTwelfthWordOfLevel2AndAtEachStartAfter() {
        FeedbackUtils.url = null;
        ProgramA.start();
        found(1, 12);
        String twelfth = found(2, 11).getWords().get(11);

        ProgramA game = ProgramA.start();
        assertNull(FeedbackUtils.url);
        game.click("cancel_button");
        game.tapItem(1);
        game.tap(game.items(0).get(1));
        game.waitSeconds(2);
        game.typeWord(twelfth);
        game.tapItem(101);
        String page = "http://feedback.example:8080/uninstallfeadback?action=feadbackpage&uid="
                + Settings.Secure.getString(game.activity.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "&packageName=com.alteza.slovaizslova";
        assertEquals(page, FeedbackUtils.url);

        FeedbackUtils.url = null;
        ProgramA.start();
        assertEquals(page, FeedbackUtils.url);
    }

    /** Marks the first words of a stored level found. */
    private FullLevelNew found(int number, int words) {
        FullLevelNew level = gson.fromJson(ProgramA.storedPrefs().getString("level" + number, null), FullLevelNew.class);
        level.getOpenedWords().addAll(level.getWords().subList(0, words));
        ProgramA.storedPrefs().edit().putString("level" + number, gson.toJson(level)).commit();
        return level;
    }
}
