package com.eldenia.slovaizslovaclassic.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static word dictionary. Words are grouped by a key derived from each word and
 * are paired with a hint.
 */
public abstract class GameDictionary {

	// Public Static Data
	public static Map wordsByKey = new TreeMap();
	public static transient boolean userDataLoaded;

	// Private Static Data
	private static transient boolean loaded;
	private static Set validWords = null;

	/**
	 * Add word on the fly.
	 * @param word new word
	 * @param hint hint
	 * @param isCommonWord is common word
	 * @return word object
	 */
	public static DictionaryWordData addWord(String word, String hint, boolean isCommonWord) {
		DictionaryWordData wordData = new DictionaryWordData(word, hint, isCommonWord, true, false, true, Strings.language);
		String wordKey = SeasonalChecker.getWordKey(word);
		// A new word goes into the group of its derived key. The group is sorted again so it keeps
		// the order loadAll establishes. The word is not checked for duplicates.
		List dictionaryWords = (List)wordsByKey.get(wordKey);
		if (dictionaryWords == null) {
			dictionaryWords = new ArrayList();
			wordsByKey.put(wordKey, dictionaryWords);
		}
		dictionaryWords.add(wordData);
		Collections.sort(dictionaryWords);
		return wordData;
	}

	/**
	 * Remove word on the fly.
	 * @param word word to be removed
	 */
	public static void removeWord(String word) {
		// findWord returns null for an unknown word, which throws here. User words are deleted
		// outright, while dictionary words are only flagged as removed so they can be restored.
		DictionaryWordData wordData = findWord(word);
		if (wordData.isUserWord) {
			String wordKey = SeasonalChecker.getWordKey(word);
			List dictionaryWords = (List)wordsByKey.get(wordKey);
			dictionaryWords.remove(wordData);
		} else {
			wordData.isRemoved = true;
		}
	}

	/**
	 * Update word on the fly.
	 * @param word word
	 * @param hint word hint
	 * @param isCommonWord is common word
	 * @return updated word object
	 */
	public static DictionaryWordData updateWord(String word, String hint, boolean isCommonWord, boolean isRemoved) {
		// Throws when the word is not in the dictionary.
		DictionaryWordData wordData = findWord(word);
		wordData.hint = hint;
		wordData.isCommonWord = isCommonWord;
		wordData.isRemoved = isRemoved;
		return wordData;
	}
	
	public static Set getCommonWords() {
		Set commonWords = new HashSet();
		for (Iterator i = wordsByKey.keySet().iterator(); i.hasNext();) {
			String wordKey = (String)i.next();
			for (Iterator j = ((List)wordsByKey.get(wordKey)).iterator(); j.hasNext();) {
				DictionaryWordData wordData = (DictionaryWordData)j.next();
				if (wordData.isCommonWord && !wordData.isRemoved) {
					commonWords.add(SeasonalChecker.normalize(wordData.word));
				}
			}
		}
		return commonWords;
	}
	
	public static String getWordsJson(Context context) {
		List words = WordStorage.loadWords(context, null);
		if (words != null) {
			Type type = new com.google.gson.reflect.TypeToken<List<DictionaryWordData>>() {}.getType();
			Gson gson = new Gson();
			return gson.toJson(words, type);
		}
		return null;
	}

	/**
	 * Looks up a word in the dictionary.
	 * @param word an input word
	 * @return the dictionary entry of the word or null if it is not in the dictionary
	 */
	public static DictionaryWordData findWord(String word) {
		final String wordKey = SeasonalChecker.getWordKey(word);
		final List dictionaryWords = (List)wordsByKey.get(wordKey);
		if (dictionaryWords != null) {
			for (Iterator i = dictionaryWords.iterator(); i.hasNext();) {
				DictionaryWordData dictionaryWord = (DictionaryWordData)i.next();
				if (SeasonalChecker.isSameWord(word, dictionaryWord.word)) {
					return dictionaryWord;
				}
			}
		}
		return null;
	}

