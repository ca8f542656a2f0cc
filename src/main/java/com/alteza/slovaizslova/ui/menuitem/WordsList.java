/*
 * Builds the on-screen list of a level's words as two separate groups, the regular words and the
 * old words, each laid out in columns inside its own container entity. The constructor fills both
 * groups once. After that, changeWords switches which container is visible and updated, and
 * getCurrentWords follows the same switch. Each Word is told whether the level lists it as opened,
 * along with any opened-letter indices found for it.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.WordType;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.ui.model.Word;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.WordsComparator;
import com.alteza.slovaizslova.utils.WordsOpenedLetters;
import com.alteza.slovaizslova.utils.WordsOpenedLettersContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class WordsList extends Entity {

	
	/**
	 * Word objects in the order they were attached, kept beside the containers so callers can
	 * reach them without walking the scene graph.
	 */
	private List<Word> regularWords = new LinkedList<Word>();
	private List<Word> oldWords = new LinkedList<Word>();
	
	private Entity regularWordsContainer = new Entity();
	private Entity oldWordsContainer = new Entity();
	
	
	/**
	 * Starts as REGULAR; changeWords and getCurrentWords both depend on it.
	 */
	private WordType currentWordType;
	
	public WordsList(GameScene gameScene, FullLevelNew level, WordsOpenedLettersContainer wordsOpenedLetters) {
		attachChild(regularWordsContainer);
		attachChild(oldWordsContainer);
	
		createRegular(gameScene,level,wordsOpenedLetters);
		createOld(gameScene,level,wordsOpenedLetters);
		
		// Only visibility is set here, so the old container keeps receiving updates until
		// changeWords has switched to OLD and back.
		oldWordsContainer.setVisible(false);
		currentWordType = WordType.REGULAR;
	}
	
	public void changeWords(WordType type) {
		// Asking for the current type again does nothing; a type other than OLD or REGULAR is
		// stored but leaves both containers as they were.
		if(currentWordType != type) {
			currentWordType = type;
			if(type == WordType.OLD) {
				regularWordsContainer.setVisible(false);
				oldWordsContainer.setVisible(true);
				regularWordsContainer.setIgnoreUpdate(true);
				oldWordsContainer.setIgnoreUpdate(false);
			}  else if(type == WordType.REGULAR) {
				regularWordsContainer.setVisible(true);
				oldWordsContainer.setVisible(false);
				regularWordsContainer.setIgnoreUpdate(false);
				oldWordsContainer.setIgnoreUpdate(true);
			}
		}
	}

	// Lays the words out in columns of six, spreading the columns across the width
	private void createRegular(GameScene gameScene, FullLevelNew level,WordsOpenedLettersContainer wordsOpenedLetters) {
		// getWords must be non-empty, since the first word is measured below, and the list is
		// sorted in place with WordsComparator.
		List<String> words = level.getWords();
		Collections.sort(words, new WordsComparator());
		int columnsCount = 1;
		// Each column's width is measured from its first word only, at indices 0, 6, 12 and 18;
		// the column count grows by one for each filled column, up to four.
		float column1Width = new Text(0, 0, ResourcesManager.letterFontActive,
				words.get(0), ResourcesManager.vbom).getWidth();
		float column2Width = 0;
		if (words.size() > 6) {
			column2Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(6), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		float column3Width = 0;
		if (words.size() > 12) {
			column3Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(12), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		float column4Width = 0;
		if (words.size() > 18) {
			column4Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(18), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		
		int x = 60;
		// With one or two columns, the side margin becomes an equal share of the free width; with
		// three or four columns it stays 60. Example on an 800-wide camera with two columns 150
		// and 130 wide: x = (800-280)/3 = 173.
		if(columnsCount < 3) {
			int emptySpace = (int) (MainActivity.CAMERA_WIDTH-column1Width-column2Width-column3Width-column4Width);
			x = emptySpace/(columnsCount+1);
		}
		// This is the free width left after both margins, split evenly between the gaps between
		// columns. In the example, 800-280-346 = 174 with one gap, so the second column starts at
		// 173+174+150 = 497.
		int emptySpace = (int) (MainActivity.CAMERA_WIDTH-column1Width-column2Width-column3Width-column4Width-x*2);
		int emtySpaceByColumn = 0;
		if(columnsCount > 1) {
			emtySpaceByColumn = emptySpace/(columnsCount-1);
		}
		List<String> openedWords = level.getOpenedWords();
		int y = 0;
        int deltaY = 40;
        int counter = 0;
        int column = 1;
        for(String wordStr : words) {
        	List<Integer> openedLetters = null;
        	List<WordsOpenedLetters> mainWordToWordsOpenedLetters = wordsOpenedLetters.getMainWordToWordsOpenedLetters();
			// Keeps the last entry whose word matches; openedLetters stays null when nothing
			// matches.
			for (Iterator<WordsOpenedLetters> iterator = mainWordToWordsOpenedLetters
					.iterator(); iterator.hasNext();) {
				WordsOpenedLetters openedLetter = iterator.next();
				if (wordStr.equals(openedLetter.getWord())) {
					openedLetters = openedLetter.getOpenedLetters();
				}
			}
        	// Opened state is read from getOpenedWords for both the regular and the old lists.
        	boolean show = openedWords.contains(wordStr);
        	Word word = new Word(gameScene, ResourcesManager.activity,level.getMainWord(),wordStr,show, openedLetters);
        	word.setPosition(x, y);
        	regularWordsContainer.attachChild(word);
        	regularWords.add(word);
        	y+=deltaY;
        	counter++;
        	// Every sixth word starts a new column at the top, and x moves right by the gap plus
        	// the width of the column just finished.
        	if(counter ==6) {
        		column++;
        		counter =0;
        		y=0;
        		if(column == 2) {
        			x = (int) (x + (emtySpaceByColumn+column1Width));
        		} else if(column == 3) {
        			x = (int) (x + (emtySpaceByColumn+column2Width));
        		} else if(column == 4) {
        			x = (int) (x + (emtySpaceByColumn+column3Width));
        		}
        	}
        }
        
	}
	
	/**
	 * Same layout as createRegular but for getOldWords, filling the old-words container.
	 */
	private void createOld(GameScene gameScene, FullLevelNew level,WordsOpenedLettersContainer wordsOpenedLetters) {
		List<String> words = level.getOldWords();
		// Sorts getOldWords's list in place and needs it non-empty.
		Collections.sort(words, new WordsComparator());
		int columnsCount = 1;
		float column1Width = new Text(0, 0, ResourcesManager.letterFontActive,
				words.get(0), ResourcesManager.vbom).getWidth();
		float column2Width = 0;
		if (words.size() > 6) {
			column2Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(6), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		float column3Width = 0;
		if (words.size() > 12) {
			column3Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(12), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		float column4Width = 0;
		if (words.size() > 18) {
			column4Width = new Text(0, 0, ResourcesManager.letterFontActive,
					words.get(18), ResourcesManager.vbom).getWidth();
			columnsCount ++;
		}
		
		int x = 60;
		if(columnsCount < 3) {
			int emptySpace = (int) (MainActivity.CAMERA_WIDTH-column1Width-column2Width-column3Width-column4Width);
			x = emptySpace/(columnsCount+1);
		}
		int emptySpace = (int) (MainActivity.CAMERA_WIDTH-column1Width-column2Width-column3Width-column4Width-x*2);
		int emtySpaceByColumn = 0;
		if(columnsCount > 1) {
			emtySpaceByColumn = emptySpace/(columnsCount-1);
		}
		List<String> openedWords = level.getOpenedWords();
		int y = 0;
        int deltaY = 40;
        int counter = 0;
        int column = 1;
        for(String wordStr : words) {
        	List<Integer> openedLetters = null;
        	List<WordsOpenedLetters> mainWordToWordsOpenedLetters = wordsOpenedLetters.getMainWordToWordsOpenedLetters();
			for (Iterator<WordsOpenedLetters> iterator = mainWordToWordsOpenedLetters
					.iterator(); iterator.hasNext();) {
				WordsOpenedLetters openedLetter = iterator.next();
				if (wordStr.equals(openedLetter.getWord())) {
					openedLetters = openedLetter.getOpenedLetters();
				}
			}
        	boolean show = openedWords.contains(wordStr);
        	Word word = new Word(gameScene, ResourcesManager.activity,level.getMainWord(),wordStr,show, openedLetters);
        	word.setPosition(x, y);
        	oldWordsContainer.attachChild(word);
        	// Fills oldWords, so getAllWords places these after the regular words.
        	oldWords.add(word);
        	y+=deltaY;
        	counter++;
        	if(counter ==6) {
        		column++;
        		counter =0;
        		y=0;
        		if(column == 2) {
        			x = (int) (x + (emtySpaceByColumn+column1Width));
        		} else if(column == 3) {
        			x = (int) (x + (emtySpaceByColumn+column2Width));
        		} else if(column == 4) {
        			x = (int) (x + (emtySpaceByColumn+column3Width));
        		}
        	}
        }
        
	}

	public List<Word> getCurrentWords() {
		// Returns the live list of the shown group, not a copy; it is null only if the type is
		// neither OLD nor REGULAR.
		return currentWordType == WordType.OLD ? oldWords : currentWordType == WordType.REGULAR ? regularWords : null;
	}

	public WordType getCurrentWordType() {
		return currentWordType;
	}
	
	public List<Word> getAllWords() {
		// Builds a fresh list on each call, with regular words first and then old ones; the Word
		// objects themselves are shared.
		List<Word> allWords = new LinkedList<Word>();
		allWords.addAll(regularWords);
		allWords.addAll(oldWords);
		return allWords; 
	}
	
	
}
