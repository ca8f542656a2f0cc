/*
 * Holds the game's user-facing texts as public static fields and fills them all at once in Russian
 * or English. loadStrings picks the language from a value stored under a preference key. When
 * nothing is stored, it uses the device locale, mapping Russian, Belarusian and Ukrainian to
 * Russian and every other language to English, and then runs the matching setter. Until
 * loadStrings runs, every field declared here is null, so it must be called before anything reads
 * them. saveLanguage only stores a choice; the texts change on the next loadStrings call. The
 * class is abstract and all its members are static, so callers share one set of values through the
 * class name.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Application-wide localized strings, filled in either Russian or English
 * depending on the saved or detected language.
 */
public abstract class Strings {

    /**
     * Language code behind the current texts, assigned by loadStrings. It holds either the stored
     * value exactly as saved or the detected "ru"/"en". A stored value such as "de" is kept here
     * even though English texts were loaded for it, so only "ru" reliably identifies which setter
     * ran. It is null until loadStrings first runs.
     */
    public static String language;
    
    /**
     * Stores the chosen code under the language key without checking it and without touching the
     * text fields. The fields keep their current language until loadStrings runs again and reads
     * this value back. commit returns whether the write reached storage, but that result is
     * dropped here. If the write fails, the earlier stored value, or the device locale when there
     * is none, stays in effect on the next load.
     */
    public static void saveLanguage(SharedPreferences prefs ,String lang){
        // "s50" is the preference key holding the chosen language
        final SharedPreferences.Editor editor = prefs.edit();
        // After this write, hasNoSavedLanguage returns false and readSavedLanguage stops
        // consulting the device locale.
        editor.putString("s50", lang);
        // commit writes synchronously, so the value is on disk before the method returns and
        // survives a process exit right afterwards, at the cost of disk I/O on the calling thread.
        editor.commit();
    }

    /**
     * Resolves the language and overwrites the text fields in place. Example: nothing stored and
     * device language "be" gives "ru" from detectDeviceLanguage, language becomes "ru" and the
     * Russian setter runs. A stored "en" gives English. It can run again after saveLanguage to
     * switch at runtime, but any text already read from these fields into other objects keeps the
     * old language.
     */
    public static void loadStrings(SharedPreferences prefs) {
        // readSavedLanguage does not store a detected language, so a load that falls back to the
        // device locale leaves hasNoSavedLanguage returning true.
        language = readSavedLanguage(prefs);

        // Russian strings only for "ru", English for everything else
        if ("ru".equals(language))
            setRussianStrings();

        else setEnglishStrings();
    }

    /**
     * Returns true only when nothing is stored under the language key. It stays true after
     * loadStrings has fallen back to the device locale, because that path writes nothing. After
     * any saveLanguage call that commits, it returns false.
     */
    public static boolean hasNoSavedLanguage(SharedPreferences prefs) {
        // The null default is how absence is detected; any stored string, whatever its content,
        // counts as saved.
        return prefs.getString("s50", null) == null;
    }

    /**
     * 
     * @return Saved language from preferences or device default language
     */
    private static String readSavedLanguage(SharedPreferences prefs) {
        // The stored value is returned unchanged, with no check that it is "ru" or "en";
        // loadStrings then treats anything other than "ru" as English.
        final String savedLanguage = prefs.getString("s50", null);
        if (savedLanguage != null) {
            return savedLanguage;
        } else return detectDeviceLanguage();
    }

    /**
     * @return "ru" for Russian, Belarusian and Ukrainian device locales, otherwise "en"
     */
    private static String detectDeviceLanguage() {
        // getLanguage returns only the lowercase language part of the default locale, without the
        // region. So Russian in any region yields "ru". The default locale is read only when
        // loadStrings calls this.
        final String deviceLanguage = Locale.getDefault().getLanguage();

        // Languages listed here are shown in Russian; adding another code to this array is enough
        // to map that language to Russian as well, because the loop compares exact codes only.
        final String[] ruLike = new String[] { "ru", "be", "uk" };
        // Linear scan over three entries in which the first exact match returns "ru". Example:
        // "uk" fails against "ru" and "be" and matches the third entry.
        for (String ruLanguage : ruLike) {
            if (ruLanguage.equals(deviceLanguage))
                return "ru";
        }

        // Reached for every code not in the list, so English is the fallback for all other device
        // languages.
        return "en";
    }