	/**
	 * Hint corresponding to a word.
	 * @param word an input word
	 * @return a hint or null if the word is not in the dictionary
	 */
	public static String getHint(String word) {
		DictionaryWordData dictionaryWord = findWord(word);
		// A word that is found but has an empty or null hint gets Strings.hintNotFound. Null is
		// returned only when the word is not found.
		return dictionaryWord != null ? dictionaryWord.hint != null && !dictionaryWord.hint.isEmpty() ? dictionaryWord.hint : Strings.hintNotFound : null;
	}

	public static List findWordsMatching(String letters, boolean difficultModeCheck) {
		final List words = new ArrayList();
		boolean letterUsed;
		final char[] letterPool = letters.toCharArray();
		for (Iterator i = wordsByKey.keySet().iterator(); i.hasNext();) {
			String wordKey = (String)i.next();
			List wordsWithKey = (List)wordsByKey.get(wordKey);
			letterUsed = false;
			int letterFlaggedIndex = -1;
			char keyLetter = wordKey.charAt(0);
			// Only the first character of the key is matched against the pool. The first pool slot
			// holding it is marked '@', so canFormWord skips word[0] and the other letters must
			// come from the remaining slots.
			l: for (int j = 0; j < letterPool.length; ++j) {
				if (keyLetter == letterPool[j]) {
					letterUsed = true;
					letterFlaggedIndex = j;
					letterPool[j] = '@';
					break l;
				}
			}
			if (letterUsed) {
				for (Iterator j = wordsWithKey.iterator(); j.hasNext();) {
					DictionaryWordData dictionaryWord = (DictionaryWordData)j.next();
					if (!dictionaryWord.isRemoved && (difficultModeCheck || dictionaryWord.isLevelsWord)) {

						// letterUsed is always true at this point, so the first word letter is
						// always skipped.
						if (canFormWord(letterPool, dictionaryWord, letterUsed)) {
							words.add(dictionaryWord);
						}
						// canFormWord marks every letter it consumes with '@', even when it fails.
						// Every mark except the key letter's is undone here, so the next candidate
						// starts from the pool with only that one slot taken.
						for (int k = 0; k < letterPool.length; ++k) {
							if (letterPool[k] == '@' && k != letterFlaggedIndex) {
								letterPool[k] = letters.charAt(k);
							}
						}
					}
				}

				// Restores the key letter's slot before the next key. Once this runs, letterPool
				// again equals letters for every key.
				letterPool[letterFlaggedIndex] = letters.charAt(letterFlaggedIndex);
			}
		}

		// Drops at most one entry whose word equals the input letters exactly, so the source word
		// is not offered as its own answer. The loop breaks right after the removal, which avoids
		// continuing an iterator over a modified list.
		for (Iterator it = words.iterator(); it.hasNext();) {
			DictionaryWordData word = (DictionaryWordData)it.next();
			if (word.word.equals(letters)) {
				words.remove(word);
				break;
			}
		}
		return words;
	}

