/*
 * Checks that FeedbackUtils.url gets the feedback page for this device's Android ID only once the
 * twelfth word of level 2 is found, and that every later start sets it again.
 */
package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import cn.hiroz.uninstallfeedback.FeedbackUtils;

import com.alteza.slovaizslova.ProgramA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallFeadbackTest {

    @Test
    public void thePageIsRegisteredAtTheTwelfthWordOfLevel2AndAtEachStartAfter() {
        // The field is static, so it is cleared first to keep a value from an earlier run out of
        // the assertions.
        FeedbackUtils.url = null;
        ProgramA.start();
        ProgramA.storeFound(1, 12);
        // With 11 of level 2's words stored, index 11 holds the twelfth word, which is still
        // unfound.
        String twelfth = ProgramA.storeFound(2, 11).getWords().get(11);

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
}