    /**
     * Assigns the English texts. Format strings use Formatter syntax: %d needs an integer, %s
     * takes any object, %.1f takes a floating value and %% prints one percent sign. Each
     * placeholder list matches its Russian counterpart in count, order and type, so one argument
     * list works in either language. Texts containing tags or entities need an HTML-aware view;
     * shown as plain text, the markup appears literally.
     */
    private static void setEnglishStrings() {
        screenSizeError = "Unable to determine screen size!";
        notSignedInError = "You are not signed in to your Google Play game account.";
        signInError = "Error signing in to your Google account. Please try again later.";
        openSaveError = "Unable to open save";
        loadSaveError = "Unable to load save";
        errorLoadingSave = "Error loading save";
        saveLoaded = "Save loaded";
        errorSavingGame = "Error while saving the game";
        gameSaved = "Game Saved";
        screenshotPermission = "Permission is required to save a screenshot of the game.";
        noPlayServicesConnection = "There is no connection with the Google Play game services.";
        playServicesProblem = "Some kind of problem with the Google Play game services.";
        // Takes an integer status, then a text, in that order, and the Russian version keeps the
        // same order. Example: 7 and "Timeout" produce "...(status 7). Timeout.".
        playServicesProblemStatus = "Some kind of problem with the Google Play game services (status %d). %s.";
        searchHint = "Search...";
        sendDictionaryModeration = "Send dictionary for moderation";
        gameDictionary = "Game dictionary";
        submittingDictionary = "Submitting my game dictionary for moderation.";
        dictionarySaveError = "Unable to save game dictionary to upload file.";
        featureNotImplemented = "Feature not implemented yet";
        errorTitle = "Error!";
        // Contains bold tags, so like the rule texts further down it must be rendered as HTML to
        // read correctly.
        userDictionaryDbWarning = "<b>Attention!</b> No access to the database with the user's dictionary! Functions for adding, deleting and editing a dictionary will not work. This may be due to <b>lack of free space</b> on the device. Try freeing up space and restarting the game.";
        
        // Dialog and button captions. The action buttons are upper case while yes and no are not,
        // and the Russian setter uses the same casing for the same fields.
        ok = "OK";
        cancel = "CANCEL";
        add = "ADD";
        delete = "DELETE";
        save = "SAVE";
        show = "SHOW";
        hide = "HIDE";
        yes = "Yes";
        no = "No";
        newGame = "New game";
        rateGame = "Rate game";
        anotherHint = "Another hint";
        reset = "Reset";
        accelerateHints = "Accelerate hints";
        gotIt = "I got it";
        accept = "Accept";
        continueLabel = "Continue";
        skipMove = "Skip Move";
        playAgain = "Play again";
        close = "Close";
        mandatoryField = "Mandatory field";
        alreadyInDictionary = "Already in the dictionary";
        // Takes the minimum as an integer; 3 gives "Minimum length - 3 letters".
        minimumLength = "Minimum length - %d letters";
        tooEasyHint = "Too easy hint";
        // The Russian setter assigns a message about Russian letters to this same field, in line
        // with its Cyrillic alphabet field.
        onlyEnglishLetters = "Only English letters are allowed";
        incorrectWord = "Incorrect word";
        editWord = "Edit word";
        addWord = "Add word";
        dailyHints = "Daily Hints";
        // Integer, then text: 5 and "fruit" give "5 letter word (fruit)".
        letterWordWithMeaning = "%d letter word (%s)";
        disableDailyHints = "Disable daily hints";
        // Ends with a space so a word can follow it directly; toDictionaryQuestion has no leading
        // space of its own.
        addPrefix = "Add ";
        toDictionaryQuestion = "to the dictionary?";
        openLetter = "Open a letter";
        settings = "Settings";
        music = "MUSIC";
        sounds = "SOUNDS";
        vibration = "VIBRATION";
        // The \n splits a caption over two lines, and the Russian captions break at the matching
        // fields; help stays on one line in both languages.
        dailyHintsButton = "DAILY\nHINTS";
        privacyPolicy = "PRIVACY\nPOLICY";
        help = "HELP";
        progressResetButton = "PROGRESS\nRESET";
        savedGamesButton = "SAVED\nGAMES";
        keepScreenOn = "KEEP THE SCREEN\nON";
        showAllWordsOnePage = "SHOW ALL WORDS\nON ONE PAGE";
        nightMode = "NIGHT\nMODE";
        hints20 = "20 hints";
        hints20Description = "You will receive 20 hints.";
        hints50 = "50 hints";
        hints50Description = "You will receive 50 hints.";
        hints100 = "100 hints";
        hints100Description = "You will receive 100 hints.";
        hintAccelerator = "Hint accelerator";
        // Two integers, the normal wait first and the reduced wait second, both in seconds; 60 and
        // 30 give "from 60 to 30 seconds".
        hintAcceleratorDescription = "The Hint Accelerator reduces the waiting time for the next hint from %d to %d seconds.";
        unlockAllLevels = "Unlock all levels";
        unlockAllLevelsDescription = "All levels will be unlocked, including bonus levels.";
        removeAds = "Remove ads";
        removeAdsDescription = "The Ads won't be displayed after the purchase.";
        bundle1 = "Bundle 1";
        bundle1Description = "Bundle 1 includes hint accelerator and disabling ads.";
        bundle2 = "Bundle 2";
        bundle2Description = "Bundle 2 includes hint accelerator, 100 hints and disabling ads.";
        // Integer, text, integer: a word count, the noun form for that count, and the star count.
        // The noun is passed in rather than built here. Example: 2, "words", 3 give "Guess 2 words
        // to get 3 stars".
        guessToGetStars = "Guess %d %s to get %d stars";
        levelCompleted = "Level completed!";
        levelNumber = "LEVEL %d";
        wordAccepted = "The word is accepted!";
        wordAlreadyGuessed = "The word is already guessed.";
        wordNotAccepted = "The word is not accepted!";
        hintNotReady = "Hint not ready yet";
        noMoreHints = "No more hints";
        openLettersInWords = "OPEN LETTERS\nIN WORDS";
        useHints = "USE\nHINTS";
        nextLevel = "NEXT\nLEVEL";
        switchPagesWithWords = "SWITCH PAGES\nWITH WORDS";
        // One integer; 1200 gives "SCORE: 1200". The Russian version keeps the single %d.
        scoreFormat = "SCORE: %d";
        scoreRecalculated = "Score recalculated: %d";
        minigamesTitle = "MINIGAMES";
        play = "PLAY";
        moreApps = "MORE APPS";
        snowflakesDestroyed = "DESTROYED SNOWFLAKES: %d";
        starsCollected = "STARS COLLECTED: %d";
        // The 10 in both bonus captions is literal text, not a placeholder, so the shown figure
        // does not follow any count used elsewhere.
        destroySnowflakesBonus = "DESTROY 10 SNOWFLAKES TO RECEIVE\nDAILY BONUS";
        collectStarsBonus = "COLLECT 10 STARS TO GET\nDAILY BONUS";
        musicOn = "Music on";
        musicOff = "Music is off";
        soundsOn = "Sounds on";
        soundsOff = "Sounds off";
        vibrationOn = "Vibration on";
        vibrationOff = "Vibration off";
        dailyHintsOn = "Daily hints on";
        dailyHintsOff = "Daily hints off";
        keepScreenOnEnabled = "Keep screen on - on";
        keepScreenOnDisabled = "Keep screen on - off";
        allWordsModeEnabled = "\"All words on one page\" mode enabled";
        allWordsModeDisabled = "\"All words on one page\" mode disabled";
        savedGamesTitle = "Saved games";
        noSavedGamesAccess = "No access to saved games";
        autosaveFound = "Autosave found!";
        // autosaveFoundMessage, the bullet strings and loadAutosavePrompt each carry their own
        // <br/>, so they can be joined directly into one HTML message.
        autosaveFoundMessage = "<b>Attention!</b> <br/>Autosave found:";
        bulletItem = "<br/>&bull; ";
        // Built from bulletItem, which must be assigned first. In the reverse order this would
        // take the previous language's bullet, or the text "null" on the first load.
        bulletMinigames = bulletItem + "Minigames";
        bulletGameDictionary = bulletItem + "Game dictionary";
        loadAutosavePrompt = "<br/>Would you like to load this autosave?";
        // The %d sits inside bold tags, so the reward count shows in bold once rendered as HTML; 3
        // gives "<b>3 tips</b>".
        snowTipsReward = "For a hard fight with snow you get <b>%d tips</b>! The next bonus will be available <b>tomorrow</b>. Have a nice game!";
        starsTipsReward = "For the collected stars you get <b>%d tips</b>! The next bonus will be available <b>tomorrow</b>. Have a nice game!";
        congratulations = "Congratulations!";
        doubleHints = "Double hints";
        endlessMode = "Endless Mode";
        enterEndlessWord = "Enter a word to play in endless mode.";
        // Two integers, common words first: 120 and 40 give "120 common words and 40 rare words".
        commonAndRareWords = "%d common words and %d rare words";
        wordsCount = "%d words";
        congratulationsFinal = "Congratulations!";
        mainPartCompleted = "You have completed the main part of the game. Now you have access to bonus levels.";
        firstSeasonCompleted = "You have completed the first season of the game. Now you have access to the second season with levels added at the request of the players. If you have any ideas and suggestions to improve my game, then I will be happy to read them on Google Play or on my email: <b>feedback@northwind-apps.example</b>";
        // The Russian version of this message adds a paragraph about the endless mode, so the two
        // languages do not carry identical content here.
        gameFullyCompleted = "You completed the entire game. I hope you enjoyed playing my creation :) I'll be glad to see your feedback on the game on Google Play, if for some reason you haven't left it there yet.";
        getHints = "Get hints";
        askFriendsHelp = "Ask friends for help";
        watchVideo = "Watch the video";
        recommendToFriends = "Recommend to friends";
        rateGameAction = "Rate game";
        downloadApp = "Download app";
        buyHints = "Buy hints";
        // The single %s lands on its own line after the \n.
        shareMessage = "Word Games by Northwind Apps - the best word puzzle game! Join now! \n%s";
        shareVia = "Share via";
        letterWordFormat = "%d letter word";
        chooseLanguage = "Choose language";
        likeGameQuestion = "Do you like this game?";
        // The %s, a game name, is wrapped in bold tags and needs HTML rendering.
        rateGameAppeal = "Help other users to understand that <b>%s</b> is an interesting game worth their attention by rating this game on Google Play.";
        resetProgress = "Reset progress";
        mainGame = "Main Game";
        wordSearch = "Word search";
        hangman = "Hangman";
        crossword = "Crossword";
        wordTower = "Word Tower";
        // The Russian version ends with an instruction to choose games to reset, while this one
        // does not, so a screen showing it should read correctly either way.
        resetProgressWarning = "Attention! Reset progress cannot be undone! It must be used if you want to play the game again.";
        progressResetDone = "Progress has been reset";
        nothingSelected = "Nothing selected";
        gameRules = "Rules of the game";
        // Plain text here, but the Russian version of this field uses bold and underline tags. The
        // field must therefore be rendered as HTML for the Russian text to display properly.
        gameRulesText = "You are presented with a word - use its letters to make as many other words as possible. A word can consist of 2 letters or more. You can use hints to guess the word by its meaning or to open letters in words. Click on a word to find out its meaning.";
        error = "Error";
        orientationError = "Can't change screen orientation. Because of this, the game may not display correctly. Check that you have automatic screen rotation enabled in the device settings, as well as in a third-party application that controls the screen orientation, if you have one installed.";
        survey = "Survey";
        yourAge = "Your age";
        yourGender = "Your gender";
        female = "female";
        male = "male";
        incorrectValue = "Incorrect value";
        ideaTitle = "IDEA!";
        seasonTitle = "SEASON";
        // Purchase button captions span three lines, with a single space on each padding line.
        // hintsButton leaves its first line blank, bundle1Button uses only the first line and
        // bundle2Button only the last.
        hintsButton = " \nHINTS\n ";
        hintAcceleratorButton = "HINT\nACCELERATOR\n ";
        removeAdsButton = "REMOVE\nADS\n ";
        unlockAllLevelsButton = "UNLOCK\nALL LEVELS\n ";
        bundle1Button = "BUNDLE 1\n \n ";
        bundle2Button = " \n \nBUNDLE 2";
        inAppUnavailable = "In-app purchases are not available on the device";
        noInternet = "No internet connection";
        cannotConnectPlay = "Can't connect to Google Play";
        playNetworkError = "Google Play network error";
        playFatalError = "Fatal Google Play error";
        playDeveloperError = "Developer error";
        noPlayAccess = "No access to Google Play. Check your internet connection and restart the game.";
        hintNotFound = "Hint not found...";
        noWordsText = "The user dictionary has no words";
        dictionaryExportError = "An error occurred while exporting the game dictionary.";
        musicAndSoundsError = "Unable to play background music and game sounds";
        backgroundMusicError = "Unable to play background music";
        gameSoundsError = "Unable to play game sounds";
        resourcesLoading = "resources loading...";
        dictionaryLoading = "dictionary loading...";
        levelsGenerating = "levels generation...";
        // Rank labels include their parentheses, so they can be appended after a score without
        // extra punctuation.
        rankNovice = "(NOVICE)";
        rankConnoisseur = "(CONNOISSEUR)";
        rankErudite = "(ERUDITE)";
        rankMaster = "(MASTER)";
        rankExpert = "(EXPERT)";
        wordGamesTitle = "WORD GAMES";
        wordGamesAutosave = "WORD GAMES (AUTOSAVE)";
        // One integer each, like the per-game score lines below; 15 gives "LEVELS COMPLETED: 15".
        levelsCompleted = "LEVELS COMPLETED: %d";
        minigamesAutosave = "MINIGAMES (AUTOSAVE)";
        wordSearchScore = "WORD SEARCH: %d";
        hangmanScore = "HANGMAN: %d";
        crosswordScore = "CROSSWORD: %d";
        wordTowerScore = "WORD TOWER: %d";
        gameDictionaryAutosave = "GAME DICTIONARY (AUTOSAVE)";
        addedWords = "ADDED WORDS: %d";
        deletedWords = "DELETED WORDS: %d";
        editedWords = "EDITED WORDS: %d";
        autosave = "AUTOSAVE";
        helpGuessRemaining = "Please help me guess the remaining words!";
        screenshotError = "I can not take a screenshot";
        minigames = "Minigames";
        gameDictionaryTitle = "Game dictionary";
        // Integer score, then completion as text, so the caller decides how completion is written;
        // 300 and "45%" give "Score: 300 - Completion: 45%".
        scoreAndCompletion = "Score: %d - Completion: %s";
        saveEncodingError = "Save encoding error";
        tipsAlreadyReceived = "Tips already received!";
        tipsAdded = "+%d tips";
        wordNotInOnline = "The word is not in the online dictionary.";
        noOnlineDictionaryAccess = "No access to online dictionary. Check internet connection.";
        meaningOfWord = "Meaning of the word %s";
        underDevelopment = "Under development";
        search = "Search";
        addWordButton = "Add word";
        dictionaryExport = "Dictionary export";
        dictionaryImport = "Dictionary import";
        sendForModeration = "Send for moderation";
        commonWords = "Common words";
        rareWords = "Rare words";
        myWords = "My words";
        hiddenWords = "Hidden words";
        gameDictionaryTab = "Game dictionary";
        commonLabel = "common";
        rareLabel = "rare";
        wordLabel = "Word";
        hintLabel = "Hint";
        // Lowercase letters followed by uppercase ones: 52 characters here and 66 in the Russian
        // set, which has 33 per case including ё and Ё. indexOf on it accepts either case, and the
        // lowercase half occupies the first length/2 positions, 26 here.
        alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        wordHeader = "Word";
        confirmWordFormat = "Are you sure <b>%s</b> is the right word?";
        gameSettings = "Game settings";
        boardSizeLabel = "Board size";
        timeLimitLabel = "Time limit";
        opponentLabel = "Opponent";
        difficultyLabel = "Difficulty";
        // Each settings array lists the choices for one option in a fixed order. The Russian
        // setter repeats that order entry for entry, so an index chosen under one language means
        // the same under the other. A new array is created on every load, so references taken
        // before a switch keep the old texts.
        boardSizes = new String[] { "5x5", "6x6", "7x7" };
        // Five entries: the infinity sign at index 0, then 1, 2, 3 and 5 minutes.
        timeLimits = new String[] { "\u221E", "1 min.", "2 min.", "3 min.",
                "5 min." };
        // Two entries, with "ANDROID" untranslated in both languages, matching androidName.
        opponentNames = new String[] { "ANDROID", "Human" };
        difficultyNames = new String[] { "easy", "medium", "hard", "insane" };
        gameOver = "Game over";
        // This and the three messages below each take two integers in the same order; 12 and 9
        // give "Score 12:9".
        scoreResult = "Score %d:%d";
        winMessage = "Congratulations! You won!\nThe score is %d:%d in your favor.";
        loseMessage = "Alas, you have lost!\nScore %d:%d in favor of ANDROID.";
        drawMessage = "Draw!\nScore %d:%d";
        playerName = "PLAYER";
        androidName = "ANDROID";
        androidSkippedTurnYourMove = "ANDROID skipped a turn. Your move!";
        yourMove = "Your move!";
        androidMove = "ANDROID's move";
        // One integer; 2 gives "Player 2 move".
        playerMove = "Player %d move";
        skipTheMove = "Skip the move";
        skipTurnConfirm = "Are you sure you want to skip a turn?";
        noHints = "No hints...";
        androidSkippedTurn = "ANDROID skipped a turn.";
        // The %s is quoted inside the text, so the argument should be the bare word.
        extraWordAlreadyAccepted = "The extra word \"%s\" has already been accepted";
        extraWordAccepted = "Extra word accepted";
        unknownWord = "The game doesn't know the word \"%s\"";
        wordAlreadyAccepted = "Word \"%s\" already accepted";
        allHintsShown = "All hints in this level are already shown";
        guessForHint = "To get a hint for the word guess %d";
        tryMakeWordDifferently = "Try to make a word \"%s\" differently";
        victory = "Victory!";
        oops = "Oops...";
        // Ends with a space and has no placeholder; whatever follows is appended to it rather than
        // formatted in.
        guessedWordIn = "Congratulations! You guessed the word in ";
        hangedMessage = "Looks like you've been hanged. You failed to guess the word \"%s\". Let's play again?";
        victoriesCount = "Victories: %d / %d";
        cantHelp = "I can't help...";
        wordSearchUpper = "WORD SEARCH";
        hangmanUpper = "HANGMAN";
        crosswordUpper = "CROSSWORD";
        kingsSquareUpper = "KING'S SQUARE";
        royalSuffix = "(ROYAL)";
        wordTowerUpper = "WORD TOWER";
        checkMeaningIn = "Check word meaning in";
        english = "English";
        russian = "Russian";
        // Contains an anchor with an empty href and a small superscript, so it relies on HTML
        // rendering; the link itself carries no target.
        startsWithLetterAd = "Starts with the letter ... <a href=\"\">show</a><sup><small>AD</small></sup>";
        // The %s is the letter, bold inside quotes; "a" gives Starts with the letter "<b>a</b>".
        startsWithLetter = "Starts with the letter \"<b>%s</b>\"";
        removeAdsQuestion = "Remove ads?";
        // Contains a lone percent sign, so it is plain text and must not be passed to
        // String.format as a pattern. Here "% d" would ask for a missing argument and throw, and
        // the Russian "% т" is an unknown conversion.
        discountToday = "20% discount today only!";
        // Five entries: word search, hangman, crossword, king's square, word tower, in an order
        // the Russian set repeats. Here they equal the separate upper-case name fields, but in the
        // Russian set the fourth entry differs from kingsSquareUpper.
        gameNames = new String[] { "WORD SEARCH", "HANGMAN", "CROSSWORD", "KING'S SQUARE", "WORD TOWER"};
        openLetterError = "An unknown error occurred while trying to open a letter.";
        savedGamesActivityMissing = "Google Play Saved Games activity not found.";
        errorDetected = "Error detected";
        levelBroken = "It looks like the level is broken... To progress through the game, you can reset this level using the \"Reset\" button.";
        // Takes the number as text and then prints a literal percent sign through %%; "42" gives
        // "42% OF PLAYERS".
        percentOfPlayers = "%s%% OF PLAYERS";
        completeLevel = "COMPLETE THIS LEVEL";
        wordSearchName = "Word Search";
        hangmanName = "Hangman";
        crosswordName = "Crossword";
        kingsSquareName = "King's Square";
        wordTowerName = "Word Tower";
        // Written as HTML: the &nbsp; entities indent paragraphs and &bull; draws list bullets.
        // Plain-text rendering would show the raw tags.
        wordSearchRules = "&nbsp;&nbsp;&nbsp;&nbsp;In Word Search, the player must find all the words hidden in a square game board filled with letters. This game is also known as \"Hungarian Crosswords\" Each letter can be used to form a word only once.<br/>&nbsp;&nbsp;&nbsp;&nbsp;To highlight a guessed word, you need to hold down the first letter and move to the last, collecting the found word. Letters can only be connected horizontally and vertically.<br/>&nbsp;&nbsp;&nbsp;&nbsp;During the game you can use two types of hints:<br/>&bull; hints with the meaning of the hidden word<br/>&bull; hints highlighting letters in the hidden word, starting from the first";
        // The 7 attempts are literal text in both languages, not a placeholder.
        hangmanRules = "&nbsp;&nbsp;&nbsp;&nbsp;In Hangman, the player must guess the word within 7 attempts. The word can be absolutely anything. All the player knows is the category to which the word belongs and the number of letters in it.<br/>&nbsp;&nbsp;&nbsp;&nbsp;During your move, you choose the letter that you think is in the hidden word. Each correctly guessed letter helps you guess the whole word, and using a letter that is not in the word brings you closer to losing.";
        crosswordRules = "&nbsp;&nbsp;&nbsp;&nbsp;In Crossword, you are given a certain set of letters that you can connect with a line in any order to form words. If the composed word was guessed, then it will open in the crossword puzzle; if not, then an additional word will be counted. Hints are given for a certain number of additional words.<br/>&nbsp;&nbsp;&nbsp;&nbsp;In the game you can use two types of hints:<br/>&bull; hints with the meaning of the hidden word<br/>&bull; hints that can be used to open any letters in a crossword puzzle";
        // The quotes around the alternative name are written as Unicode escapes, while the Russian
        // version uses the same typographic characters directly; both produce identical chars.
        kingsSquareRules = "&nbsp;&nbsp;&nbsp;&nbsp;King's Square is a word game for two people. It is also known as \u201cBalda\u201d.<br/>&nbsp;&nbsp;&nbsp;&nbsp;Players are initially given a square field with one word in the middle. Then they take turns making up words by adding one letter to the field. Connecting letters is only allowed vertically or horizontally. All composed words must be unique and must not coincide with the starting word. The one who has the most total number of letters in all words wins.<br/>&nbsp;&nbsp;&nbsp;&nbsp;During the game, you can use the hint twice with the meaning of the word that you can make up.";
        wordTowerRules = "&nbsp;&nbsp;&nbsp;&nbsp;In the Word Tower, at each level you are given a bunch of letters, among which you need to look for words on a given topic.<br/>&nbsp;&nbsp;&nbsp;&nbsp;To highlight a guessed word, you need to hold down the first letter and move to the last, collecting the found word. Letters can only be connected horizontally and vertically.<br/>&nbsp;&nbsp;&nbsp;&nbsp;Once you have found a word, it is removed from the playing field. The remaining letters fall down under the influence of gravity. The game continues until the playing field is completely clear.<br/>&nbsp;&nbsp;&nbsp;&nbsp;During the game you can use two types of hints:<br/>&bull; hints for shuffling letters on the playing field<br/>&bull; hints highlighting letters in the hidden word, starting from the first";
        anyTopic = "any topic";
        attention = "Attention!";
        // Bold tags make this another HTML-only message.
        multiplayerWarning = "The multiplayer part of the game is under development, so you may encounter errors when playing with friends or a random opponent. I would be grateful if you report any problems to me by email: <b>feedback@northwind-apps.example</b>";
        quickGame = "QUICK GAME";
        withFriends = "WITH FRIENDS";
        start = "START";
        ready = "READY";
        invite = "INVITE";
        acceptUpper = "ACCEPT";
        decline = "DECLINE";
        modeLabel = "MODE";
        connectingToServer = "Connecting to the server";
        waitingForOpponent = "Waiting for the opponent";
        roundLabel = "Round:";
        friendsListLabel = "Friends list:";
        friendOffline = "Your friend is offline";
        addFriendsFirst = "Add friends first";
        inviteFriendsFirst = "First, invite your friends";
        onlyCreatorChoosesRound = "Only the game creator can choose the round time";
        invitationSent = "Invitation sent";
        // The %s is appended after a colon and filled with a player identifier; this is the same
        // shape as invitationCancelled.
        invitationRejected = "Player rejected your invitation: %s";
        atLeastOneReady = "At least one player must be ready to play";
        // The limit of 4 is literal text, not a placeholder.
        maxPlayers = "Maximum number of players - 4";
        unknownPlayer = "Unknown player";
        quickGamesPlayed = "Quick games played: %d";
        // An integer count and then a floating share printed with one decimal and a percent sign;
        // 3 and 37.5 give "Wins: 3 (37.5%)". Without an explicit locale, String.format picks the
        // decimal separator from the default locale, so a Russian locale prints "37,5".
        winsStats = "Wins: %d (%.1f%%)";
        lossesStats = "Losses: %d (%.1f%%)";
        drawsStats = "Draws: %d (%.1f%%)";
        noServerConnection = "No connection to the server";
        incorrectLogin = "Incorrect login/password";
        accountCreateError = "Error creating account. Try again.";
        dataSaved = "Your data is saved";
        playerNotFound = "Player with this login not found";
        friendAdded = "Friend added";
        friendOfflineAlt = "Your friend is offline";
        invitationCancelled = "The invitation was cancelled by the player: %s";
        startedWithoutYou = "Player %s started the game without you";
        accountDeleted = "Your account has been successfully deleted";
        multiplayerRegistration = "Multiplayer: Registration";
        multiplayerLogin = "Multiplayer: Login";
        registration = "Registration";
        login = "Login";
        inGameName = "In-game name";
        emailOptional = "Email (optional)";
        loginLabel = "Login";
        password = "Password";
        registrationUpper = "REGISTRATION";
        loginUpper = "LOGIN";
        skipEmailHint = "You can skip entering your email to create an anonymous account";
        incorrectEmail = "Incorrect email";
        // Each of these three takes one integer; 6 in passwordLength gives "Password length must
        // be 6 characters".
        maxLength = "Maximum length %d characters";
        loginLength = "Login length must be %d characters";
        passwordLength = "Password length must be %d characters";
        notRegistered = "not registered";
        deleteAccount = "DELETE ACCOUNT";
        playerDetails = "Player details";
        friendsLogin = "Friend's login";
        loginHint = "You can find out the player's login by clicking on the button: ";
        addFriend = "Add a friend";
        removeFromFriends = "Remove from friends list";
        // The %s is shown in bold, so this needs HTML rendering.
        removeFriendConfirm = "Are you sure you want to remove <b>%s</b> from your friends list?";
        exitGame = "Exit the game";
        cancelCreationConfirm = "Are you sure you want to cancel the creation of the online game? Invitations sent to friends will be canceled.";
        rejectInvitationsConfirm = "Are you sure you want to reject the invitations and exit the online game?";
        exitGameTitle = "Exit the game";
        exitBeforeRoundEnd = "Are you sure you want to exit the online game before the end of the round?";
        victoryOnline = "Victory!";
        youLost = "You lost";
        draw = "Draw";
        accountDeletion = "Account deletion";
        // Mixes a bold tag with \n. Rendered as HTML, the newline collapses to a space; rendered
        // as plain text, the tags show. Either way one rendering loses part of the formatting.
        deleteAccountConfirm = "Are you sure you want to delete account <b>%s</b>? \nAccount deletion cannot be undone!";
        invitedByPlayer = "You were invited by a player:";
        // Last assignment of the English set; a new field must be added both here and in the
        // Russian setter.
        newLabel = "NEW";
    }

