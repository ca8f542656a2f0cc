/*
 * Tests promo code entry against two services. A checker, an ad settings stub fed from a
 * properties file, maps codes to answers such as EXPIRED or TIPS. A game server handles the codes
 * the checker does not know. Each apply() opens the dialog, types a code and submits it. The check
 * then runs off the UI thread, and awaitToast() waits for its toast. The test pins the message and
 * the preference written for each answer. stop() shuts down the servers and restores AdManager's
 * static ad flags, which would otherwise carry over to the next test.
 */
package com.alteza.slovaizslova.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.ProgramA;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.AdServers;
import servers.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeDialogTest {

    private static final int PROMO_CODE = 99;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer checker;
    private GameServer gameServer;
    private ProgramA game;

    @After
    public void stop() {
        if (checker != null) {
            checker.stop(0);
        }
        if (gameServer != null) {
            gameServer.stop();
        }
        AdManager.setNoVideoAds(false);
        AdManager.setAdEnabled(true);
    }

    @Test
    public void theCheckerAnswerDecidesTheMessageAndWhatIsStored() throws Exception {
        Path codes = folder.newFile("codes.properties").toPath();
        // Each line maps one code to the answer the checker gives for it.
        Files.write(codes, "СТАРЫЙ=EXPIRED\nБЕЗВИДЕО=NO_VIDEO_AD\nПОДСКАЗКИ=TIPS\nЗАВТРА=LATER\n".getBytes(StandardCharsets.UTF_8));
        checker = AdServers.startSettings(Paths.get("stubs/admanager"));
        AdServers.addPromoCodes(checker, codes);
        start();

        apply("  ");
        // A blank code is rejected at once with no server call, so no wait is needed.
        assertEquals("Неверный промокод", game.toast());
        apply("СТАРЫЙ");
        awaitToast("Срок действия промокода истёк");
        apply("БЕЗВИДЕО");
        awaitToast("Видеореклама отключена");
        // The no-video answer sets s27.
        assertTrue(game.prefs().getBoolean("s27", false));
        apply("ПОДСКАЗКИ");
        awaitToast("Добавлено 30 подсказок");
        // TIPS adds 30 to the starting 5 tips.
        assertEquals(35, game.prefs().getInt("s10", 0));
        apply("ПОДСКАЗКИ");
        awaitToast("Промокод уже использован");
        // The same TIPS code a second time is reported as used and adds nothing.
        assertEquals(35, game.prefs().getInt("s10", 0));
        apply("ЗАВТРА");
        // LATER is an answer the dialog has no specific message for, so the generic one is shown.
        awaitToast("Что-то пошло не так");
        // not the checker's: the game server is asked, and none runs here
        apply("НОВЫЙ");
        awaitToast("Не удалось подключиться к серверу");
    }

    @Test
    public void aCodeTheCheckerDoesNotKnowIsAppliedByTheGameServerForOneInstall() throws Exception {
        Path codes = folder.newFile("codes.properties").toPath();
        checker = AdServers.startSettings(Paths.get("stubs/admanager"));
        // The checker starts with an empty code file, so it knows none of the codes and each one
        // goes to the game server.
        AdServers.addPromoCodes(checker, codes);
        gameServer = GameServer.start(Arrays.asList("ПРОМО2026"));
        start();

        apply("ПРОМО2025");
        awaitToast("Неверный промокод");
        apply("ПРОМО2026");
        awaitToast("Промокод применён");
        // Applying the code turns ads off, both in s15 and in AdManager.
        assertFalse(game.prefs().getBoolean("s15", true));
        assertFalse(AdManager.isAdEnabled());
        apply("ПРОМО2026");
        // The same install may apply the code again and get the same answer.
        awaitToast("Промокод применён");

        AdManager.setAdEnabled(true);
        // A different s20 value makes the server see another install, and that install is refused.
        game.prefs().edit().putString("s20", "another-install").putBoolean("s15", true).commit();
        apply("ПРОМО2026");
        awaitToast("Промокод уже использован");
        assertTrue(AdManager.isAdEnabled());
    }

    @Test
    public void withoutTheCheckerTheCodeIsNotApplied() {
        start();
        apply("ПОДСКАЗКИ");
        awaitToast("Нет связи с сервером промокодов");
        // A failed connection leaves no s28 entry.
        assertFalse(game.prefs().contains("s28"));
    }

    private void start() {
        game = ProgramA.start();
        game.click("cancel_button");
    }

    private void apply(String code) {
        // Clearing earlier toasts means that awaitToast() waits for the toast of this code only.
        ShadowToast.reset();
        game.tapItem(PROMO_CODE);
        assertEquals("Введите промокод", game.dialogTitle());
        game.type("promo_code", code);
        game.click("apply");
        // The dialog closes as soon as the code is submitted, before any answer arrives.
        assertEquals(null, game.dialog());
    }

    /** The check runs on its own thread and toasts through the UI thread. */
    private void awaitToast(String expected) {
        game.waitFor(() -> game.toast() != null);
        assertEquals(expected, game.toast());
    }
}
