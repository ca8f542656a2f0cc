/*
 * Tracks which letter positions have been revealed in each word of a level, keyed by the level's
 * main word. Each main word's record is a WordsOpenedLettersContainer stored as Gson JSON under
 * "s14" plus the main word. openLetter loads the record through loadWordsOpenedLetters, changes it
 * in memory and writes the whole container back.
 */
package com.alteza.slovaizslova.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.Arrays;
import java.util.List;

public class OpenedLettersUtil {

	public static WordsOpenedLettersContainer loadWordsOpenedLetters(MainActivity activity, String mainWord, Gson gson) {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		String wordsOpenedLettersStr = preferences.getString("s14" + mainWord, null);
		
		// With nothing stored for this main word, an empty container starts its record.
		if (wordsOpenedLettersStr == null) {
			return new  WordsOpenedLettersContainer();
		} else {
			return gson.fromJson(wordsOpenedLettersStr, WordsOpenedLettersContainer.class);
		}
	}
	
	//true - letter was opened
	//false - letter was already opened
	public static boolean openLetter(MainActivity activity, String mainWord, String word, int letterNum, Gson gson) {
		WordsOpenedLettersContainer wordsOpenedLettersContainer = loadWordsOpenedLetters(activity, mainWord, gson);
		List<WordsOpenedLetters> wordsOpenedLettersList = wordsOpenedLettersContainer.getMainWordToWordsOpenedLetters();
		
		//check if word was already openned by letter num
		boolean isWordWasOpenedByLetterNum = false;
		for (WordsOpenedLetters wordsOpenedLetter: wordsOpenedLettersList) {
			// The loop does not break, so every entry for the same word gets the letter; a null
			// word never matches and gets a new entry on each call.
			if (word != null && word.equals(wordsOpenedLetter.getWord())) {
				//already open letter
				if (wordsOpenedLetter.getOpenedLetters().contains(letterNum)) {
					// Returning here skips the write, so repeating a letter leaves storage
					// untouched.
					return false;
				}
				
				//else add this letter to opened letters
				wordsOpenedLetter.getOpenedLetters().add(letterNum);
				isWordWasOpenedByLetterNum = true;
			}
		}
		
		//or add new WordsOpenedLetters
		if (!isWordWasOpenedByLetterNum) {
			WordsOpenedLetters wordsOpenedLetters = new WordsOpenedLetters();
			wordsOpenedLetters.setWord(word);
			wordsOpenedLetters.setOpenedLetters(Arrays.asList(letterNum));
			wordsOpenedLettersList.add(wordsOpenedLetters);
		}
		
		//store
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		String wordsOpenedLettersAsJSON = gson.toJson(wordsOpenedLettersContainer, WordsOpenedLettersContainer.class);
		SharedPreferences.Editor editor = preferences.edit();
        editor.putString("s14" + mainWord, wordsOpenedLettersAsJSON);
        editor.commit();
        
		return true;
	}
	
}
