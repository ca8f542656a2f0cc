/*
 * Drives program B through ProgramB on an 800 x 480 landscape screen and checks the levels page:
 * loading, which levels unlock, paging and the stored current page, the score header's reset, and
 * the endless-mode word dialog. Several assertions read private view fields through
 * ProgramB.field, so they depend on those field names and throw when a field is renamed. Native
 * graphics mode lets one test compare drawn pixels with the game's bitmaps.
 */
package com.eldenia.slovaizslovaclassic.activity;

import static com.eldenia.slovaizslovaclassic.ProgramB.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.TextView;

import com.eldenia.slovaizslovaclassic.ProgramB;
import com.eldenia.slovaizslovaclassic.ui.BitmapView;
import com.eldenia.slovaizslovaclassic.ui.LevelItem;
import com.eldenia.slovaizslovaclassic.ui.Paging;
import com.eldenia.slovaizslovaclassic.ui.ScoresAndCompletionView;
import com.eldenia.slovaizslovaclassic.ui.ScrollViewNoFling;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.PrefKeys;
import com.eldenia.slovaizslovaclassic.utils.Strings;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.game.LevelPager;
import app.game.LevelScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsTheLoadingTextThenTheLevelsPage() {
        // launch skips the one-second wait that start adds, so the loading text and the empty
        // scene can still be seen.
        ProgramB game = ProgramB.launch();
        TextView loading = game.activity.getWindow().getDecorView().findViewWithTag("loading");
        assertEquals(Strings.resourcesLoading, loading.getText().toString());
        assertNull(game.scene());

        game.waitSeconds(1);
        assertTrue(game.scene() instanceof LevelPager);
        ScoresAndCompletionView header = game.find(ScoresAndCompletionView.class).get(0);
        assertTrue(header.isShown());
        assertEquals(String.format(Strings.scoreFormat, 0), field(header, "leftText"));
        assertEquals(String.format("%.2f%%", 0f), field(header, "rightText"));
        // The endless button is the last BitmapView found, and before any play it shows the degree
        // icon.
        assertSame(GameBitmaps.degreeIcon, field(endlessButton(game), "bitmap"));
        assertEquals(1, game.find(Paging.class).size());
        assertEquals(96, game.find(LevelItem.class).size());
    }

    @Test
    public void levelsPageOpensLevelsInTurnAndKeepsItsPage() {
        ProgramB game = ProgramB.start();
        List<LevelItem> cells = game.find(LevelItem.class);
        assertTrue(cells.get(0).isUnlocked());
        assertFalse(cells.get(1).isUnlocked());

        // level 1 completed (12 words) has one star and opens level 2
        HashSet<String> found = new HashSet<String>(LevelsManagerV2.loadLevelWords(game.activity, 1).getWords().subList(0, 12));
        SharedPreferences.Editor editor = game.prefs().edit();
        LevelsManagerV2.saveOpenedWords(editor, 1, found);
        editor.commit();
        // Restarted so the cells are built again from the words just committed.
        game = ProgramB.start();
        cells = game.find(LevelItem.class);
        assertSame(GameBitmaps.notIcon, field(cells.get(0), "background"));
        assertTrue(cells.get(1).isUnlocked());
        assertFalse(cells.get(2).isUnlocked());

        // Drags from x 600 to 200, half of the 800-pixel width, which moves the pager to page 1.
        game.swipe(600, 300, -400);
        assertEquals(1, game.prefs().getInt(PrefKeys.currentPage.key(), 0));
        Paging paging = game.find(Paging.class).get(0);
        // Tapping the third page button stores page 2 at once, and the scroll follows during the
        // wait below.
        tapIn(game, paging, ((List<Rect>) field(paging, "pageRects")).get(2));
        assertEquals(2, game.prefs().getInt(PrefKeys.currentPage.key(), 0));
        game.waitSeconds(1);
        assertEquals(2, field(game.scene(), "currentPage"));
        // At mdpi the 800dp width is 800 pixels per page, so page 2 sits at about 1600.
        assertTrue(game.find(ScrollViewNoFling.class).get(0).getScrollX() > 1500);

        // the first season's button goes back to page 1; the page shown last is shown again after a start
        tapIn(game, paging, (Rect) field(paging, "firstNavRect"));
        assertEquals(0, game.prefs().getInt(PrefKeys.currentPage.key(), -1));
        tapIn(game, paging, ((List<Rect>) field(paging, "pageRects")).get(1));
        game = ProgramB.start();
        assertEquals(800, game.find(ScrollViewNoFling.class).get(0).getScrollX());
        assertEquals(1, field(game.scene(), "currentPage"));
    }

    @Test
    public void thePageViewDrawsItsButtonsWhereTheyAreTapped() {
        ProgramB game = ProgramB.start();
        Paging paging = game.find(Paging.class).get(0);
        assertTrue((int) field(paging, "navTextOffset") > 0);
        // The paging view is drawn alone into a bitmap of its own size, so its touch rects, given
        // in its own coordinates, index the pixels directly.
        Bitmap shown = Bitmap.createBitmap(paging.getWidth(), paging.getHeight(), Bitmap.Config.ARGB_8888);
        paging.draw(new Canvas(shown));

        // the season button and the page shown (the first) are drawn in their touch rects
        assertDrawnIn(shown, GameBitmaps.levelDigit1, (Rect) field(paging, "firstNavRect"));
        assertDrawnIn(shown, GameBitmaps.pageSelectedIcon, ((List<Rect>) field(paging, "pageRects")).get(0));
    }

    /**
     * Compares only the icon's middle row, pixel by pixel, with the drawn bitmap shifted by the
     * rect's top-left corner. For a 20-pixel-wide icon that is 20 exact colour matches, and an
     * icon reaching outside the bitmap makes getPixel throw.
     */
    private static void assertDrawnIn(Bitmap shown, Bitmap icon, Rect rect) {
        int y = icon.getHeight() / 2;
        for (int x = 0; x < icon.getWidth(); x++) {
            assertEquals("x " + x, icon.getPixel(x, y), shown.getPixel(rect.left + x, rect.top + y));
        }
    }

    @Test
    public void anOpenLevelOpensTheLevelScreen() {
        ProgramB game = ProgramB.start();
        game.tap(game.find(LevelItem.class).get(1));
        assertTrue(game.scene() instanceof LevelPager);

        game.tap(game.find(LevelItem.class).get(0));
        assertEquals(1, ((LevelScreen) game.scene()).getLevelNumber());
        game.back();
        assertTrue(game.scene() instanceof LevelPager);
    }

    @Test
    public void tenTapsOnTheHeaderResetTheScore() {
        // Written through storedPrefs before the start so the header reads 600 on its first draw.
        ProgramB.storedPrefs().edit().putInt("exp_scores", 600).commit();
        ProgramB game = ProgramB.start();
        ScoresAndCompletionView header = game.find(ScoresAndCompletionView.class).get(0);
        assertEquals(String.format(Strings.scoreFormat, 600), field(header, "leftText"));
        assertEquals(Strings.rankConnoisseur, field(header, "middleText"));
        // Nine taps are one short of the reset, so the stored score must still be 600.
        for (int i = 0; i < 9; i++) {
            game.tap(header);
        }
        assertEquals(600, game.prefs().getInt("exp_scores", 0));

        game.tap(header);
        assertEquals(String.format(Strings.scoreRecalculated, 0), game.toast());
        assertEquals(0, game.prefs().getInt("exp_scores", -1));
        assertEquals(String.format(Strings.scoreFormat, 0), field(header, "leftText"));
    }

    @Test
    public void endlessButtonOpensALevelForTheWordEntered() {
        ProgramB game = ProgramB.start();
        // Each pair is an input and the toast it must raise: an empty field, two letters against a
        // three-letter minimum, and a word refused as incorrect.
        String[][] refused = {{"", Strings.mandatoryField}, {"ом", String.format(Strings.minimumLength, 3)},
                {"ъъъ", Strings.incorrectWord}};
        for (String[] word : refused) {
            game.tap(endlessButton(game));
            assertEquals(Strings.endlessMode, game.dialogTitle());
            game.type("edit", word[0]);
            game.click("button1");
            assertEquals(word[1], game.toast());
            assertTrue(game.scene() instanceof LevelPager);
        }

        game.tap(endlessButton(game));
        game.type("edit", "Программа");
        game.click("button1");
        LevelScreen level = (LevelScreen) game.scene();
        assertEquals("программа", level.getMainWord());
        // The entered word comes back lower-cased, and the level's number is -1 instead of a
        // position on the levels page.
        assertEquals(-1, level.getLevelNumber());
    }

    /**
     * ProgramB.find walks the views breadth-first from the window's decor view, so the endless
     * button is taken as the last BitmapView in that order.
     */
    private static BitmapView endlessButton(ProgramB game) {
        List<BitmapView> views = game.find(BitmapView.class);
        return views.get(views.size() - 1);
    }

    /**
     * Rects read from Paging are in its own coordinates, so adding its position in the window
     * turns their centre into a screen tap.
     */
    private static void tapIn(ProgramB game, Paging paging, Rect rect) {
        int[] at = new int[2];
        paging.getLocationInWindow(at);
        game.tap(at[0] + rect.centerX(), at[1] + rect.centerY());
    }
}
