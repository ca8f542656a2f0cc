/*
 * Loads thirty themed word lists from the app's assets and serves Hangman words from them in two
 * ways. loadWordLists must run first: it fills the static lists, then calls buildIndex, which cuts
 * each list into numbered groups of short words kept in the shared entries list. nextWord walks
 * one category at a time. It stores the current category, and a word position per category, in
 * secure preferences. findNextWord moves on through later categories when one runs out, while
 * getWordGroup and getGroupCount read the group index built at load time.
 */
package app.hangman.words;

import android.app.Activity;

import com.eldenia.slovaizslovaclassic.utils.Logger;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePreferences;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import game.WordResult;
import levels.WordIndexEntry;
import settings.PreferenceKeys;

/**
 * Holds only static state and methods; every word list stays null until loadWordLists runs.
 */
public abstract class HangmanWords {

    /**
     * Each list holds one asset file's lines in file order; the positions that preferences and
     * index entries store point into these lists.
     */
    private static ArrayList badWeatherWords;
    private static ArrayList berriesWords;
    private static ArrayList birdsWords;
    private static ArrayList clothesWords;
    private static ArrayList countryWords;
    private static ArrayList electronicsWords;
    private static ArrayList fishWords;
    private static ArrayList fishingWords;
    private static ArrayList flowersWords;
    private static ArrayList fruitsWords;
    private static ArrayList furnitureWords;
    private static ArrayList hospitalWords;
    private static ArrayList insectsWords;
    private static ArrayList instrumentsWords;
    private static ArrayList jewelryWords;
    private static ArrayList kitchenWords;
    private static ArrayList metalsWords;
    private static ArrayList oceanWords;
    private static ArrayList paintingWords;
    private static ArrayList professionWords;
    private static ArrayList schoolWords;
    private static ArrayList spaceWords;
    private static ArrayList sportWords;
    private static ArrayList sweetsWords;
    private static ArrayList transportWords;
    private static ArrayList travelWords;
    private static ArrayList treesWords;
    private static ArrayList vegetablesWords;
    private static ArrayList weaponWords;
    private static ArrayList wildAnimalsWords;

    /**
     * Group index filled by buildIndex: one entry per group of short words, sorted and numbered
     * from 1. buildIndex appends to it and nothing here clears it.
     */
    private static List<WordIndexEntry> entries = new ArrayList<>();

    /**
     * The order here, not the field order, defines the category numbers. It must therefore match
     * getCategoryName and the numbers already saved in preferences. Numbers outside 0 to 29 give
     * null.
     */
    private static List getWordList(int index) {
        if (index == 0) return berriesWords;
        else if (index == 1) return birdsWords;
        else if (index == 2) return clothesWords;
        else if (index == 3) return countryWords;
        else if (index == 4) return electronicsWords;
        else if (index == 5) return flowersWords;
        else if (index == 6) return fruitsWords;
        else if (index == 7) return kitchenWords;
        else if (index == 8) return professionWords;
        else if (index == 9) return spaceWords;
        else if (index == 10) return sportWords;
        else if (index == 11) return sweetsWords;
        else if (index == 12) return transportWords;
        else if (index == 13) return treesWords;
        else if (index == 14) return vegetablesWords;
        else if (index == 15) return weaponWords;
        else if (index == 16) return furnitureWords;
        else if (index == 17) return jewelryWords;
        else if (index == 18) return badWeatherWords;
        else if (index == 19) return fishWords;
        else if (index == 20) return insectsWords;
        else if (index == 21) return metalsWords;
        else if (index == 22) return wildAnimalsWords;
        else if (index == 23) return schoolWords;
        else if (index == 24) return travelWords;
        else if (index == 25) return oceanWords;
        else if (index == 26) return fishingWords;
        else if (index == 27) return hospitalWords;
        else if (index == 28) return instrumentsWords;
        else if (index == 29) return paintingWords;
        else return null;
    }