	/**
	 * Returns a random common word.
	 * @param length length of the word
	 * @return a random common, not removed word of the given length, or null if there is none
	 */
	public static String randomWord(int length) {
		// Without such a word anywhere the retry with a fresh random key below would never end.
		boolean wordExists = false;
		for (Iterator i = getCommonWords().iterator(); i.hasNext() && !wordExists;) {
			wordExists = ((String)i.next()).length() == length;
		}
		if (!wordExists) {
			return null;
		}
		String wordKey = null;
		
		// select a random key index
		int iWordKey = 0;	
		// The key index runs from 0 to size - 1 inclusive. This assumes randomInt includes both
		// bounds.
		int maxKeyIndex = wordsByKey.keySet().size() - 1;
		
		int minKeyIndex = 0;
		int randomKeyIndex = SeasonalChecker.randomInt(minKeyIndex, maxKeyIndex);
		Iterator iter = wordsByKey.keySet().iterator();
		while (iter.hasNext()) {
			String wordKeyFinder = (String)iter.next();
			if (iWordKey == randomKeyIndex) {
				wordKey = wordKeyFinder;
				break;
			}			
			iWordKey++;
		}
		List lWords = (List)wordsByKey.get(wordKey);
		// A group with one word gives a range of 0 to 0.
		int maxWordIndex = lWords.size() - 1;
		int min = 0;
		int find = SeasonalChecker.randomInt(min, maxWordIndex);
		int i=0;
		for (Iterator wordIter = lWords.iterator(); wordIter.hasNext();) {
			DictionaryWordData wordFinder = (DictionaryWordData)wordIter.next();
			// Scans from the random position to the end first, then the part before it, so every
			// matching word in the group can be returned.
			if (i >= find && wordFinder.word.length() == length && wordFinder.isCommonWord && !wordFinder.isRemoved) {
				return wordFinder.word;
			}
			++i;
		}
		
		// No word found after the random position, search the words before it
		i = 0;
		for (Iterator wordIter = lWords.iterator(); wordIter.hasNext();) {
			DictionaryWordData wordFinder = (DictionaryWordData)wordIter.next();
			if (i < find && wordFinder.word.length() == length && wordFinder.isCommonWord && !wordFinder.isRemoved) {
				return wordFinder.word;
			}
			++i;						 
		}		

		// If the chosen key group has no common, non-removed word of the requested length, this
		// recurses with a fresh random key; the check at the top makes sure another group has one.
		return randomWord(length);
	}

	/**
	 * Returns a random word with a random length picked from minLength to maxLength.
	 * @param minLength minimum length of word
	 * @param maxLength maximum length of word
	 * @return a random word
	 */
	public static String randomWordInRange(int minLength, int maxLength) {
		int randomLength = SeasonalChecker.randomInt(minLength, maxLength);
		return randomWord(randomLength);
	}

	/**
	 * Counts the stored words: user words, removed words and the remaining ones.
	 */
	public static int[] getWordCounts(Context context) {
		List words = WordStorage.loadWords(context, null);
		int userWords = 0;
		int removedWords = 0;
		int officialWord = 0;
		if (words != null) {
			for (Iterator i = words.iterator(); i.hasNext();) {
				DictionaryWordData word = (DictionaryWordData)i.next();
				if (word.isUserWord) {
					++userWords;
				}
				if (word.isRemoved) {
					++removedWords;
				}
				// A user word that is also removed is counted in both tallies above, so the
				// official words are counted here rather than subtracted from the total.
				if (!word.isUserWord && !word.isRemoved) {
					++officialWord;
				}
			}
		}
		return new int[] {userWords, removedWords, officialWord};
	}

	/**
	 * Whether the dictionary recognizes a word as a valid word.
	 * @param word an input word
	 * @return whether the dictionary recognizes the word as a valid word
	 */
	public static boolean isValidWord(final String word) {
		DictionaryWordData wordData = GameDictionary.findWord(word);
		boolean foundInDictonary = wordData != null && !wordData.isRemoved;
		// The English validation list is used only as a fallback, after the main dictionary
		// lookup. Removed dictionary words are still rejected unless they also appear in that
		// list.
		if (!foundInDictonary && "en".equals(Strings.language) && validWords != null) {
			foundInDictonary = validWords.contains(word);
		}
		return foundInDictonary;
	}

	public static boolean getUserDataLoaded() {
		return userDataLoaded;
	}

	public static boolean canFormWord(final char[] letterPool, final DictionaryWordData dictionaryWord, final boolean skipFirstLetter) {
		final char[] word = dictionaryWord.word.toCharArray();

		/* Let first already read. */
		int wordIndex = skipFirstLetter ? 1 : 0; // ignore first letter cause we sure that it exists
		for (; wordIndex < word.length; ++wordIndex) {
			char wordLetter = word[wordIndex];
			if (wordLetter == '\u0451') {
				wordLetter = '\u0435';
			}
			boolean foundLetter = false;
			for (int j = 0; j < letterPool.length; ++j) {
				if (letterPool[j] == wordLetter) {
					letterPool[j] = '@';
					foundLetter = true;
					break;
				}
			}
			if (!foundLetter) {
				return false;
			}
		}
		return true;
	}