    /**
     * Mirror of the English setter, assigning the same fields with Russian texts and the same
     * placeholders in the same order. A field assigned in only one setter would keep the previous
     * language's text after a switch, or stay null when only the other language has been loaded.
     * Both setters must therefore be extended together.
     */
    private static void setRussianStrings() {
        screenSizeError = "Невозможно определить размера экрана!";
        notSignedInError = "Не выполнен вход в игровой Google Play аккаунт.";
        signInError = "Ошибка при входе в Google аккаунт. Повторите попытку позже.";
        openSaveError = "Невозможно открыть сохранение";
        loadSaveError = "Невозможно загрузить сохранение";
        errorLoadingSave = "Ошибка при загрузке сохранения";
        saveLoaded = "Сохранение загружено";
        errorSavingGame = "Ошибка при сохранении игры";
        gameSaved = "Игра сохранена";
        screenshotPermission = "Необходимо разрешение, чтобы сохранить скриншот игры.";
        noPlayServicesConnection = "Нет связи с игровыми сервисами Google Play.";
        playServicesProblem = "Какая-то проблема с игровыми сервисами Google Play.";
        playServicesProblemStatus = "Какая-то проблема с игровыми сервисами Google Play (статус %d). %s.";
        searchHint = "Поиск...";
        sendDictionaryModeration = "Отправить словарь на модерацию";
        gameDictionary = "Словарь игры";
        submittingDictionary = "Отправляю свой словарь игры на модерацию.";
        dictionarySaveError = "Не могу сохранить словарь игры в файл для отправки.";
        featureNotImplemented = "Функция пока не реализована";
        errorTitle = "Ошибка!";
        userDictionaryDbWarning = "<b>Внимание!</b> Нет доступа к базе данных со словарём пользователя! Функции добавления, удаления и редактирования словаря работать не будут. Это может быть связано с <b>недостатком свободного места</b> на устройстве. Попробуйте освободить место и перезапустить игру.";
        
        // Button captions stay upper case as in English, so layouts sized for one language keep
        // the same casing in the other.
        ok = "ОК";
        cancel = "ОТМЕНА";
        add = "ДОБАВИТЬ";
        delete = "УДАЛИТЬ";
        save = "СОХРАНИТЬ";
        show = "ПОКАЗАТЬ";
        hide = "СКРЫТЬ";
        yes = "Да";
        no = "Нет";
        newGame = "Новая Игра";
        rateGame = "Оценить игру";
        anotherHint = "Еще подсказка";
        reset = "Сброс";
        accelerateHints = "Ускорить подсказки";
        gotIt = "Я все понял";
        accept = "Засчитать";
        continueLabel = "Продолжить";
        skipMove = "Пропустить Ход";
        playAgain = "Заново";
        close = "Закрыть";
        mandatoryField = "Обязательно к заполнению";
        alreadyInDictionary = "Уже есть в словаре";
        minimumLength = "Минимальная длина - %d буквы";
        tooEasyHint = "Слишком простая подсказка";
        onlyEnglishLetters = "Разрешены только русские буквы";
        incorrectWord = "Что это ещё за слово такое?";
        editWord = "Редактировать слово";
        addWord = "Добавить слово";
        dailyHints = "Ежедневные подсказки";
        letterWordWithMeaning = "Слово из %d букв (%s)";
        disableDailyHints = "Отключить ежедневные подсказки";
        addPrefix = "Добавить ";
        toDictionaryQuestion = "в словарь игры?";
        openLetter = "Открыть букву";
        settings = "Настройки";
        music = "МУЗЫКА";
        sounds = "ЗВУКИ";
        vibration = "ВИБРО";
        dailyHintsButton = "ЕЖЕДНЕВНЫЕ\nПОДСКАЗКИ";
        privacyPolicy = "ПОЛИТИКА\nКОНФИДЕН-ТИ";
        help = "ПОМОЩЬ";
        progressResetButton = "СБРОС\nПРОГРЕССА";
        savedGamesButton = "СОХРАНЕННЫЕ\nИГРЫ";
        keepScreenOn = "ДЕРЖАТЬ ЭКРАН\nВКЛЮЧЁННЫМ";
        showAllWordsOnePage = "ВСЕ СЛОВА НА\nОДНОЙ СТРАНИЦЕ";
        nightMode = "НОЧНОЙ\nРЕЖИМ";
        hints20 = "20 подсказок";
        hints20Description = "Вы получите 20 подсказок, за которые можно будет открыть буквы в словах.";
        hints50 = "50 подсказок";
        hints50Description = "Вы получите 50 подсказок, за которые можно будет открыть буквы в словах.";
        hints100 = "100 подсказок";
        hints100Description = "Вы получите 100 подсказок, за которые можно будет открыть буквы в словах.";
        hintAccelerator = "Ускоритель подсказок";
        hintAcceleratorDescription = "Ускоритель подсказок уменьшает время ожидания очередной подсказки с %d до %d секунд.";
        unlockAllLevels = "Открыть все уровни";
        unlockAllLevelsDescription = "Все уровни будут разблокированы, в том числе и бонусные уровни.";
        removeAds = "Отключить рекламу";
        removeAdsDescription = "Реклама будет отключена навсегда";
        bundle1 = "Комплект 1";
        bundle1Description = "Комплект 1 дает отключение рекламы, а также ускоритель подсказок.";
        bundle2 = "Комплект 2";
        bundle2Description = "Комплект 2 дает отключение рекламы, ускоритель подсказок, а также 100 подсказок для открытия букв в словах.";
        // The %d is followed by a Russian case ending joined to it, so 3 renders with that ending
        // attached directly. The argument order of integer, text, integer matches English.
        guessToGetStars = "Осталось %d %s до %d-х звёзд";
        levelCompleted = "Уровень пройден!";
        levelNumber = "УРОВЕНЬ %d";
        wordAccepted = "Слово засчитано!";
        wordAlreadyGuessed = "Слово уже угадано.";
        wordNotAccepted = "Слово не засчитано!";
        hintNotReady = "Подсказка еще не готова";
        noMoreHints = "Все подсказки закончились";
        openLettersInWords = "ОТКРЫВАЙ БУКВЫ\nВ СЛОВАХ";
        useHints = "ИСПОЛЬЗУЙ\nПОДСКАЗКИ";
        nextLevel = "СЛЕДУЮЩИЙ\nУРОВЕНЬ";
        switchPagesWithWords = "ПЕРЕКЛЮЧАЙ СТРАНИЦЫ\nСО СЛОВАМИ";
        scoreFormat = "ОЧКИ ОПЫТА: %d";
        scoreRecalculated = "Очки пересчитаны: %d";
        minigamesTitle = "МИНИИГРЫ";
        play = "ИГРАТЬ";
        // Left in English in both languages.
        moreApps = "MORE APPS";
        snowflakesDestroyed = "УНИЧТОЖЕНО СНЕГА: %d";
        starsCollected = "СОБРАНО ЗВЕЗД: %d";
        destroySnowflakesBonus = "УНИЧТОЖЬ 10 СНЕЖИНОК, ЧТОБЫ ПОЛУЧИТЬ\nЕЖЕДНЕВНЫЙ БОНУС";
        collectStarsBonus = "СОБЕРИ 10 ЗВЕЗД, ЧТОБЫ ПОЛУЧИТЬ\nЕЖЕДНЕВНЫЙ БОНУС";
        musicOn = "Музыка включена";
        musicOff = "Музыка выключена";
        soundsOn = "Звуки включены";
        soundsOff = "Звуки выключены";
        vibrationOn = "Вибрация включена";
        vibrationOff = "Вибрация выключена";
        dailyHintsOn = "Ежедневные подсказки включены";
        dailyHintsOff = "Ежедневные подсказки выключены";
        keepScreenOnEnabled = "Держать экран включённым - включено";
        keepScreenOnDisabled = "Держать экран включённым - выключено";
        allWordsModeEnabled = "Режим \"Все слова на одной странице\" включён";
        allWordsModeDisabled = "Режим \"Все слова на одной странице\" выключен";
        savedGamesTitle = "Сохраненные игры";
        noSavedGamesAccess = "Нет доступа к сохраненным играм";
        autosaveFound = "Обнаружено автосохранение!";
        autosaveFoundMessage = "<b>Внимание!</b> <br/>Обнаружено автосохранение:";
        bulletItem = "<br/>&bull; ";
        bulletMinigames = bulletItem + "Миниигры";
        bulletGameDictionary = bulletItem + "Словарь игры";
        loadAutosavePrompt = "<br/>Хотите загрузить данное автосохранение?";
        snowTipsReward = "За усердную борьбу со снегом вы получаете <b>%d подсказки</b>! Следующий бонус будет доступен <b>завтра</b>. Приятной игры!";
        starsTipsReward = "За собранные звезды вы получаете <b>%d подсказки</b>! Следующий бонус будет доступен <b>завтра</b>. Приятной игры!";
        congratulations = "Поздравляю!";
        doubleHints = "Удвоить подсказки";
        endlessMode = "Бесконечный режим";
        enterEndlessWord = "Введите слово для игры в бесконечном режиме.";
        commonAndRareWords = "%d обычных слов и %d редких слов";
        wordsCount = "%d слов";
        congratulationsFinal = "Поздравляю!";
        mainPartCompleted = "Вы прошли основную часть игры. Теперь Вам доступны бонусные уровни.";
        firstSeasonCompleted = "Вы закончили первый сезон игры. Теперь Вам доступен второй сезон с уровнями, добавленными по просьбам игроков. Если у Вас есть какие-то идеи и предложения по улучшению моей игры, то я буду рад их прочитать в Google Play или у себя на email: <b>feedback@northwind-apps.example</b>";
        // Longer than its English counterpart, with an extra HTML line break and a mention of the
        // endless mode with the infinity sign.
        gameFullyCompleted = "Вы прошли игру целиком. Не многие могут похвастаться таким достижением! Надеюсь Вам понравилось играть в мое творение :) Буду рад увидеть Ваш отзыв о игре в Google Play, если Вы по какой-то причине еще его там не оставили.<br/>Также теперь Вам доступен бесконечный режим (\u221E) с возможностью выбора основного слова.";
        getHints = "Получить подсказки";
        askFriendsHelp = "Попросить друзей помочь";
        watchVideo = "Посмотреть видео";
        recommendToFriends = "Посоветовать друзьям";
        rateGameAction = "Оценить игру";
        downloadApp = "Скачать приложение";
        buyHints = "Купить подсказки";
        shareMessage = "Слова из Слова - лучшая головоломка на составление слов! Присоединяйтесь! \n%s";
        shareVia = "Поделиться через";
        letterWordFormat = "Слово из %d букв";
        chooseLanguage = "Выберите язык";
        likeGameQuestion = "Понравилась игра?";
        rateGameAppeal = "Помогите другим пользователям понять, что <b>%s</b> - это интересная игра, стоящая их внимания, оценив игру в Google Play.";
        resetProgress = "Сброс прогресса";
        mainGame = "Слова из Слова";
        wordSearch = "Филворды";
        hangman = "Виселица";
        crossword = "Кроссворд";
        wordTower = "Башня Слов";
        resetProgressWarning = "Внимание! Сброс прогресса невозможно отменить! Его нужно использовать, если вы хотите пройти игру заново. Выберите игры, в которых нужно сбросить прогресс:";
        progressResetDone = "Прогресс сброшен";
        nothingSelected = "Ничего не выбрано";
        gameRules = "Правила игры";
        // Uses bold and underline tags, unlike the English plain text in the same field.
        gameRulesText = "<b>Внимание!</b> В игре можно использовать <u>только <b>нарицательные существительные</b> в единственном числе</u> (либо множественном, если слово не имеет единственного числа). Нарицательные имена существительные обозначают название целой группы объектов, например: град, мир, мама. В отличие от них, собственные имена существительные представляют собой названия отдельных единичных предметов, например: город Рим, древнегреческий бог Зевс, озеро Байкал.";
        error = "Ошибка";
        orientationError = "Не возможно изменить ориентацию экрана. Из-за этого игра может отображаться не корректно. Проверьте что у вас включен автоматический поворот экрана в настройках устройства, а также в стороннем приложении, управляющем ориентацией экрана, если такое у вас установлено.";
        survey = "Опрос";
        yourAge = "Ваш возраст";
        yourGender = "Ваш пол";
        female = "женщина";
        male = "мужчина";
        incorrectValue = "Некорректное значение";
        ideaTitle = "ИДЕЯ!";
        seasonTitle = "СЕЗОН";
        hintsButton = " \nПОДСКАЗОК\n ";
        hintAcceleratorButton = "УСКОРИТЕЛЬ\nПОДСКАЗОК\n ";
        removeAdsButton = "ОТКЛЮЧИТЬ\nРЕКЛАМУ\n ";
        unlockAllLevelsButton = "ОТКРЫТЬ\nВСЕ УРОВНИ\n ";
        bundle1Button = "КОМПЛЕКТ 1\n \n ";
        bundle2Button = " \n \nКОМПЛЕКТ 2";
        inAppUnavailable = "Внутренние покупки не доступны на устройстве";
        noInternet = "Отсутствует интернет соединение";
        cannotConnectPlay = "Отсутствует соединение с Google Play";
        playNetworkError = "Ошибка сети при соединении с Google Play";
        playFatalError = "Фатальная ошибка Google Play";
        playDeveloperError = "Ошибка разработчика";
        noPlayAccess = "Нет доступа к Google Play. Проверьте наличие интернет-соединения и перезапустите игру.";
        hintNotFound = "Подсказка не найдена...";
        noWordsText = "В словаре пользователя нет слов";
        dictionaryExportError = "При экспорте словаря игры возникла ошибка.";
        musicAndSoundsError = "Невозможно воспроизвести фоновую музыку и игровые звуки";
        backgroundMusicError = "Невозможно воспроизвести фоновую музыку";
        gameSoundsError = "Невозможно воспроизвести игровые звуки";
        resourcesLoading = "загрузка ресурсов...";
        dictionaryLoading = "загрузка словаря...";
        levelsGenerating = "генерация уровней...";
        rankNovice = "(НОВИЧОК)";
        rankConnoisseur = "(ЗНАТОК)";
        rankErudite = "(ЭРУДИТ)";
        rankMaster = "(МАСТЕР)";
        rankExpert = "(ЭКСПЕРТ)";
        wordGamesTitle = "СЛОВА ИЗ СЛОВА";
        wordGamesAutosave = "СЛОВА ИЗ СЛОВА (АВТОСОХРАНЕНИЕ)";
        levelsCompleted = "ПРОЙДЕНО УРОВНЕЙ: %d";
        minigamesAutosave = "МИНИИГРЫ (АВТОСОХРАНЕНИЕ)";
        wordSearchScore = "ФИЛВОРДЫ: %d";
        hangmanScore = "ВИСЕЛИЦА: %d";
        crosswordScore = "КРОССВОРД: %d";
        wordTowerScore = "БАШНЯ СЛОВ: %d";
        gameDictionaryAutosave = "СЛОВАРЬ ИГРЫ (АВТОСОХРАНЕНИЕ)";
        addedWords = "ДОБАВЛЕНО СЛОВ: %d";
        deletedWords = "УДАЛЕНО СЛОВ: %d";
        editedWords = "ОТРЕДАКТИРОВАНО СЛОВ: %d";
        autosave = "АВТОСОХРАНЕНИЕ";
        helpGuessRemaining = "Пожалуйста, помогите мне угадать оставшиеся слова!";
        screenshotError = "Не могу сделать скриншот экрана";
        minigames = "Миниигры";
        gameDictionaryTitle = "Словарь игры";
        scoreAndCompletion = "Очки опыта: %d - Прохождение: %s";
        saveEncodingError = "Ошибка кодировки сохранения";
        tipsAlreadyReceived = "Подсказки уже получены!";
        tipsAdded = "+%d подсказок";
        wordNotInOnline = "Слово отсутствует в онлайн-словаре.";
        noOnlineDictionaryAccess = "Нет доступа к онлайн-словарю. Проверьте интернет соединение.";
        meaningOfWord = "Значение слова %s";
        underDevelopment = "Находится в разработке";
        search = "Поиск";
        addWordButton = "Добавить слово";
        dictionaryExport = "Экспорт словаря";
        dictionaryImport = "Импорт словаря";
        sendForModeration = "Отправить на модерацию";
        commonWords = "Обычные слова";
        rareWords = "Редкие слова";
        myWords = "Мои слова";
        hiddenWords = "Скрытые слова";
        gameDictionaryTab = "Словарь игры";
        commonLabel = "обычное";
        rareLabel = "редкое";
        wordLabel = "Слово";
        hintLabel = "Подсказка";
        // Cyrillic lowercase then uppercase, 33 letters each, 66 characters in total.
        alphabet = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        wordHeader = "Слово";
        confirmWordFormat = "Вы уверены что слово <b>%s</b> - это подходящее слово?";
        gameSettings = "Настройки игры";
        boardSizeLabel = "Размер поля";
        timeLimitLabel = "Времени на ход";
        opponentLabel = "Соперник";
        difficultyLabel = "Сложность";
        // Same lengths and order as the English arrays: three sizes, five time limits, two
        // opponents and four difficulties.
        boardSizes = new String[] { "5x5", "6x6", "7x7" };
        timeLimits = new String[] { "\u221E", "1 мин.", "2 мин.", "3 мин.",
                "5 мин." };
        opponentNames = new String[] { "ANDROID", "человек" };
        difficultyNames = new String[] { "легко", "средне", "сложно",
                "невозможно" };
        gameOver = "Игра закончена";
        scoreResult = "Счет %d:%d";
        winMessage = "Поздравляем! Вы победили!\nСчет %d:%d в вашу пользу.";
        loseMessage = "Увы, Вы проиграли!\nСчет %d:%d в пользу ANDROID.";
        drawMessage = "Ничья!\nСчет %d:%d";
        playerName = "ИГРОК";
        androidName = "ANDROID";
        androidSkippedTurnYourMove = "ANDROID пропустил ход. Вы ходите!";
        yourMove = "Ваш ход!";
        androidMove = "Ходит ANDROID";
        playerMove = "Ходит Игрок %d";
        skipTheMove = "Пропуск хода";
        skipTurnConfirm = "Вы уверены что хотите пропустить ход?";
        noHints = "Нет подсказок...";
        androidSkippedTurn = "ANDROID пропустил ход.";
        extraWordAlreadyAccepted = "Дополнительное слово \"%s\" уже засчитано";
        extraWordAccepted = "Дополнительное слово засчитано";
        unknownWord = "Игра не знает слова \"%s\"";
        wordAlreadyAccepted = "Слово \"%s\" уже засчитано";
        allHintsShown = "Все подсказки к словам на данном уровне уже показаны";
        guessForHint = "Чтобы получить подсказку к слову угадайте %d";
        tryMakeWordDifferently = "Попробуйте составить слово \"%s\" по-другому";
        victory = "Победа!";
        oops = "Упс...";
        guessedWordIn = "Поздравляю! Вы угадали слово за ";
        hangedMessage = "Похоже что вас повесили. Вы не смогли угадать слово \"%s\". Попробуем еще раз?";
        victoriesCount = "Победы: %d / %d";
        cantHelp = "Не могу ничем помочь...";
        wordSearchUpper = "ФИЛВОРДЫ";
        hangmanUpper = "ВИСЕЛИЦА";
        crosswordUpper = "КРОССВОРД";
        // Shaped differently from the English value and from the fourth gameNames entry below, so
        // code comparing these strings would see them differ.
        kingsSquareUpper = "^  КВАДРАТ  ^";
        royalSuffix = "(КОРОЛЕВСКИЙ)";
        wordTowerUpper = "БАШНЯ СЛОВ";
        checkMeaningIn = "Проверить значение слова в";
        english = "Английский";
        russian = "Русский";
        startsWithLetterAd = "Начинается на букву ... <a href=\"\">показать</a><sup><small>AD</small></sup>";
        startsWithLetter = "Начинается на букву \"<b>%s</b>\"";
        removeAdsQuestion = "Отключить рекламу?";
        // Also holds a lone percent sign and must be shown as plain text, not used as a format
        // pattern.
        discountToday = "Скидка 20% только сегодня!";
        gameNames = new String[] { "ФИЛВОРДЫ", "ВИСЕЛИЦА", "КРОССВОРД",
                "КОРОЛЕВСКИЙ КВАДРАТ", "БАШНЯ СЛОВ" };
        openLetterError = "Произошла неизвестная ошибка при попытке открыть букву.";
        savedGamesActivityMissing = "Не найдена Google Play Saved Games activity.";
        errorDetected = "Обнаружена ошибка";
        levelBroken = "Похоже что уровень сломан... Чтобы пройти игру дальше вы можете перезагрузить данный уровень с помощью кнопки \"Сброс\".";
        percentOfPlayers = "%s%% ИГРОКОВ";
        completeLevel = "ПРОШЛИ ЭТОТ УРОВЕНЬ";
        wordSearchName = "Филворды";
        hangmanName = "Виселица";
        crosswordName = "Кроссворд";
        kingsSquareName = "Королевский Квадрат";
        wordTowerName = "Башня Слов";
        // Each \n sits right before a <br/>. Under HTML rendering the newline collapses to
        // whitespace and the tag does the line break.
        wordSearchRules = "&nbsp;&nbsp;&nbsp;&nbsp;В Филвордах игрок должен найти все слова, спрятанные в квадратном поле, заполненном буквами. Эта игра также известна как \"Венгерские Кроссворды\", и очень похожа на игру \"Поиск Слов\", за исключением того, что каждая буква может быть использована для составления слова только один раз.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Чтобы выделить отгаданное слово, надо зажать первую букву и вести к последней, собирая найденное слово. Соединять буквы можно только по горизонтали и вертикали.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Во время игры вы можете воспользоваться двумя типами подсказок:\n<br/>&bull; подсказки со значением загаданного слова\n<br/>&bull; подсказки подсвечивающие буквы в загаданном слове, начиная с первой";
        hangmanRules = "&nbsp;&nbsp;&nbsp;&nbsp;В Виселице игрок должен угадать слово за 7 попыток. Слово может быть абсолютно любым. Все что известно игроку - это категория, к которой относится слово, и количество букв в нем.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Во время хода вы выбираете букву, которая по вашему мнению есть в загаданном слове. Каждая правильно угаданная буква помогает вам угадать слово целиком, а использование буквы которой нет в слове приближает вас к проигрышу.";
        crosswordRules = "&nbsp;&nbsp;&nbsp;&nbsp;В Кроссворде вам дается некоторый набор букв, которые можно соединять линией в произвольном порядке, составляя слова. Если составленное слово было загадано, то оно откроется в кроссворде, если нет, то будет засчитано дополнительное слово. За определенное количество дополнительных слов дают подсказки. \n<br/>&nbsp;&nbsp;&nbsp;&nbsp;В игре вы можете воспользоваться двумя типами подсказок:\n<br/>&bull; подсказки со значением загаданного слова\n<br/>&bull; подсказки, с помощью которых можно открыть любые буквы в кроссворде";
        kingsSquareRules = "&nbsp;&nbsp;&nbsp;&nbsp;Королевский квадрат - словесная игра для двух человек. Также она известна под названием “Балда”.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Изначально игрокам дается квадратное поле с одним словом посередине. Дальше они по очереди составляют слова добавляя по одной букве на поле. Соединять буквы разрешено только по вертикали или горизонтали. Все составленные слова должны быть уникальны, и не должны совпадать со стартовым словом. Выигрывает тот, у кого суммарное количество букв во всех словах окажется больше.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Во время игры вы можете два раза воспользоваться подсказкой со значением слова, которое можно составить.";
        wordTowerRules = "&nbsp;&nbsp;&nbsp;&nbsp;В Башне Слов на каждом уровне вам дается куча букв, среди которых нужно искать слова на заданную тему. \n<br/>&nbsp;&nbsp;&nbsp;&nbsp;Чтобы выделить отгаданное слово, надо зажать первую букву и вести к последней, собирая найденное слово. Соединять буквы можно только по горизонтали и вертикали.\n<br/>&nbsp;&nbsp;&nbsp;&nbsp;После того как вы нашли слово, оно удаляется с игрового поля. Оставшиеся буквы падают вниз под действием силы тяжести. Игра продолжается пока поле не расчистится полностью.<br/>&nbsp;&nbsp;&nbsp;&nbsp;Во время игры вы можете воспользоваться двумя типами подсказок:\n<br/>&bull; подсказки перемешивающие буквы на игровом поле\n<br/>&bull; подсказки подсвечивающие буквы в загаданном слове, начиная с первой";
        anyTopic = "любая тема";
        attention = "Внимание!";
        multiplayerWarning = "Мультиплеерная часть игры находится в разработке, поэтому вы можете столкнуться с ошибками при игре с друзьями или случайным соперником. Буду благодарен, если вы сообщите о возникших проблемах мне на email: <b>feedback@northwind-apps.example</b>";
        quickGame = "БЫСТРАЯ ИГРА";
        withFriends = "С ДРУЗЬЯМИ";
        start = "СТАРТ";
        ready = "ГОТОВ";
        invite = "ВЫЗОВ";
        acceptUpper = "ПРИНЯТЬ";
        decline = "ОТКЛОНИТЬ";
        modeLabel = "РЕЖИМ";
        connectingToServer = "Соединение с сервером";
        waitingForOpponent = "Ожидание соперника";
        roundLabel = "Раунд:";
        friendsListLabel = "Список друзей:";
        friendOffline = "Ваш друг офлайн";
        addFriendsFirst = "Сначала добавьте друзей";
        inviteFriendsFirst = "Сначала отправьте вызов друзьям";
        onlyCreatorChoosesRound = "Только создатель игры может выбирать время раунда";
        invitationSent = "Вызов отправлен";
        invitationRejected = "Игрок отклонил ваш вызов: %s";
        atLeastOneReady = "Хотя бы один игрок должен быть готов к игре";
        maxPlayers = "Максимальное число игроков - 4";
        unknownPlayer = "Неизвестный игрок";
        quickGamesPlayed = "Сыграно быстрых игр: %d";
        // Same placeholders as English, one integer and one one-decimal float, so the same
        // arguments fit.
        winsStats = "Победы: %d (%.1f%%)";
        lossesStats = "Поражения: %d (%.1f%%)";
        drawsStats = "Ничьи: %d (%.1f%%)";
        noServerConnection = "Нет соединения с сервером";
        incorrectLogin = "Неверный логин/пароль";
        accountCreateError = "Ошибка при создании аккаунта. Попробуйте ещё раз.";
        dataSaved = "Данные сохранены";
        playerNotFound = "Игрок с таким логином не найден";
        friendAdded = "Друг добавлен";
        friendOfflineAlt = "Ваш друг оффлайн";
        invitationCancelled = "Вызов был отменен игроком: %s";
        startedWithoutYou = "Игрок %s начал игру без вас";
        accountDeleted = "Ваш аккаунт успешно удален";
        multiplayerRegistration = "Мультиплеер: Регистрация";
        multiplayerLogin = "Мультиплеер: Вход";
        registration = "Регистрация";
        login = "Вход";
        inGameName = "Имя в игре";
        emailOptional = "Email (необязательно)";
        loginLabel = "Логин";
        password = "Пароль";
        registrationUpper = "РЕГИСТРАЦИЯ";
        loginUpper = "ВХОД";
        skipEmailHint = "Вы можете не вводить email, чтобы создать анонимный аккаунт";
        incorrectEmail = "Не корректный email";
        maxLength = "Максимальная длина %d символов";
        loginLength = "Длинна логина должна быть %d символов";
        passwordLength = "Длинна пароля должна быть %d символов";
        notRegistered = "не зарегистрирован";
        deleteAccount = "УДАЛИТЬ АККАУНТ";
        playerDetails = "Данные игрока";
        friendsLogin = "Логин друга";
        loginHint = "Логин игрока можно узнать нажав на кнопку: ";
        addFriend = "Добавить друга";
        removeFromFriends = "Удалить из друзей";
        removeFriendConfirm = "Вы уверены что хотите удалить <b>%s</b> из списка друзей?";
        exitGame = "Выход из игры";
        cancelCreationConfirm = "Вы уверены что хотите отменить создание онлайн игры? Отправленные друзьям вызовы будут отменены.";
        rejectInvitationsConfirm = "Вы уверены что хотите отклонить брошенный вам вызов и выйти из онлайн игры?";
        exitGameTitle = "Выход из игры";
        exitBeforeRoundEnd = "Вы уверены что хотите выйти из онлайн игры до окончания раунда?";
        victoryOnline = "Победа!";
        youLost = "Вы проиграли";
        draw = "Ничья";
        accountDeletion = "Удаление аккаунта";
        deleteAccountConfirm = "Вы уверены что хотите удалить аккаунт <b>%s</b>? \nУдаление аккаунта невозможно отменить!";
        invitedByPlayer = "Вам бросил вызов игрок:";
        newLabel = "НОВОЕ";
    }