    /**
     * Uses the same numbering as getWordList; any other number yields the fallback name.
     */
    private static String getCategoryName(int index) {
        if (index == 0) return "ягоды";
        else if (index == 1) return "птицы";
        else if (index == 2) return "одежда";
        else if (index == 3) return "страны";
        else if (index == 4) return "электроника";
        else if (index == 5) return "цветы";
        else if (index == 6) return "фрукты";
        else if (index == 7) return "кухонные принадлежности";
        else if (index == 8) return "профессии";
        else if (index == 9) return "космос";
        else if (index == 10) return "виды спорта";
        else if (index == 11) return "сладости";
        else if (index == 12) return "виды транспорта";
        else if (index == 13) return "деревья";
        else if (index == 14) return "овощи";
        else if (index == 15) return "оружие";
        else if (index == 16) return "мебель";
        else if (index == 17) return "украшения";
        else if (index == 18) return "плохая погода";
        else if (index == 19) return "рыбы";
        else if (index == 20) return "насекомые";
        else if (index == 21) return "металлы";
        else if (index == 22) return "дикие животные";
        else if (index == 23) return "школа";
        else if (index == 24) return "путешествие";
        else if (index == 25) return "океан";
        else if (index == 26) return "рыбалка";
        else if (index == 27) return "больница";
        else if (index == 28) return "музыкальные инструменты";
        else if (index == 29) return "рисование";
        else return "неизвестность";
    }