	public static synchronized void ensureLoaded(Context context) {
		if (!loaded) {
			loadAll(context);
			return;
		}

		//noinspection ConstantConditions
		if (wordsByKey.keySet().size() == 0) {
			loaded = false;
			userDataLoaded = false;
			loadAll(context);

			long timeFromLastRebirth = SecurePrefs.getPreferences(context).getLong("s82", 0);
			String info = "";
			if (timeFromLastRebirth == 0)
				info += " timeFromLastRebirth: \u221e";
			else
				info += " timeFromLastRebirth: " + (System.currentTimeMillis() - timeFromLastRebirth) + "ms.";

			Exception exception = new Exception("Empty dictionary! " + Strings.language + info);
			Logger.logException(exception);
		}
	}

	private static void loadAll(Context context) {
		// Asset files are indexed first, then stored user data is applied on top. A stored word
		// that matches an indexed one overwrites its hint and flags, and any other stored word is
		// appended.
		loadValidationWords(context);

		loadWordFile(context, Strings.language, true, true);
		loadWordFile(context, Strings.language, false, true);

		loadWordFile(context, Strings.language, true, false);
		loadWordFile(context, Strings.language, false, false);

		WordStorage.prepareStorage(context);

		List words = WordStorage.loadWords(context, Strings.language);
		if (words != null) {
			for (Iterator i = words.iterator(); i.hasNext();) {
				DictionaryWordData word = (DictionaryWordData)i.next();

				DictionaryWordData foundWord = findWord(word.word);
				if (foundWord != null) {
					foundWord.hint = word.hint;
					foundWord.isCommonWord = word.isCommonWord;
					foundWord.isRemoved = word.isRemoved;
				} else {
					indexWord(word);
				}
			}
			userDataLoaded = true;
		}

		// indexWord only appends, so each group is sorted once here, after all sources are merged.
		for (Iterator i = wordsByKey.keySet().iterator(); i.hasNext();) {
			String wordKey = (String)i.next();
			List dictionaryWords = (List)wordsByKey.get(wordKey);
			Collections.sort(dictionaryWords);
		}
		loaded = true;
	}

	private static void loadWordFile(final Context context, final String language, boolean common, boolean levelsWords) {
		final String fileName;
		// A false levelsWords value reads from the endless_mode subfolder. The same flag is stored
		// on each word and later read as isLevelsWord in findWordsMatching.
		String subfolder = levelsWords ? "" : "endless_mode/";
		fileName = common ? "slovaizslova/" + language + "/" + subfolder + "common_words.txt" : "slovaizslova/" + language + "/" + subfolder + "old_words.txt";

		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			String key = bufferedReader.readLine();
			// The file holds alternating lines of a word and its hint. A trailing word with no
			// hint line is ignored.
			while (key != null) {
				String hint = bufferedReader.readLine();
				if (hint != null) {
					final DictionaryWordData word = new DictionaryWordData(key, hint, common, false, false, levelsWords, language);
					indexWord(word);
				}
				key = bufferedReader.readLine();
			}
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
	}

	private static void indexWord(DictionaryWordData word) {
		final String wordKey = SeasonalChecker.getWordKey(word.word);
		List dictionaryWords = (List)wordsByKey.get(wordKey);
		if (dictionaryWords == null) {
			dictionaryWords = new ArrayList();
			wordsByKey.put(wordKey, dictionaryWords);
		}
		dictionaryWords.add(word);
	}