    /**
     * Text fields start here. Each is null until a setter assigns it, and being public, static and
     * not final, any class can read or overwrite it. Writes happen without synchronization, so
     * loadStrings should finish before other threads read the texts.
     */
    public static String screenSizeError;
    public static String notSignedInError;
    public static String signInError;
    public static String openSaveError;
    public static String loadSaveError;
    public static String errorLoadingSave;
    public static String saveLoaded;
    public static String errorSavingGame;
    public static String gameSaved;
    public static String screenshotPermission;
    public static String noPlayServicesConnection;
    public static String playServicesProblem;
    public static String playServicesProblemStatus;
    public static String searchHint;
    public static String sendDictionaryModeration;
    public static String gameDictionary;
    public static String submittingDictionary;
    public static String dictionarySaveError;
    public static String featureNotImplemented;
    public static String errorTitle;
    public static String userDictionaryDbWarning;
    
    /**
     * Short captions for dialogs, buttons and settings; both setters assign every one of them.
     */
    public static String ok;
    public static String cancel;
    public static String add;
    public static String delete;
    public static String save;
    public static String show;
    public static String hide;
    public static String yes;
    public static String no;
    public static String newGame;
    public static String rateGame;
    public static String anotherHint;
    public static String reset;
    public static String accelerateHints;
    public static String gotIt;
    public static String accept;
    public static String continueLabel;
    public static String skipMove;
    public static String playAgain;
    public static String close;
    public static String mandatoryField;
    public static String alreadyInDictionary;
    public static String minimumLength;
    public static String tooEasyHint;
    public static String onlyEnglishLetters;
    public static String incorrectWord;
    public static String editWord;
    public static String addWord;
    public static String dailyHints;
    public static String letterWordWithMeaning;
    public static String disableDailyHints;
    public static String addPrefix;
    public static String toDictionaryQuestion;
    public static String openLetter;
    public static String settings;
    public static String music;
    public static String sounds;
    public static String vibration;
    public static String dailyHintsButton;
    public static String privacyPolicy;
    public static String help;
    public static String progressResetButton;
    public static String savedGamesButton;
    public static String keepScreenOn;
    public static String showAllWordsOnePage;
    public static String nightMode;
    public static String hints20;
    public static String hints20Description;
    public static String hints50;
    public static String hints50Description;
    public static String hints100;
    public static String hints100Description;
    public static String hintAccelerator;
    public static String hintAcceleratorDescription;
    public static String unlockAllLevels;
    public static String unlockAllLevelsDescription;
    public static String removeAds;
    public static String removeAdsDescription;
    public static String bundle1;
    public static String bundle1Description;
    public static String bundle2;
    public static String bundle2Description;
    public static String guessToGetStars;
    public static String levelCompleted;
    public static String levelNumber;
    public static String wordAccepted;
    public static String wordAlreadyGuessed;
    public static String wordNotAccepted;
    public static String hintNotReady;
    public static String noMoreHints;
    public static String openLettersInWords;
    public static String useHints;
    public static String nextLevel;
    public static String switchPagesWithWords;
    public static String scoreFormat;
    public static String scoreRecalculated;
    public static String minigamesTitle;
    public static String play;
    public static String moreApps;
    public static String snowflakesDestroyed;
    public static String starsCollected;
    public static String destroySnowflakesBonus;
    public static String collectStarsBonus;
    public static String musicOn;
    public static String musicOff;
    public static String soundsOn;
    public static String soundsOff;
    public static String vibrationOn;
    public static String vibrationOff;
    public static String dailyHintsOn;
    public static String dailyHintsOff;
    public static String keepScreenOnEnabled;
    public static String keepScreenOnDisabled;
    public static String allWordsModeEnabled;
    public static String allWordsModeDisabled;
    public static String savedGamesTitle;
    public static String noSavedGamesAccess;
    public static String autosaveFound;
    public static String autosaveFoundMessage;
    public static String bulletItem;
    public static String bulletMinigames;
    public static String bulletGameDictionary;
    public static String loadAutosavePrompt;
    public static String snowTipsReward;
    public static String starsTipsReward;
    public static String congratulations;
    public static String doubleHints;
    public static String endlessMode;
    public static String enterEndlessWord;
    public static String commonAndRareWords;
    public static String wordsCount;
    public static String congratulationsFinal;
    public static String mainPartCompleted;
    public static String firstSeasonCompleted;
    public static String gameFullyCompleted;
    public static String getHints;
    public static String askFriendsHelp;
    public static String watchVideo;
    public static String recommendToFriends;
    public static String rateGameAction;
    public static String downloadApp;
    public static String buyHints;
    public static String shareMessage;
    public static String shareVia;
    public static String letterWordFormat;
    public static String chooseLanguage;
    public static String likeGameQuestion;
    public static String rateGameAppeal;
    public static String resetProgress;
    public static String mainGame;
    public static String wordSearch;
    public static String hangman;
    public static String crossword;
    public static String wordTower;
    public static String resetProgressWarning;
    public static String progressResetDone;
    public static String nothingSelected;
    public static String gameRules;
    public static String gameRulesText;
    public static String error;
    public static String orientationError;
    public static String survey;
    public static String yourAge;
    public static String yourGender;
    public static String female;
    public static String male;
    public static String incorrectValue;
    public static String ideaTitle;
    public static String seasonTitle;
    public static String hintsButton;
    public static String hintAcceleratorButton;
    public static String removeAdsButton;
    public static String unlockAllLevelsButton;
    public static String bundle1Button;
    public static String bundle2Button;
    public static String inAppUnavailable;
    public static String noInternet;
    public static String cannotConnectPlay;
    public static String playNetworkError;
    public static String playFatalError;
    public static String playDeveloperError;
    public static String noPlayAccess;
    public static String hintNotFound;
    public static String noWordsText;
    public static String dictionaryExportError;
    public static String musicAndSoundsError;
    public static String backgroundMusicError;
    public static String gameSoundsError;
    public static String resourcesLoading;
    public static String dictionaryLoading;
    public static String levelsGenerating;
    public static String rankNovice;
    public static String rankConnoisseur;
    public static String rankErudite;
    public static String rankMaster;
    public static String rankExpert;
    public static String wordGamesTitle;
    public static String wordGamesAutosave;
    public static String levelsCompleted;
    public static String minigamesAutosave;
    public static String wordSearchScore;
    public static String hangmanScore;
    public static String crosswordScore;
    public static String wordTowerScore;
    public static String gameDictionaryAutosave;
    public static String addedWords;
    public static String deletedWords;
    public static String editedWords;
    public static String autosave;
    public static String helpGuessRemaining;
    public static String screenshotError;
    public static String minigames;
    public static String gameDictionaryTitle;
    public static String scoreAndCompletion;
    public static String saveEncodingError;
    public static String tipsAlreadyReceived;
    public static String tipsAdded;
    public static String wordNotInOnline;
    public static String noOnlineDictionaryAccess;
    public static String meaningOfWord;
    public static String underDevelopment;
    public static String search;
    public static String addWordButton;
    public static String dictionaryExport;
    public static String dictionaryImport;
    public static String sendForModeration;
    public static String commonWords;
    public static String rareWords;
    public static String myWords;
    public static String hiddenWords;
    public static String gameDictionaryTab;
    public static String commonLabel;
    public static String rareLabel;
    public static String wordLabel;
    public static String hintLabel;
    public static String alphabet;
    public static String wordHeader;
    public static String confirmWordFormat;
    public static String gameSettings;
    public static String boardSizeLabel;
    public static String timeLimitLabel;
    public static String opponentLabel;
    public static String difficultyLabel;
    /**
     * Array fields are replaced by new arrays on each load rather than refilled, and their indices
     * line up between the two languages.
     */
    public static String[] boardSizes;
    public static String[] timeLimits;
    public static String[] opponentNames;
    public static String[] difficultyNames;
    public static String gameOver;
    public static String scoreResult;
    public static String winMessage;
    public static String loseMessage;
    public static String drawMessage;
    public static String playerName;
    public static String androidName;
    public static String androidSkippedTurnYourMove;
    public static String yourMove;
    public static String androidMove;
    public static String playerMove;
    public static String skipTheMove;
    public static String skipTurnConfirm;
    public static String noHints;
    public static String androidSkippedTurn;
    public static String extraWordAlreadyAccepted;
    public static String extraWordAccepted;
    public static String unknownWord;
    public static String wordAlreadyAccepted;
    public static String allHintsShown;
    public static String guessForHint;
    public static String tryMakeWordDifferently;
    public static String victory;
    public static String oops;
    public static String guessedWordIn;
    public static String hangedMessage;
    public static String victoriesCount;
    public static String cantHelp;
    public static String wordSearchUpper;
    public static String hangmanUpper;
    public static String crosswordUpper;
    public static String kingsSquareUpper;
    public static String royalSuffix;
    public static String wordTowerUpper;
    public static String checkMeaningIn;
    public static String english;
    public static String russian;
    public static String startsWithLetterAd;
    public static String startsWithLetter;
    public static String removeAdsQuestion;
    public static String discountToday;
    /**
     * Five game titles in a fixed order shared by both languages.
     */
    public static String[] gameNames;
    public static String openLetterError;
    public static String savedGamesActivityMissing;
    public static String errorDetected;
    public static String levelBroken;
    public static String percentOfPlayers;
    public static String completeLevel;
    public static String wordSearchName;
    public static String hangmanName;
    public static String crosswordName;
    public static String kingsSquareName;
    public static String wordTowerName;
    /**
     * Rule texts written as HTML with &nbsp; indents and &bull; bullets, so they need an
     * HTML-aware view.
     */
    public static String wordSearchRules;
    public static String hangmanRules;
    public static String crosswordRules;
    public static String kingsSquareRules;
    public static String wordTowerRules;
    public static String anyTopic;
    public static String attention;
    public static String multiplayerWarning;
    public static String quickGame;
    public static String withFriends;
    public static String start;
    public static String ready;
    public static String invite;
    public static String acceptUpper;
    public static String decline;
    public static String modeLabel;
    public static String connectingToServer;
    public static String waitingForOpponent;
    public static String roundLabel;
    public static String friendsListLabel;
    public static String friendOffline;
    public static String addFriendsFirst;
    public static String inviteFriendsFirst;
    public static String onlyCreatorChoosesRound;
    public static String invitationSent;
    public static String invitationRejected;
    public static String atLeastOneReady;
    public static String maxPlayers;
    public static String unknownPlayer;
    public static String quickGamesPlayed;
    /**
     * Statistics patterns take an integer and a one-decimal float each, with %% for the percent
     * sign.
     */
    public static String winsStats;
    public static String lossesStats;
    public static String drawsStats;
    public static String noServerConnection;
    public static String incorrectLogin;
    public static String accountCreateError;
    public static String dataSaved;
    public static String playerNotFound;
    public static String friendAdded;
    public static String friendOfflineAlt;
    public static String invitationCancelled;
    public static String startedWithoutYou;
    public static String accountDeleted;
    public static String multiplayerRegistration;
    public static String multiplayerLogin;
    public static String registration;
    public static String login;
    public static String inGameName;
    public static String emailOptional;
    public static String loginLabel;
    public static String password;
    public static String registrationUpper;
    public static String loginUpper;
    public static String skipEmailHint;
    public static String incorrectEmail;
    /**
     * Length messages, each taking one integer limit.
     */
    public static String maxLength;
    public static String loginLength;
    public static String passwordLength;
    public static String notRegistered;
    public static String deleteAccount;
    public static String playerDetails;
    public static String friendsLogin;
    public static String loginHint;
    public static String addFriend;
    public static String removeFromFriends;
    public static String removeFriendConfirm;
    public static String exitGame;
    public static String cancelCreationConfirm;
    public static String rejectInvitationsConfirm;
    public static String exitGameTitle;
    public static String exitBeforeRoundEnd;
    public static String victoryOnline;
    public static String youLost;
    public static String draw;
    public static String accountDeletion;
    public static String deleteAccountConfirm;
    public static String invitedByPlayer;
    /**
     * Last text field, assigned at the end of both setters.
     */
    public static String newLabel;
}