    /**
     * A group closes once nine words of at most nine letters have been counted, or at the list's
     * last word. A group spans list positions start to end and may include longer words in
     * between, which getWordGroup filters out. Example: a category of 20 short words gives groups
     * 0-8 and 9-17. Its last two words are too few for a group, so they stretch the second entry
     * to end at 19 with 11 words.
     */
    private static void buildIndex() {
        int index = 0;
        for (int i = 0; i <= 29; i++) {
            List wordList = getWordList(i);
            int start = 0;
            int position = 0;
            int categoryGroup = 0; //номер группы внутри категории
            int wordLength = 0;
            int shortWordCount = 0; //сколько слов длиной до 9 букв
            for (int j = 0; j < wordList.size(); j++) {
                wordLength = ((String)wordList.get(j)).length();
                if (wordLength <= 9) ++shortWordCount;
                // The ninth short word closes a group. At the end of the list, leftover short
                // words close one too. Long words that come after the last closed group belong to
                // no entry.
                if (shortWordCount == 9 || (j == wordList.size()-1 && shortWordCount>0)) {
                    // Merging leftovers means a group never has fewer than three short words, but
                    // it needs at least one entry to exist already.
                    if (shortWordCount <= 2) {
                        //присоединить оставшиеся слова к предыдущей группе
                        WordIndexEntry entry = entries.get(entries.size()-1);
                        entry.setEnd(position);
                        entry.setWordCount(entry.getWordCount() + shortWordCount);
                    } else {
                        // position equals j here, so the new group ends on the word
                        // that closed it, and the next group starts just after it.
                        WordIndexEntry entry = new WordIndexEntry(categoryGroup*10000 + index, i, start, position, shortWordCount);
                        entries.add(entry);
                        categoryGroup++;
                        index++;
                        // Moving start past the closing word and resetting the count lets the next
                        // group begin fresh; merged leftovers skip this because the list ends
                        // there.
                        start = position+1;
                        shortWordCount=0;
                    }
                }
                position++;
            }
        }
        //сортировка по числу слов, затем по id
        Collections.sort(entries, new Comparator<WordIndexEntry>() {
            @Override
            public int compare(WordIndexEntry entry1, WordIndexEntry entry2) {
                int groupLength1 = entry1.getWordCount();
                int groupLength2 = entry2.getWordCount();
                // Smaller groups sort first. Within one size, the id puts every category's first
                // group before any second group, as long as the global count stays below 10000.
                if (groupLength1 == groupLength2) {
                    int group1 = entry1.getId();
                    int group2 = entry2.getId();
                    if (group1 == group2) {
                        return 0;
                    } else if (group1 > group2) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (groupLength1 > groupLength2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Numbers are 1-based positions in the sorted order, matching the groupOrd that
        // getWordGroup takes.
        int number = 1;
        Iterator<WordIndexEntry> iterator = entries.iterator();
        while(iterator.hasNext()) {
            WordIndexEntry entry = iterator.next();
            entry.setNumber(number++);
        }
    }

    /**
     * Returns the word at the saved position of the saved category, both read from secure
     * preferences with 0 as the default. It moves to the next category and saves the new position
     * only when the advance flag is set. Otherwise nothing is written, so calls without an advance
     * keep returning the same word.
     */
    public static WordResult nextWord(Activity activity) {
        SecurePreferences preferences = SecurePrefs.getPreferences(activity);
        int categoryIndex = preferences.getInt(PreferenceKeys.categoryIndex.getName(), 0);
        int wordIndex = preferences.getInt(PreferenceKeys.wordIndex.getName()+"_"+categoryIndex, 0);
        boolean forward = preferences.getBoolean(PreferenceKeys.advanceRequested.getName(), false);
        if (forward) {
            //переход к следующей категории
            preferences.edit().putBoolean(PreferenceKeys.advanceRequested.getName(), false).commit();
            // Category 29 wraps round to 0.
            int newCategoryIndex = categoryIndex < 29 ? categoryIndex+1 : 0;
            // The saved index is the last word given out in that category, so the next word is one
            // past it. A category never saved starts at its first word, but category 0 at position
            // 1: its first word is the one given out before any advance.
            wordIndex = preferences.getInt(PreferenceKeys.wordIndex.getName()+"_"+newCategoryIndex, newCategoryIndex == 0 ? 0 : -1) + 1;
            categoryIndex = newCategoryIndex;
            List wordList = getWordList(categoryIndex);
            if (wordIndex < wordList.size()) {
                String word = (String)wordList.get(wordIndex);
                SecurePreferences.Editor editor = preferences.edit();
                // The category and its position are committed together, so the next call without
                // an advance returns this same word.
                editor.putInt(PreferenceKeys.categoryIndex.getName(), categoryIndex);
                editor.putInt(PreferenceKeys.wordIndex.getName()+"_"+categoryIndex, wordIndex);
                editor.commit();
                return new WordResult(word, getCategoryName(categoryIndex));
            } else {
                //если список кончился, искать слово в следующих категориях
                return findNextWord(preferences, categoryIndex, categoryIndex);
            }
        } else {
            //продолжаем в текущей категории
            List wordList = getWordList(categoryIndex);
            // Without an advance, an exhausted category yields null instead of moving on.
            if (wordIndex < wordList.size()) {
                String word = (String)wordList.get(wordIndex);
                return new WordResult(word, getCategoryName(categoryIndex));
            } else {
                return null;
            }
        }
    }

    /**
     * Tries the category after newCategoryIndex with the same start rule as nextWord, and recurses
     * one category further while lists are exhausted. It returns null on reaching
     * initialCategoryIndex, so at most 29 other categories are tried. Example: starting from 6, it
     * checks 7 to 29, then 0 to 5, and stops when the next category would be 6 again.
     */
    private static WordResult findNextWord(SecurePreferences preferences, int newCategoryIndex, int initialCategoryIndex) {
        int categoryIndex = newCategoryIndex < 29 ? newCategoryIndex+1 : 0;
        if (categoryIndex == initialCategoryIndex) return null;
        // With nothing saved, category 0 starts from 0 + 1 = 1 and the others from -1 + 1 = 0.
        int wordIndex = preferences.getInt(PreferenceKeys.wordIndex.getName()+"_"+categoryIndex, categoryIndex == 0 ? 0 : -1) + 1;
        List wordList = getWordList(categoryIndex);
        if (wordIndex < wordList.size()) {
            String word = (String)wordList.get(wordIndex);
            SecurePreferences.Editor editor = preferences.edit();
            editor.putInt(PreferenceKeys.categoryIndex.getName(), categoryIndex);
            editor.putInt(PreferenceKeys.wordIndex.getName()+"_"+categoryIndex, wordIndex);
            editor.commit();
            return new WordResult(word, getCategoryName(categoryIndex));
        } else {
            return findNextWord(preferences, categoryIndex, initialCategoryIndex);
        }
    }

    /**
     * Returns the short words of group number groupOrd, upper-cased, together with its category
     * name. groupOrd counts from 1, and any value beyond the group count gives the last group. The
     * index must already be built by loadWordLists.
     */
    public static WordResult getWordGroup(int groupOrd) {
        int idx = groupOrd-1;
        if (idx >= entries.size()) idx = entries.size()-1;
        WordIndexEntry entry = entries.get(idx);
        List<String> resultGroup = new ArrayList<>();
        List wordList = getWordList(entry.getCategory());
        // The range includes end, and longer words inside it are dropped, so only the counted
        // short words are returned.
        for (int i = entry.getStart(); i <= entry.getEnd(); i++) {
            String w = (String) wordList.get(i);
            if (w.length() <= 9) resultGroup.add(w.toUpperCase());
        }
        return new WordResult(getCategoryName(entry.getCategory()), resultGroup);
    }

    /**
     * Stays zero until loadWordLists has built the index.
     */
    public static int getGroupCount() {
        return entries.size();
    }

    /**
     * Must run before the other public methods, since they read the static lists and entries. The
     * index is built only after all thirty files are read.
     */
    public static void loadWordLists(Activity activity) {
        badWeatherWords = readWordFile(activity, "bad_weather.txt");
        berriesWords = readWordFile(activity, "berries.txt");
        birdsWords = readWordFile(activity, "birds.txt");
        clothesWords = readWordFile(activity, "clothes.txt");
        countryWords = readWordFile(activity, "country.txt");
        electronicsWords = readWordFile(activity, "electronics.txt");
        fishWords = readWordFile(activity, "fish.txt");
        fishingWords = readWordFile(activity, "fishing.txt");
        flowersWords = readWordFile(activity, "flowers.txt");
        fruitsWords = readWordFile(activity, "fruits.txt");
        furnitureWords = readWordFile(activity, "furniture.txt");
        hospitalWords = readWordFile(activity, "hospital.txt");
        insectsWords = readWordFile(activity, "insects.txt");
        instrumentsWords = readWordFile(activity, "instruments.txt");
        jewelryWords = readWordFile(activity, "jewelry.txt");
        kitchenWords = readWordFile(activity, "kitchen.txt");
        metalsWords = readWordFile(activity, "metals.txt");
        oceanWords = readWordFile(activity, "ocean.txt");
        paintingWords = readWordFile(activity, "painting.txt");
        professionWords = readWordFile(activity, "profession.txt");
        schoolWords = readWordFile(activity, "school.txt");
        spaceWords = readWordFile(activity, "space.txt");
        sportWords = readWordFile(activity, "sport.txt");
        sweetsWords = readWordFile(activity, "sweets.txt");
        transportWords = readWordFile(activity, "transport.txt");
        travelWords = readWordFile(activity, "travel.txt");
        treesWords = readWordFile(activity, "trees.txt");
        vegetablesWords = readWordFile(activity, "vegetables.txt");
        weaponWords = readWordFile(activity, "weapon.txt");
        wildAnimalsWords = readWordFile(activity, "wild_animals.txt");
        buildIndex();
    }

    /**
     * Reads assets/hangman/<filename> as UTF-8, one list item per line in file order, blank lines
     * included. An IOException is logged and whatever was read so far is returned, possibly an
     * empty list but never null.
     */
    private static ArrayList readWordFile(Activity activity, String filename) {
        BufferedReader br = null;
        ArrayList wordList = new ArrayList();
        try {
            br = new BufferedReader(new InputStreamReader(activity.getAssets().open("hangman/"+filename), "UTF-8"));
            String line = br.readLine();
            while(line != null) {
                wordList.add(line);
                line = br.readLine();
            }
        } catch (IOException e) {
            Logger.log(e);
        }
        finally {
            // Closing in finally releases the asset stream on both the success and failure paths;
            // a failure to close is only logged.
            try {
                if(br != null) {
                    br.close();
                }
            } catch (IOException e2) {
                Logger.log(e2);
            }
        }
        // Trimming drops spare capacity, since nothing adds to the list after it is returned.
        wordList.trimToSize();
        return wordList;
    }


}