	public static boolean importWords(MainActivity context, String json) {
		Type type = new com.google.gson.reflect.TypeToken<List<DictionaryWordData>>() {}.getType();
		Gson gson = new Gson();
		List wordsToUpdate = gson.fromJson(json, type);
		// An empty or blank document parses to null: nothing was imported.
		if (wordsToUpdate == null) {
			return false;
		}
		for (Iterator it = wordsToUpdate.iterator(); it.hasNext();) {
			DictionaryWordData wordData = (DictionaryWordData)it.next();
			DictionaryWordData existingWordData = findWord(wordData.word);
			// Incoming hints never replace a non-empty hint that is already in the dictionary.
			// Entries with no language are set to "ru".
			if (existingWordData != null && existingWordData.hint != null && !existingWordData.hint.isEmpty())
				wordData.hint = existingWordData.hint;

			if (wordData.language == null || wordData.language.isEmpty())
				wordData.language = "ru";
		}
		if (wordsToUpdate.isEmpty()) {
			return true;
		}
		boolean updated = WordStorage.saveWords(context, wordsToUpdate);
		if (updated) {
			Set updatedWordKeys = new HashSet();
			for (Iterator it = wordsToUpdate.iterator(); it.hasNext();) {
				DictionaryWordData wordData = (DictionaryWordData)it.next();
				// Only entries in the current language are merged into memory. Only groups that
				// received new entries are sorted again, because updating an existing entry in
				// place leaves its sort position unchanged.
				if (wordData.language.equals(Strings.language)) {
					final String wordKey = SeasonalChecker.getWordKey(wordData.word);
					List dictionaryWords = (List)wordsByKey.get(wordKey);
					if (dictionaryWords == null) {
						dictionaryWords = new ArrayList();
						wordsByKey.put(wordKey, dictionaryWords);
					}
					boolean itemFound = false;
					for (Iterator it2 = dictionaryWords.iterator(); it2.hasNext();) {
						DictionaryWordData existingWordData = (DictionaryWordData)it2.next();
						if (SeasonalChecker.isSameWord(existingWordData.word, wordData.word)) {
							existingWordData.hint = wordData.hint;
							existingWordData.isCommonWord = wordData.isCommonWord;
							existingWordData.isRemoved = wordData.isRemoved;
							existingWordData.isUserWord = wordData.isUserWord;
							existingWordData.isLevelsWord = wordData.isLevelsWord;
							itemFound = true;
							break;
						}
					}
					if (!itemFound) {
						dictionaryWords.add(wordData);
						updatedWordKeys.add(wordKey);
					}
				}
			}
			for (Iterator it = updatedWordKeys.iterator(); it.hasNext();) {
				String wordKey = (String)it.next();
				List dictionaryWords = (List)wordsByKey.get(wordKey);
				Collections.sort(dictionaryWords);
			}
		}
		return updated;
	}

	public static File exportToFile(Activity activity) {
		// export
		try {
			File dir = new File(activity.getFilesDir(), "external_files");
			if (!dir.exists()) {
				dir.mkdir();
			}
			File file = new File(dir.getPath(), "dictionary.json");
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			PrintWriter printWriter = new PrintWriter(fileOutputStream);
			String json = GameDictionary.getWordsJson(activity);
			if (json != null)
				printWriter.println(json);
			else {
				printWriter.println(Strings.noWordsText);
			}
			printWriter.flush();
			printWriter.close();
			return file;
		} catch (IOException e) {
			Logger.logException(e);
		}
		return null;
	}
	
	private static void loadValidationWords(Context context) {
		if ("en".equals(Strings.language)) {
			// The initial capacity only presizes the set. The number of words it can hold is not
			// limited.
			validWords = new HashSet(173000);
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("validation_dictionary_en.txt"), "UTF-8"));
				String word = bufferedReader.readLine();
				while (word != null) {
					validWords.add(word);
					word = bufferedReader.readLine();
				}
			} catch (IOException e) {
				Logger.logException(e);
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						Logger.logException(e);
					}
				}
			}
		}
	}
}
