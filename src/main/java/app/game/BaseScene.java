package app.game;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;
import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;
import com.eldenia.slovaizslovaclassic.ui.Word;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Dialogs;
import com.eldenia.slovaizslovaclassic.utils.BillingManager;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.OpenedLettersStore;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.WordStorage;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.util.Collections;
import java.util.List;

/** A playing screen: what the level screen shares with the activity (tips, ads, the header's side area). */
public abstract class BaseScene extends Scene {

    public BaseScene(MainActivity activity) {
        super(activity);
    }

    /** Width kept free at the right end of the header row; this version has no side items (nothing in it says what they were). */
    public int getSideWidth() {
        return 0;
    }

    /** Adds the side area's items to the header row, from x on at top: none in this version. */
    public void addContentAt(RelativeLayout layout, boolean attach, int x, int top, boolean multiplayer) {
    }

    /** Adds the views every playing screen shows to its root: none besides the level screen's own in this version. */
    public void addContent(BackgroundLayout root, boolean attach) {
    }

    /** Adds the views every playing screen shows centred at centerX of the header: none in this version. */
    public void addContentCentered(BackgroundLayout root, boolean attach, int centerX) {
    }

    public boolean isAdFree() {
        return BillingManager.adsDisabled;
    }

    /** The remove-ads offer at a discount. */
    public void showOffer() {
        new AlertDialog.Builder(getActivity()).setTitle(Strings.removeAdsQuestion).setMessage(Strings.discountToday)
                .setPositiveButton(Strings.yes, (dialog, which) -> getActivity().getBillingManager().launchPurchaseFlow("disable_ad_discount"))
                .setNegativeButton(Strings.no, null).show();
    }

    /** Spends a tip ("s10") on the first hidden letter of the word; a word opened whole counts as found. */
    public void openWithTip(Word button, String mainWord, String word, List openedLetters) {
        SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
        int tips = prefs.getInt("s10", 5);
        if (tips == 0) {
            Dialogs.showNoTipsDialog(getActivity());
            return;
        }
        List<Integer> letters = OpenedLettersStore.getOpenedLetters(word, openedLetters);
        int index = 0;
        while (letters.contains(index)) {
            index++;
        }
        button.addOpenedIndex(index);
        OpenedLettersStore.save(prefs, mainWord, openedLetters);
        prefs.edit().putInt("s10", tips - 1).commit();
        updateTipsCount(null);
        if (letters.size() == word.length()) {
            onWordClicked(button);
        }
    }

    /** A word found other than by entering it. */
    public abstract void onWordClicked(Word button);

    /** A guess the level does not hold: the player may add it to the game's dictionary, and so to the level. */
    public void offerToAddWord(final String word) {
        new AlertDialog.Builder(getActivity()).setTitle(Strings.addPrefix + word + " " + Strings.toDictionaryQuestion)
                .setPositiveButton(Strings.yes, (dialog, which) -> {
                    DictionaryWordData wordData = GameDictionary.addWord(word, "", false);
                    WordStorage.saveWords(getActivity(), Collections.singletonList(wordData));
                    LevelsManagerV2.addUserWord(wordData);
                    addDictionaryWord(wordData);
                })
                .setNegativeButton(Strings.no, null).show();
    }

    /** A dictionary word added while the level is played. */
    public abstract void addDictionaryWord(DictionaryWordData wordData);
}
